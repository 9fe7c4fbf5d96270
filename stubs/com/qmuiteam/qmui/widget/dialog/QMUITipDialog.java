// Stand-in for QMUI Android 1.x (com.qmuiteam:qmui, not served on Maven Central):
// a small dark box over the screen with an icon (a spinner while loading) and a line of text.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class Builder {
        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;
        public static final int ICON_TYPE_INFO = 4;

        private final Context mContext;
        private int mCurrentIconType = ICON_TYPE_NOTHING;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mCurrentIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            return create(true);
        }

        public QMUITipDialog create(boolean cancelable) {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            dialog.setCancelable(cancelable);
            float density = mContext.getResources().getDisplayMetrics().density;
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int padding = (int) (20 * density);
            box.setPadding(padding, padding, padding, padding);
            box.setMinimumWidth((int) (120 * density));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(12 * density);
            box.setBackground(background);

            if (mCurrentIconType == ICON_TYPE_LOADING) {
                ProgressBar progress = new ProgressBar(mContext);
                progress.setIndeterminate(true);
                int size = (int) (32 * density);
                box.addView(progress, new LinearLayout.LayoutParams(size, size));
            } else if (mCurrentIconType != ICON_TYPE_NOTHING) {
                TextView icon = new TextView(mContext);
                icon.setTextColor(Color.WHITE);
                icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                icon.setGravity(Gravity.CENTER);
                icon.setText(mCurrentIconType == ICON_TYPE_SUCCESS ? "\u2713"
                        : mCurrentIconType == ICON_TYPE_FAIL ? "\u2717" : "i");
                box.addView(icon);
            }
            if (!TextUtils.isEmpty(mTipWord)) {
                TextView tip = new TextView(mContext);
                tip.setTextColor(Color.WHITE);
                tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tip.setGravity(Gravity.CENTER);
                tip.setText(mTipWord);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (box.getChildCount() > 0) {
                    lp.topMargin = (int) (12 * density);
                }
                box.addView(tip, lp);
            }
            dialog.setContentView(box);
            return dialog;
        }
    }
}
