// Stand-in for the maker's presentation (in-app message) SDK: a message shown when the user leaves the app.
package com.daltedex.presentation.service.toast;

public class ExitAppToast extends PresentToast {

    public ExitAppToast(String id, String tag, String display, String description) {
        super(id, tag, display, description);
    }
}
