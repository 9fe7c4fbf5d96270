// Stand-in for QMUI Android 1.x (com.qmuiteam:qmui, not served on Maven Central):
// a text view that finds phone numbers, mail addresses and web addresses in its text, shows them
// as links and reports a tapped one to its OnLinkClickListener.
package com.qmuiteam.qmui.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import com.qmuiteam.qmui.span.QMUITouchableSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QMUILinkTextView extends QMUISpanTouchFixTextView {
    private static final int TYPE_TEL = 0;
    private static final int TYPE_MAIL = 1;
    private static final int TYPE_WEB = 2;

    private OnLinkClickListener mOnLinkClickListener;
    private int mLinkTextColor;

    public QMUILinkTextView(Context context) {
        this(context, null);
    }

    public QMUILinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinkTextColor = getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : Color.parseColor("#45a8ff");
        setMovementMethodDefault();
        CharSequence text = getText();
        if (text != null && text.length() > 0) {
            setText(text);
        }
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        mOnLinkClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text.length() == 0 || mLinkTextColor == 0) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        List<int[]> taken = new ArrayList<>();
        addLinks(builder, Patterns.EMAIL_ADDRESS, TYPE_MAIL, taken);
        addLinks(builder, Patterns.WEB_URL, TYPE_WEB, taken);
        addLinks(builder, Pattern.compile("\\+?[0-9][0-9\\- ]{5,}[0-9]"), TYPE_TEL, taken);
        super.setText(builder, BufferType.SPANNABLE);
    }

    private void addLinks(SpannableStringBuilder builder, Pattern pattern, final int type, List<int[]> taken) {
        Matcher matcher = pattern.matcher(builder.toString());
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            boolean overlaps = false;
            for (int[] range : taken) {
                if (start < range[1] && end > range[0]) {
                    overlaps = true;
                    break;
                }
            }
            if (overlaps) {
                continue;
            }
            taken.add(new int[]{start, end});
            final String link = matcher.group();
            builder.setSpan(new QMUITouchableSpan(mLinkTextColor, mLinkTextColor, Color.TRANSPARENT, 0x22000000) {
                @Override
                public void onSpanClick(View widget) {
                    if (mOnLinkClickListener == null) {
                        return;
                    }
                    if (type == TYPE_MAIL) {
                        mOnLinkClickListener.onMailLinkClick(link);
                    } else if (type == TYPE_WEB) {
                        mOnLinkClickListener.onWebUrlLinkClick(link);
                    } else {
                        mOnLinkClickListener.onTelLinkClick(link);
                    }
                }
            }, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public interface OnLinkClickListener {
        void onTelLinkClick(String phoneNumber);

        void onMailLinkClick(String mailAddress);

        void onWebUrlLinkClick(String url);
    }
}
