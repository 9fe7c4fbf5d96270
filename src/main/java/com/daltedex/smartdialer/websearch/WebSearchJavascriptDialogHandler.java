/*
 * Shows in-app dialogs for a web page's JavaScript alert, confirm and prompt calls, and reports
 * each choice back through the JsResult the page is waiting on. At most one dialog and one pending
 * result are held at a time. Each entry point first cancels the previous result and dismisses its
 * dialog. Confirming clears the stored result before dismissing, so the dismiss listener's
 * cancel() finds nothing to cancel and can't undo the confirm.
 */
package com.daltedex.smartdialer.websearch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.daltedex.smartdialer.widget.TDialog;
import com.fairy.novel.R;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

public class WebSearchJavascriptDialogHandler {
    final Activity mActivity;

    TDialog mDialog;
    /**
     * This is the result the page is waiting on. It is answered once and then set to null, so it
     * can't be answered twice.
     */
    JsResult mJsResult;

    public WebSearchJavascriptDialogHandler(Activity activity) {
        mActivity = activity;
    }

    public void onJsAlert(WebView view, String url, final String message, final JsResult result) {
        // Cancels any result still pending and closes its dialog before this one replaces them.
        cancel();
        mJsResult = result;
        String titleStr = mActivity.getString(R.string.a77);

        mDialog = TDialog.getDefaultDialog(mActivity, 1, titleStr, message);
        mDialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJsResult != null) {
                    mJsResult.confirm();
                    // It is set to null before dismissDialog, so the dismiss listener's cancel()
                    // leaves the confirmed result alone.
                    mJsResult = null;
                }
                dismissDialog();
            }
        });

        // Closing the dialog in any other way, such as back or touching outside, cancels the
        // pending result.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancel();
            }
        });

        mDialog.show();
    }

    public void onJsConfirm(WebView view, String url, final String message, final JsResult result) {
        cancel();
        mJsResult = result;
        String titleStr =  mActivity.getString(R.string.a77);

        mDialog = TDialog.getDefaultDialog(mActivity, 2, titleStr, message);
        mDialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJsResult != null) {
                    mJsResult.confirm();
                    mJsResult = null;
                }
                dismissDialog();
            }
        });

        mDialog.setOnNegativeBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling both answers the page with cancel and dismisses the dialog.
                cancel();
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancel();
            }
        });

        mDialog.show();
    }

    public void onJsPrompt(WebView view, String url, final String message, String defaultValue, final JsPromptResult result) {
        cancel();
        mJsResult = result;

        // A prompt uses the page's message as the dialog title, and the text field starts with the
        // page's default value.
        String titleStr = message;

        mDialog = new TDialog(mActivity, 2);
        mDialog.setContentView(R.layout.da);

        final EditText text = (EditText)mDialog.findViewById(R.id.iw);
        text.setText(defaultValue);
        mDialog.setTitle(titleStr);

        mDialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because mJsResult was set from this call's JsPromptResult. A
                // newer call would have cancelled it and replaced it first.
                if (mJsResult != null) {
                    ((JsPromptResult) mJsResult).confirm(text.getText().toString());
                    mJsResult = null;
                }

                dismissDialog();
            }
        });

        mDialog.setOnNegativeBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancel();
            }
        });

        // Puts the cursor at the start and asks for the keyboard to be shown so the user can type
        // right away.
        text.setSelection(0);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
        mDialog.show();
    }

    /**
     * Cancel and dismissDialog each set their field to null after acting, so a repeat call from a
     * dismiss listener does nothing.
     */
    public void cancel() {
        if (mJsResult != null) {
            mJsResult.cancel();
            mJsResult = null;
        }

        dismissDialog();
    }

    /**
     * Only closes the dialog and does not answer the pending result. Callers answer or cancel the
     * result first.
     */
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
