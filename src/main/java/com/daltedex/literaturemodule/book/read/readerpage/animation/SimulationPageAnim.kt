package com.daltedex.literaturemodule.book.read.readerpage.animation

import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Region
import android.graphics.Shader
import android.os.Build
import android.view.View
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.min

/**
 * Page curl. A corner of the page on top is lifted to the touch point: the page folds along the
 * perpendicular bisector of the corner and the touch point, the folded flap shows the back of
 * the page (the page mirrored across the fold, lightened), and the page beneath shows where the
 * flap has left it. The fold edges are two quadratic curves from the page edges to the flap.
 *
 * Turning forward lifts the current page from the right-hand corner nearest to the touch (a
 * touch in the middle third keeps the fold upright); turning back plays the same curl in reverse
 * with the previous page on top, so it unrolls over the current one.
 */
class SimulationPageAnim(w: Int, h: Int, view: View, listener: OnPageChangeListener) :
    HorizonPageAnim(w, h, view, listener) {

    private var mCornerX = w.toFloat()
    private var mCornerY = h.toFloat()
    // The fold stays upright: the touch is kept on the bottom edge.
    private var mUpright = true

    private val mTouch = PointF()
    private val mMiddle = PointF()
    private val mControl1 = PointF()
    private val mControl2 = PointF()
    private val mStart1 = PointF()
    private val mStart2 = PointF()
    private val mEnd1 = PointF()
    private val mEnd2 = PointF()
    private val mVertex1 = PointF()
    private val mVertex2 = PointF()

    private val mFoldPath = Path()
    private val mFlapShape = Path()
    private val mFlapPath = Path()
    private val mUnderPath = Path()
    private val mMatrix = Matrix()

    private val mBackPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        // The back of the page: the print shows through faintly.
        colorFilter = ColorMatrixColorFilter(
            ColorMatrix(
                floatArrayOf(
                    0.35f, 0f, 0f, 0f, 150f,
                    0f, 0.35f, 0f, 0f, 150f,
                    0f, 0f, 0.35f, 0f, 150f,
                    0f, 0f, 0f, 1f, 0f
                )
            )
        )
    }
    private val mShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDirectionSet(isTap: Boolean) {
        mCornerX = mScreenWidth.toFloat()
        if (isNext) {
            mUpright = mStartY > mScreenHeight / 3f && mStartY < mScreenHeight * 2 / 3f
            mCornerY = if (!mUpright && mStartY < mScreenHeight / 2f) 0f else mScreenHeight.toFloat()
        } else {
            mUpright = true
            mCornerY = mScreenHeight.toFloat()
        }
        if (isTap) {
            // A tap plays the whole curl: forward from the corner, back from fully turned.
            if (isNext) {
                setTouchPoint(mCornerX, mCornerY)
            } else {
                setTouchPoint(-mScreenWidth.toFloat(), mCornerY)
            }
        }
    }

    override fun startAnim() {
        // The curl starts from the point on screen, so a clamped drag does not jump.
        val dragging = mScroller.isFinished
        effectiveTouch(dragging, mTouch)
        setTouchPoint(mTouch.x, mTouch.y)
        // The top page goes away (forward turn, or a given-up turn back), or lies flat again.
        val targetX = if (isNext != isCancel) -mScreenWidth.toFloat() else mCornerX
        val targetY = mCornerY
        val dx = targetX - mTouchX
        val dy = targetY - mTouchY
        val duration = (400 * abs(dx) / (2 * mScreenWidth)).toInt().coerceAtLeast(100)
        mScroller.startScroll(mTouchX.toInt(), mTouchY.toInt(), dx.toInt(), dy.toInt(), duration)
    }

    override fun drawMove(canvas: Canvas) {
        // While dragging, the fold is kept from tearing the page off its left edge.
        effectiveTouch(mScroller.isFinished, mTouch)
        calcPoints(mTouch)

        val top = if (isNext) mCurBitmap else mNextBitmap
        val under = if (isNext) mNextBitmap else mCurBitmap

        // The part of the top page lifted off: bounded by the two fold curves, the touch point
        // and the corner.
        mFoldPath.reset()
        mFoldPath.moveTo(mStart1.x, mStart1.y)
        mFoldPath.quadTo(mControl1.x, mControl1.y, mEnd1.x, mEnd1.y)
        mFoldPath.lineTo(mTouch.x, mTouch.y)
        mFoldPath.lineTo(mEnd2.x, mEnd2.y)
        mFoldPath.quadTo(mControl2.x, mControl2.y, mStart2.x, mStart2.y)
        mFoldPath.lineTo(mCornerX, mCornerY)
        mFoldPath.close()

        // The flap: the lifted part on the touch side of the line through the curve vertices.
        mFlapShape.reset()
        mFlapShape.moveTo(mVertex2.x, mVertex2.y)
        mFlapShape.lineTo(mVertex1.x, mVertex1.y)
        mFlapShape.lineTo(mEnd1.x, mEnd1.y)
        mFlapShape.lineTo(mTouch.x, mTouch.y)
        mFlapShape.lineTo(mEnd2.x, mEnd2.y)
        mFlapShape.close()
        mFlapPath.reset()
        mFlapPath.op(mFoldPath, mFlapShape, Path.Op.INTERSECT)
        mUnderPath.reset()
        mUnderPath.op(mFoldPath, mFlapPath, Path.Op.DIFFERENCE)

        // 1. The top page where it still lies flat.
        canvas.save()
        clipOut(canvas, mFoldPath)
        canvas.drawBitmap(top, 0f, 0f, null)
        canvas.restore()

        // 2. The page beneath, with the flap's shadow along the fold.
        canvas.save()
        canvas.clipPath(mUnderPath)
        canvas.drawBitmap(under, 0f, 0f, null)
        drawFoldShadow(canvas, mCornerX, mCornerY, 0x55000000)
        canvas.restore()

        // 3. The back of the flap: the top page mirrored across the fold.
        canvas.save()
        canvas.clipPath(mFlapPath)
        setFoldMirror(mMatrix)
        canvas.drawBitmap(top, mMatrix, mBackPaint)
        drawFoldShadow(canvas, mTouch.x, mTouch.y, 0x33000000)
        canvas.restore()
    }

    /**
     * A shadow from the fold's vertex line towards (toX, toY).
     */
    private fun drawFoldShadow(canvas: Canvas, toX: Float, toY: Float, color: Int) {
        val fromX = (mVertex1.x + mVertex2.x) / 2
        val fromY = (mVertex1.y + mVertex2.y) / 2
        val dist = hypot(mTouch.x - mCornerX, mTouch.y - mCornerY)
        val dirX = toX - mMiddle.x
        val dirY = toY - mMiddle.y
        val len = hypot(dirX, dirY)
        if (len < 1f || dist < 1f) return
        val width = min(dist / 4, 60f)
        mShadowPaint.shader = LinearGradient(
            fromX, fromY, fromX + dirX / len * width, fromY + dirY / len * width,
            color, 0x00000000, Shader.TileMode.CLAMP
        )
        canvas.drawPaint(mShadowPaint)
    }

    /**
     * The reflection across the fold line, which runs through both control points.
     */
    private fun setFoldMirror(matrix: Matrix) {
        val dx = mControl2.x - mControl1.x
        val dy = mControl2.y - mControl1.y
        val len = hypot(dx, dy)
        val a = if (len > 0) dx / len else 0f
        val b = if (len > 0) dy / len else 1f
        matrix.setValues(
            floatArrayOf(
                a * a - b * b, 2 * a * b, 0f,
                2 * a * b, b * b - a * a, 0f,
                0f, 0f, 1f
            )
        )
        matrix.preTranslate(-mControl1.x, -mControl1.y)
        matrix.postTranslate(mControl1.x, mControl1.y)
    }

    /**
     * The touch point the curl is drawn for: kept off the corner's own row and column, on the
     * bottom edge for an upright fold, and (when clamp) pulled towards the corner just enough
     * that the fold does not pass the left edge of the page.
     */
    private fun effectiveTouch(clamp: Boolean, out: PointF) {
        var x = mTouchX
        var y = if (mUpright) mCornerY else mTouchY
        if (abs(mCornerX - x) < 1f) x = mCornerX - 1f
        if (abs(mCornerY - y) < 1f) y = if (mCornerY == 0f) 1f else mCornerY - 1f
        out.set(x, y)
        if (!clamp) return
        calcPoints(out)
        if (mStart1.x >= 0) return
        // Bisection on the point between the corner and the touch.
        var low = 0f
        var high = 1f
        val p = PointF()
        repeat(20) {
            val k = (low + high) / 2
            p.set(mCornerX + (x - mCornerX) * k, mCornerY + (y - mCornerY) * k)
            nudge(p)
            calcPoints(p)
            if (mStart1.x >= 0) low = k else high = k
        }
        out.set(mCornerX + (x - mCornerX) * low, mCornerY + (y - mCornerY) * low)
        nudge(out)
    }

    private fun nudge(p: PointF) {
        if (abs(mCornerX - p.x) < 1f) p.x = mCornerX - 1f
        if (abs(mCornerY - p.y) < 1f) p.y = if (mCornerY == 0f) 1f else mCornerY - 1f
    }

    /**
     * The fold geometry for a touch point: the middle of touch and corner, the control points
     * where the fold line meets the corner's edges, the curve starts half as far again from the
     * corner, the curve ends on the lines from the touch to the control points, and the curve
     * vertices.
     */
    private fun calcPoints(touch: PointF) {
        mTouch.set(touch)
        mMiddle.set((touch.x + mCornerX) / 2, (touch.y + mCornerY) / 2)
        mControl1.set(
            mMiddle.x - (mCornerY - mMiddle.y) * (mCornerY - mMiddle.y) / (mCornerX - mMiddle.x),
            mCornerY
        )
        mControl2.set(
            mCornerX,
            mMiddle.y - (mCornerX - mMiddle.x) * (mCornerX - mMiddle.x) / (mCornerY - mMiddle.y)
        )
        mStart1.set(mControl1.x - (mCornerX - mControl1.x) / 2, mCornerY)
        mStart2.set(mCornerX, mControl2.y - (mCornerY - mControl2.y) / 2)
        intersect(touch, mControl1, mStart1, mStart2, mEnd1)
        intersect(touch, mControl2, mStart1, mStart2, mEnd2)
        mVertex1.set((mStart1.x + 2 * mControl1.x + mEnd1.x) / 4, (mStart1.y + 2 * mControl1.y + mEnd1.y) / 4)
        mVertex2.set((mStart2.x + 2 * mControl2.x + mEnd2.x) / 4, (mStart2.y + 2 * mControl2.y + mEnd2.y) / 4)
    }

    /**
     * Where the line through p1 and p2 meets the line through p3 and p4.
     */
    private fun intersect(p1: PointF, p2: PointF, p3: PointF, p4: PointF, out: PointF) {
        val d = (p1.x - p2.x) * (p3.y - p4.y) - (p1.y - p2.y) * (p3.x - p4.x)
        if (d == 0f) {
            out.set(p2)
            return
        }
        val a = p1.x * p2.y - p1.y * p2.x
        val b = p3.x * p4.y - p3.y * p4.x
        out.set(
            (a * (p3.x - p4.x) - (p1.x - p2.x) * b) / d,
            (a * (p3.y - p4.y) - (p1.y - p2.y) * b) / d
        )
    }

    @Suppress("DEPRECATION")
    private fun clipOut(canvas: Canvas, path: Path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(path)
        } else {
            canvas.clipPath(path, Region.Op.DIFFERENCE)
        }
    }
}
