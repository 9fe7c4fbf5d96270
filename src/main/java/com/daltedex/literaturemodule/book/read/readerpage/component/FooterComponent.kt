/*
 * Draws the page footer: a battery icon at the right edge, filled in proportion to the stored
 * level, and the current clock time just left of it. Geometry comes from display width, height and
 * margin fields inherited from the base component, so they must be set before draw. Colours come
 * from the page style's font colour, first from the saved setting and later from setPageStyle.
 * setBattery only stores the level, which the next draw uses.
 */
package com.daltedex.literaturemodule.book.read.readerpage.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.support.v4.content.ContextCompat

import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.book.read.readerpage.local.PageStyle
import com.daltedex.literaturemodule.book.read.readerpage.local.ReadSettingManager

import java.text.SimpleDateFormat
import java.util.Date

class FooterComponent (context: Context):BasePageComponent() {
    private lateinit var mContext: Context
    private var mBatteryPaint: Paint = Paint()
    private var mTipPaint :Paint =Paint()
    /**
     * Battery percentage; the fill width scales linearly with it, and 100 fills the whole inner
     * width.
     */
    private var mBatteryLevel = 100
     init {
        mContext = context
        initPaint()
     }


    /**
     * Builds a new formatter on each call, using the default locale and time zone; with "HH:mm",
     * 9:05 pm yields "21:05".
     */
    private fun dateConvert(timeStamp: Long,dateFormat: String): String {
        val date = Date(timeStamp)
        val format = SimpleDateFormat(dateFormat)
        return format.format(date)
    }
    private fun initPaint(){
        mBatteryPaint.isAntiAlias = true
        mBatteryPaint.isDither = true
        mBatteryPaint.color = ContextCompat.getColor(mContext, ReadSettingManager.get().pageStyle.fontColor)
        mTipPaint.color = ContextCompat.getColor(mContext, ReadSettingManager.get().pageStyle.fontColor)
        mTipPaint.textAlign= Paint.Align.LEFT
        mTipPaint.textSize = DimenUtil.sp2px(10f).toFloat()
        mTipPaint.isAntiAlias = true
        mTipPaint.isSubpixelText = true
    }


    /**
     * All sizes are pixels converted from dp or sp. Example at 3 px per dp, with tipBottom 1000
     * and a text height of 30: the head spans 976 to 988 and the frame 970 to 994, so the head
     * sits inside the frame's vertical range.
     */
    fun draw(canvas: Canvas){
        val tipTop =DimenUtil.dp2px(6f)
        val tipRight = mDisplayWidth - mMarginWidth
        val tipBottom = mDisplayHeight - tipTop
        // The frame is as wide as the text "xxx" in the tip paint, so it scales with the font
        // size.
        val tipWidth = mTipPaint.measureText("xxx").toInt()
        val tipHeight = mTipPaint.textSize.toInt()
        val batteryTipHeight = DimenUtil.dp2px(6f)
        //电量左部开始位置
        val batteryLeft = tipRight - DimenUtil.dp2px(2f)
        // 绘制电池头
        val batteryTipLeft = batteryLeft
        val batteryTipRight = tipRight
        val batteryTipTop = tipBottom - (tipHeight + batteryTipHeight) / 2
        val batteryTipBottom = batteryTipTop + batteryTipHeight
        val batteryTipRect =
            Rect(batteryTipLeft, batteryTipTop, batteryTipRight, batteryTipBottom- DimenUtil.dp2px(2f))
        // The same paint switches between fill and stroke, so each shape sets its style right
        // before it is drawn.
        mBatteryPaint.style = Paint.Style.FILL
        canvas.drawRect(batteryTipRect, mBatteryPaint)

        // 绘制电池框
        val batteryFrameTop = tipBottom - tipHeight
        val batteryFrameBottom = tipBottom- DimenUtil.dp2px(2f)
        val batteryFrameLeft = batteryTipLeft - tipWidth
        val batteryFrameRight = batteryTipLeft
        val batteryFrameRect =
            Rect(batteryFrameLeft, batteryFrameTop, batteryFrameRight, batteryFrameBottom)
        mBatteryPaint.style = Paint.Style.STROKE
        mBatteryPaint.strokeWidth = 1f
        canvas.drawRect(batteryFrameRect, mBatteryPaint)

        // 画电池的电量
        val border = 1
        val batteryMargin = 1
        val batteryLevelTop = batteryFrameTop + border + batteryMargin
        val batteryLevelBottom = batteryFrameBottom - border - batteryMargin
        val batteryLevelLeft = batteryFrameLeft + border + batteryMargin
        val batteryLevelTotalWidth =
            batteryFrameRect.width() - border * 2 - batteryMargin
        // Example: a frame left of 100 and a frame width of 30 give a total width of 27. At level
        // 50 the right edge is 100 + 2 + 13.5 = 115.5, and at level 0 the bar has zero width.
        val batteryLevelRight =
            (batteryFrameLeft.toFloat() + border + batteryMargin + 1f * batteryLevelTotalWidth * (mBatteryLevel / 100F))
        val batteryLevelRect =
            RectF(
                batteryLevelLeft.toFloat(),
                batteryLevelTop.toFloat(),
                batteryLevelRight,
                batteryLevelBottom.toFloat()
            )
        mBatteryPaint.style = Paint.Style.FILL
        canvas.drawRect(batteryLevelRect, mBatteryPaint)

        // 绘制当前时间
        val frameTopPadding = DimenUtil.dp2px(6f)
        val timeMarginRight =  DimenUtil.dp2px(4f)
        // The baseline is lifted by the font's bottom metric plus 6dp, so descenders stay above
        // the display bottom.
        val timeBottom = mDisplayHeight - mTipPaint.fontMetrics.bottom - frameTopPadding
        val time = dateConvert(System.currentTimeMillis(),"HH:mm")
        // The text is right-aligned by hand: its measured width plus a 4dp gap is subtracted from
        // the frame's left edge.
        val timeLeft = batteryFrameLeft - mTipPaint.measureText(time) - timeMarginRight
        canvas.drawText(time, timeLeft, timeBottom, mTipPaint)
    }
    fun setBattery(battery: Int) {
        mBatteryLevel = battery
    }
    /**
     * Changes the colour for later draws only; the caller has to redraw.
     */
    fun setPageStyle(pageStyle: PageStyle){
        mTipPaint.color = ContextCompat.getColor(mContext, pageStyle.fontColor)
        mBatteryPaint.color = ContextCompat.getColor(mContext, pageStyle.fontColor)
    }

}
