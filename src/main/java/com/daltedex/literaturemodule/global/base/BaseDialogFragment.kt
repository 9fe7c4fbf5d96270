/*
 * Base dialog fragment whose subclasses supply a layout, a view initializer, a side margin and a
 * height in dp. onCreateView removes the window title and inflates the layout, and onViewCreated
 * hands the view to initView. onActivityCreated then sizes the window from those values.
 */
package com.daltedex.literaturemodule.global.base

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.daltedex.library.utils.DimenUtil

/**
 * 基类 DialogFragment，根据自定义布局、两边边距和高度来设置窗口大小
 */
abstract class BaseDialogFragment :DialogFragment(){
    /**
     * 作用是传入自定义的布局
     *
     * @return
     */
    @LayoutRes
    abstract fun getLayout(): Int

    /**
     * view被创建后初始化View
     *
     * @param view
     */
    abstract fun initView(view: View)

    /**
     * dialog两边距离屏幕的距离
     *
     * @return
     */
    abstract fun getMarginStartAndEnd(): Float

    /**
     * 是否采用wrap_content
     * 默认不采用
     *
     * @return
     */
    open fun useWrapContent(): Boolean {
        return false
    }

    /**
     * 如果使用wrap_content，则设置无效
     * 对话框的高度
     *
     * @return
     */
    abstract fun getHeight():Float

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        dialog.run {
            val window = this.window
            window?.run {
                val decorView = this.decorView
                // Clearing the decor padding and using a transparent background (color 0) lets the
                // inflated layout fill the computed size itself.
                decorView.setPadding(0, 0, 0, 0)
                this.setBackgroundDrawable(ColorDrawable(0))
                val dm = resources.displayMetrics
                // Width is the screen width less the margin on both sides: on a 1080 px screen
                // where dp2px(20) gives 60, a margin of 20 yields 960 px. Height is WRAP_CONTENT
                // or the converted getHeight value.
                val layoutWidth = dm.widthPixels - DimenUtil.dp2px(getMarginStartAndEnd()) * 2
                val layoutHeight = if (useWrapContent()) WindowManager.LayoutParams.WRAP_CONTENT else DimenUtil.dp2px(getHeight())
                this.setLayout(layoutWidth, layoutHeight)

            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //删除title
        val dialog = dialog
        dialog.run {
            val window = this.window
            if (window != null) {
                // A window feature has to be requested before content is set, so the title is
                // removed here rather than in onActivityCreated.
                window.requestFeature(Window.FEATURE_NO_TITLE)
            }
            // Returning false consumes no key, so keys such as back keep their default dialog
            // handling.
            setOnKeyListener { _, _, _ -> false }
        }

        return inflater.inflate(getLayout(), container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }
}
