package com.daltedex.smartdialer.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's dialog: a title, a content area (a message by default) and one or two buttons
 * (positive, and negative when the style is 2). Buttons only run their listeners; the listener
 * dismisses.
 */
public class TDialog extends Dialog {

    private final TextView mTitle;
    private final FrameLayout mContent;
    private final TextView mMessage;
    private final Button mPositive;
    private final Button mNegative;

    /**
     * @param buttonCount 1 for a positive button only, 2 for positive and negative
     */
    public TDialog(Context context, int buttonCount) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(context, 280));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setPadding(pad, pad, pad, pad / 2);
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle, new LinearLayout.LayoutParams(-1, -2));

        mContent = new FrameLayout(context);
        mContent.setPadding(pad, pad / 2, pad, pad);
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.DKGRAY);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContent.addView(mMessage, new FrameLayout.LayoutParams(-1, -2));
        root.addView(mContent, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        mNegative = new Button(context);
        mNegative.setText(android.R.string.cancel);
        mPositive = new Button(context);
        mPositive.setText(android.R.string.ok);
        if (buttonCount >= 2) {
            buttons.addView(mNegative, new LinearLayout.LayoutParams(0, -2, 1));
        }
        buttons.addView(mPositive, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));

        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        super.setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static TDialog getDefaultDialog(Context context, int buttonCount, int titleRes, int messageRes) {
        return getDefaultDialog(context, buttonCount, context.getString(titleRes), context.getString(messageRes));
    }

    public static TDialog getDefaultDialog(Context context, int buttonCount, CharSequence title, CharSequence message) {
        TDialog dialog = new TDialog(context, buttonCount);
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }

    private void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    /**
     * The layout replaces the message in the content area.
     */
    @Override
    public void setContentView(int layoutResID) {
        mContent.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResID, mContent, true);
    }

    @Override
    public void setContentView(View view) {
        mContent.removeAllViews();
        mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setPositiveBtnText(int resId) {
        mPositive.setText(resId);
    }

    public void setPositiveBtnText(CharSequence text) {
        mPositive.setText(text);
    }

    public void setNegativeBtnText(int resId) {
        mNegative.setText(resId);
    }

    public void setNegativeBtnText(CharSequence text) {
        mNegative.setText(text);
    }

    public void setOnPositiveBtnClickListener(View.OnClickListener listener) {
        mPositive.setOnClickListener(listener);
    }

    public void setOnNegativeBtnClickListener(View.OnClickListener listener) {
        mNegative.setOnClickListener(listener);
    }
}
