// Stand-in for the maker's presentation (in-app message) SDK: a message shown in the toolbar,
// optionally with an image (a local file path).
package com.daltedex.presentation.service.toast;

public class ToolbarToast extends PresentToast {

    private final String mImagePath;

    public ToolbarToast(String id, String tag, String display, String description, String imagePath) {
        super(id, tag, display, description);
        mImagePath = imagePath;
    }

    public String getImagePath() {
        return mImagePath;
    }
}
