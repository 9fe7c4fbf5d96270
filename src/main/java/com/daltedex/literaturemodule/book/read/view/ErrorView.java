/*
 * Shows a reader error message. Each constructor inflates layout_read_error into this view and
 * keeps its text view, bind and changeTheme recolor that text for a ReadTheme, and
 * setClickListener makes the whole view clickable.
 */
package com.daltedex.literaturemodule.book.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.library.utils.ResUtil;
import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;

public class ErrorView extends RelativeLayout {
    private TextView mErrorText;

    public ErrorView(Context context) {
        super(context);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflating with this as the root attaches the layout here and returns this parent, so
     * txt_error is found among the attached children.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.layout_read_error, this);
        mErrorText = view.findViewById(R.id.txt_error);
    }

    /**
     * BLACK takes the text color from the theme itself. Every other theme shares one fixed light
     * color.
     */
    public void bind(ReadTheme theme) {
        if (theme == ReadTheme.BLACK) {
            mErrorText.setTextColor(theme.getMTextColor());
        } else {
            mErrorText.setTextColor(ResUtil.INSTANCE.getColor(R.color.read_view_cover_title_theme_light));
        }
    }

    public void changeTheme(ReadTheme theme) {
        bind(theme);
    }

    /**
     * The wrapper listens on the whole view and forwards to listener only when it is non-null.
     * Passing null therefore leaves the view clickable but with no effect.
     */
    public void setClickListener(final OnClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
