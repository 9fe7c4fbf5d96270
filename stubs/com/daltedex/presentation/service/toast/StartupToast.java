// Stand-in for the maker's presentation (in-app message) SDK: a message shown when the app starts.
package com.daltedex.presentation.service.toast;

public class StartupToast extends PresentToast {

    public StartupToast(String id, String tag, String display, String description) {
        super(id, tag, display, description);
    }
}
