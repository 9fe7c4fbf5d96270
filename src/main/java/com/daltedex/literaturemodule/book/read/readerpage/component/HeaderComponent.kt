/*
 * Draws the chapter title at a caller-set position with a font loaded by file name, and can draw a
 * tag image near the top right. Callers set the title and coordinates before draw. getTitlePaint
 * and measureLine let them measure with the same paint used for drawing, and setPageStyle
 * recolours it.
 */
package com.daltedex.literaturemodule.book.read.readerpage.component

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.TextPaint

import com.daltedex.library.utils.DimenUtil
import com.daltedex.library.utils.FontUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.readerpage.local.PageStyle
import com.daltedex.literaturemodule.book.read.readerpage.local.ReadSettingManager

class HeaderComponent (context: Context):BasePageComponent() {

    private var mTextTypeFace: Typeface? = null
    private lateinit var mContext: Context
    private var mTitlePaint: Paint = TextPaint()
    private var mTextColor = R.color.black
    private var mTitleSize = DimenUtil.sp2px(30f)
    private var mTitleInterval = mTitleSize / 2
    private var mTitle : String = ""

    private var mX = 100f
    private var mY = 100f
    private val mDefaultTextFont = "SourceHanSerifCN-Medium.ttf"
    init {
        mContext = context
        initPaint()
    }

    /**
     * The paint keeps the last typeface assigned, which is the one returned by FontUtil. The text
     * size is a fixed 80 pixels.
     */
    private fun initPaint(){
        mTextTypeFace = FontUtil.findFont(mContext, mDefaultTextFont, null)
        mTitlePaint.color = ContextCompat.getColor(mContext, ReadSettingManager.get().pageStyle.fontColor)
        mTitlePaint.textSize = 80f
        mTitlePaint.style = Paint.Style.FILL_AND_STROKE
        mTitlePaint.typeface = Typeface.DEFAULT_BOLD
        mTitlePaint.isAntiAlias = true
        mTitlePaint.setTypeface(mTextTypeFace)
    }


    fun draw(canvas: Canvas){
            canvas.drawText(mTitle, mX, mY, mTitlePaint)
    }
    fun drawFirstPage(canvas: Canvas){
        canvas.drawText(mTitle, mX, mY, mTitlePaint)
    }
    /**
     * Decodes the tag bitmap on every call and draws it 100 pixels left of the right margin,
     * starting 30 pixels above the canvas top, so its upper part is cut off.
     */
    fun drawMark (canvas: Canvas) {
        //标签图标
        val markPaint = Paint()
        //标签
        val bitmap = BitmapFactory.decodeResource(mContext?.resources, R.drawable.ic_novel_ranking_tag2)
        //画标签
        canvas.drawBitmap(bitmap, mDisplayWidth - mMarginWidth - 100f , -30f, markPaint)
    }



    fun setX(x :Float){
        mX = x
    }
    fun setY(y :Float){
        mY = y
    }

    fun getTitlePaint() :Paint{
        return mTitlePaint
    }

    fun setChapterTitle(title: String) {
        mTitle = title
    }
    /**
     * Returns only 1 or 2: any title wider than the visible width counts as two lines, however
     * long it is.
     */
    fun measureLine (title: String) :Int{
         return if (mTitlePaint.measureText(title) > mVisibleWidth) 2 else 1
    }

    fun setPageStyle(pageStyle: PageStyle) {
        mTitlePaint.color = ContextCompat.getColor(mContext, pageStyle.fontColor)
    }



}
