package com.daltedex.literaturemodule.quit.listener;

/**
 * The host of the quit dialogs: quit the app, or hear that a dialog went away.
 */
public interface IQuitListener {
    void onQuitClick();

    void onDialogFragmentDestroy();
}
