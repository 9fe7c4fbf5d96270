/*
 * A TextView that, in every constructor, replaces its typeface with one loaded through
 * FontUtil.findFont and turns off the extra font padding.
 */
package com.daltedex.library.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.daltedex.library.utils.FontUtil;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        // A bold typeface from the superclass constructor selects the Medium font file; otherwise
        // the Regular one is used.
        Typeface customFont = FontUtil.findFont(
                context,
                getTypeface() != null && getTypeface().isBold() ? "SourceHanSerifCN-Medium.ttf" : "SourceHanSerifCN-Regular.otf",
                null);
        setTypeface(customFont);
        setIncludeFontPadding(false);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }
}
