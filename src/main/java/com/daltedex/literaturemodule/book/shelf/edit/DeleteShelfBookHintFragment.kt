/*
 * Confirmation dialog for removing shelf books: the cancel button only dismisses, while the ensure
 * button calls deleteShelfBookEnsure and then dismisses. The callback either comes from
 * newInstance or is looked up in onActivityCreated. onCreateView inflates the layout and wires
 * both buttons, and the window is sized and styled once the dialog exists.
 */
package com.daltedex.literaturemodule.book.shelf.edit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.daltedex.library.utils.ClickUtil
import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.R

class DeleteShelfBookHintFragment : DialogFragment(), View.OnClickListener {

    /**
     * Set through newInstance and kept in a field, not in arguments. An instance made by the bare
     * constructor takes it from a host that implements the interface; without one, ensure only
     * dismisses.
     */
    private var mIDeleteShelfBookCallBack: IDeleteShelfBookCallBack? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Candidates are tried in the order target fragment, parent fragment, activity; null
        // entries fail the type check, so the field stays null if none of them implements the
        // interface.
        if (mIDeleteShelfBookCallBack == null) {
            mIDeleteShelfBookCallBack = listOf(targetFragment, parentFragment, activity)
                    .firstOrNull { it is IDeleteShelfBookCallBack } as? IDeleteShelfBookCallBack
        }

        val dialog = dialog
        val window = dialog.window
        // Centers the card at a fixed 280 dp width and content height, with a transparent
        // background and zero decor padding, so only the layout's own shape shows.
        window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val attr = it.attributes
            attr.gravity = Gravity.CENTER
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT
            attr.width = DimenUtil.dp2px(280f)
            attr.windowAnimations = R.style.FadeDialogAnimation

            it.attributes = attr
        }
    }

    override fun onClick(v: View) {
        // A tap that ClickUtil.isFastClick(600) flags returns before any dismissal or callback.
        if (ClickUtil.isFastClick(600)) {
            return
        }

        val id = v.id
        if (id == R.id.frag_delete_shelf_book_hint_cancel) {
            dismissAllowingStateLoss()

        } else if (id == R.id.frag_delete_shelf_book_hint_ensure) {
            // The callback runs before dismissal; when it is null the dialog still closes without
            // deleting anything.
            mIDeleteShelfBookCallBack?.deleteShelfBookEnsure()
            dismissAllowingStateLoss()

        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_delete_shelf_book_hint, container, false)

        val dialog = dialog
        val window = dialog.window
        // The no-title feature has to be requested before the dialog's content view is set, which
        // DialogFragment does after this method returns.
        window?.requestFeature(Window.FEATURE_NO_TITLE)


        view.findViewById<View>(R.id.frag_delete_shelf_book_hint_cancel)
                .setOnClickListener(this)
        view.findViewById<View>(R.id.frag_delete_shelf_book_hint_ensure)
                .setOnClickListener(this)

        return view
    }

    companion object {

        fun newInstance(callBack: IDeleteShelfBookCallBack): DeleteShelfBookHintFragment {
            val hintFragment = DeleteShelfBookHintFragment()
            hintFragment.mIDeleteShelfBookCallBack = callBack
            return hintFragment
        }
    }

}
