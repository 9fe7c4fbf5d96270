/*
 * Draws a battery outline, a fill sized by charge level and a terminal on the right, and redraws
 * when a battery-change broadcast reports a new level. The two-argument constructor sets up the
 * paint, converts the insets to pixels and registers the receiver. The attach and detach callbacks
 * then keep registration in step with the window, and onSizeChanged supplies the size that onDraw
 * uses.
 */
package com.daltedex.literaturemodule.book.read.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/*
 * 电量
 */

public class BatteryView extends View {

    /**
     * Inset in dp, replaced by its pixel value in the two-argument constructor; the one-argument
     * constructor leaves it at 1.
     */
    private int left = 1;

    private int top = 1;
    private int mLevel;
    private int mWidth;
    private int mHeight;
    private int strokeWidth = 2;
    private int mHeadWidth = 6;
    /**
     * Set only by the two-argument constructor, so a view built with one argument never registers
     * the receiver on attach.
     */
    private boolean mReceiverEnabled;
    private boolean mReceiverRegistered;

    Paint mBatteryPaint = new Paint();

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = dp2Px(context, left);
        top = dp2Px(context, top);

        mBatteryPaint.setAntiAlias(true);
        mBatteryPaint.setDither(true);
        mBatteryPaint.setColor(Color.parseColor("#c9c9c9"));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(mReceiver, intentFilter);
        mReceiverEnabled = true;
        mReceiverRegistered = true;
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 1 dp at density 2.75 gives 3.25, so 3 px.
     */
    int dp2Px(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Field initialisers run before any constructor body, so the constructor can register this.
     * The level extra defaults to 0 and is drawn as a percent of 100; the view redraws only when
     * it changes.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //这里接受广播改变进度条的值
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);
                if (mLevel != level) {
                    mLevel = level;
                    invalidate();
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered, so the first attach skips this and only a
        // re-attach after a detach registers again.
        if (mReceiverEnabled && !mReceiverRegistered) {
            getContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            mReceiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the receiver if it is currently registered.
        if (mReceiverRegistered) {
            getContext().unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
    }

    /**
     * The terminal spans the head width on both sides of mWidth - mHeadWidth, so half of it lies
     * past the view's width. Its vertical span uses integer division: height 40 and top 1 give 39
     * / 4 = 9, so it runs from 10 to 28.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The level bar's right edge is its left edge plus level percent of the space up to the width
        // less stroke and head. For example, width 60, left 1, stroke 2, head 6 at level 50 gives
        // 3 + 49 / 100 * 50 = 27.5.
        super.onDraw(canvas);
        //绘制出一个大方框
        Rect rect = new Rect(left, top, mWidth - mHeadWidth, mHeight);
        mBatteryPaint.setStyle(Paint.Style.STROKE);
        mBatteryPaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(rect, mBatteryPaint);

        //绘制出电量
        RectF rectF = new RectF(left + strokeWidth, top + strokeWidth, left + strokeWidth + (mWidth - strokeWidth - mHeadWidth - left - strokeWidth) / 100f * mLevel, mHeight - strokeWidth);
        mBatteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectF, mBatteryPaint);

        //绘制电口
        Rect r2 = new Rect(mWidth - mHeadWidth, top + ((mHeight - top) / 4), mWidth + mHeadWidth, top + ((mHeight - top) / 4 * 3));
        mBatteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(r2, mBatteryPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        // Keeps the outline's bottom edge two pixels above the view's bottom.
        mHeight = h - 2;
    }

    /**
     * All three shapes share this one paint, so they all take the color. Nothing is invalidated
     * here, so the change shows at the next draw.
     */
    public void setTextColor(int color) {
        mBatteryPaint.setColor(color);
    }
}
