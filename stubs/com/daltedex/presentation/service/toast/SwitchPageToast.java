// Stand-in for the maker's presentation (in-app message) SDK: a message shown when the user switches pages.
package com.daltedex.presentation.service.toast;

public class SwitchPageToast extends PresentToast {

    public SwitchPageToast(String id, String tag, String display, String description) {
        super(id, tag, display, description);
    }
}
