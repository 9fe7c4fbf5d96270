/*
 * Shows a fixed inflated layout in a Dialog, with setters for its title, content text, OK label
 * and the two button listeners. The close icon dismisses the dialog until
 * setOnCloseButtonClickListener replaces that listener, and the layout becomes the content view
 * only when show is called.
 */
package com.daltedex.smartdialer.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.fairy.novel.R;

public class DaltedexConfirmDialog extends Dialog {
    private final ViewGroup mDialog;

    public DaltedexConfirmDialog(Context context) {
        super(context, R.style.po);
        mDialog = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cx, null);
        TextView closeIcon = (TextView) mDialog.findViewById(R.id.h7);
        closeIcon.setTypeface(TouchPalTypeface.ICON2);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void hideTitle() {
        mDialog.findViewById(R.id.a5q).setVisibility(View.GONE);
    }

    public void setContentText(String contentText) {
        // Empty or null text is ignored so the layout's default text stays; the OK label and title
        // setters do the same.
        if (TextUtils.isEmpty(contentText)) {
            return;
        }

        ((TextView) mDialog.findViewById(R.id.hl)).setText(contentText);
    }

    public void setOKButtonText(String okDes) {
        if (TextUtils.isEmpty(okDes)) {
            return;
        }

        ((TextView) mDialog.findViewById(R.id.o)).setText(okDes);
    }

    /**
     * Replaces the dismiss listener set in the constructor, so the icon no longer closes the
     * dialog unless the new listener calls dismiss.
     */
    public void setOnCloseButtonClickListener(View.OnClickListener onClickListener) {
        ((TextView) mDialog.findViewById(R.id.h7)).setOnClickListener(onClickListener);
    }

    public void setOnOKButtonClickListener(View.OnClickListener onClickListener) {
        ((TextView) mDialog.findViewById(R.id.o)).setOnClickListener(onClickListener);
    }

    /**
     * An overload of Dialog.setTitle(CharSequence), not an override: only String arguments reach
     * the layout's own title view.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        ((TextView) mDialog.findViewById(com.compat.R.id.title)).setText(title);
    }

    public void show() {
        // Setting the content here lets the setters run before show; each call to show sets the
        // same view again.
        super.setContentView(mDialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.windowAnimations = 0;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setWindowAnimations(R.style.ev);
        super.show();
    }
}
