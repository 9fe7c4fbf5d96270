package com.daltedex.literaturemodule.book.read.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.library.utils.DimenUtil;
import com.daltedex.literaturemodule.book.read.page.BatteryView;
import com.daltedex.literaturemodule.book.read.theme.ReadTheme;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The older reader's line below the page: page number of the chapter, the time and the battery.
 */
public class PageBottomView extends LinearLayout {

    private final TextView mPageIndex;
    private final TextView mTime;
    private final BatteryView mBattery;

    public PageBottomView(Context context) {
        this(context, null);
    }

    public PageBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DimenUtil.Companion.dp2px(16f);
        setPadding(padding, 0, padding, 0);

        mPageIndex = new TextView(context);
        mPageIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        addView(mPageIndex, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mTime = new TextView(context);
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.rightMargin = DimenUtil.Companion.dp2px(4f);
        addView(mTime, timeParams);

        mBattery = new BatteryView(context, null);
        addView(mBattery, new LayoutParams(DimenUtil.Companion.dp2px(22f), DimenUtil.Companion.dp2px(11f)));
    }

    /**
     * currentIndex is the 1-based page of the chapter; the time is refreshed with it.
     */
    public void updatePageIndex(int currentIndex, int totalPage) {
        mPageIndex.setText(currentIndex + "/" + totalPage);
        mTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
    }

    public void changeTheme(ReadTheme theme) {
        mPageIndex.setTextColor(theme.getMTextColor());
        mTime.setTextColor(theme.getMTextColor());
        mBattery.setTextColor(theme.getMTextColor());
    }
}
