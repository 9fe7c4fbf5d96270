/*
 * Shows a centered 280×228 dp dialog with a book's cover and cancel and ensure buttons, and passes
 * the choice to an IAddShelfCallBack. newInstance stores the callback and the book in fields.
 * onCreateView then inflates the layout, keeps the cover ImageView and wires both buttons.
 * onActivityCreated runs after it, sizes the window and loads the cover into that ImageView. Each
 * button closes the dialog, calls the callback, then records a stat tagged with the book id.
 */
package com.daltedex.literaturemodule.book.read

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ClickUtil
import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.utils.ImageUtil

class AddShelfFragment : DialogFragment(), View.OnClickListener {

    private var mIAddShelfCallBack: IAddShelfCallBack? = null
    private var mBook: Book? = null

    private var mImage: ImageView? = null

    companion object {
        fun newInstance(callBack: IAddShelfCallBack, book: Book): AddShelfFragment {
            val fragment = AddShelfFragment()
            fragment.mIAddShelfCallBack = callBack
            fragment.mBook = book
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Zero padding and a transparent background let the inflated layout define the visible
        // shape instead of the default dialog frame.
        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.attributes = it.attributes.apply {
                gravity = Gravity.CENTER
                width = DimenUtil.dp2px(280f)
                height = DimenUtil.dp2px(228f)
                windowAnimations = R.style.FadeDialogAnimation
            }
        }
        // This depends on mImage having been set in onCreateView; with no book or no cover URL
        // nothing is loaded.
        mBook?.bookCoverImage?.let { ImageUtil.load(it, mImage) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the callback here means nothing holds the host after destruction, and any later
        // click reaches no callback.
        mIAddShelfCallBack = null
    }

    override fun onClick(v: View) {
        // Clicks that isFastClick(600) flags are dropped, so a quick double tap cannot fire the
        // callback twice.
        if (ClickUtil.isFastClick(600)) {
            return
        }

        when (v.id) {
            R.id.frag_add_shelf_cancel -> {
                dismissAllowingStateLoss()
                mIAddShelfCallBack?.addShelfCancel()
                // With bookId 42 the label is click_read_add_shelf_dialog_cancel_42; when mBook is
                // null, %s formats it as null.
                Stat.record("path_read", "key_read", String.format("click_read_add_shelf_dialog_cancel_%s", mBook?.bookId))

            }

            R.id.frag_add_shelf_ensure -> {
                dismissAllowingStateLoss()
                mIAddShelfCallBack?.addShelfEnsure()
                Stat.record("path_read", "key_read", String.format("click_read_add_shelf_dialog_ensure_%s", mBook?.bookId))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_add_shelf, container, false)
        val window = dialog.window
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }

        mImage = view.findViewById(R.id.frag_add_shelf_image)

        view.findViewById<View>(R.id.frag_add_shelf_cancel).setOnClickListener(this)
        view.findViewById<View>(R.id.frag_add_shelf_ensure).setOnClickListener(this)
        return view
    }
}
