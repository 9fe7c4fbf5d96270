/*
 * Shows the upload-success screen. The title bar gets a title, a divider line and a back image
 * that finishes the activity. onCreate registers the activity as the click listener of the
 * act_upload_complete_know view. It then writes the uploaded work's title, read from the intent,
 * into the hint text.
 */
package com.daltedex.literaturemodule.user.mine.upload

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R

class UploadCompleteActivity : BaseMvpFragmentActivity<UniversalContract.IPresenter>(), UniversalContract.IView {
    override fun getLayoutId(): Int = R.layout.act_upload_complete
    override fun registerPresenter(): Class<out UniversalContract.IPresenter> {
        return UniversalPresenter::class.java
    }

    private var titleContainer: TitleBar? = null
    override fun initView() {
        titleContainer = this.findViewById(R.id.titlebarWhite)

        titleContainer?.let {
            it.setTitle("上传成功")
            titleContainer?.setLineVisibility(View.VISIBLE)
            it.setLeftImageVisiable(true)

            it.setUpLeftImage(object : TitleBar.OnLeftClick {
                // Finishes the activity and returns false from the left-click callback; TitleBar
                // decides what that return value means.
                override fun onLeftClick(): Boolean {
                    finish()
                    return false
                }

            })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_upload_complete)
        findViewById<View>(R.id.act_upload_complete_know).setOnClickListener(this)
        // The starting intent must carry an UploadCompleteEntrance under the key entrance, because
        // a plain as cast to a non-null type throws otherwise.
        var entrance: UploadCompleteEntrance = intent.getSerializableExtra("entrance") as UploadCompleteEntrance
        val hintView = findViewById<TextView>(R.id.act_upload_complete_hint)
        // Wraps the entrance title in book-title brackets inside the hint sentence.
        hintView.text = String.format("您的作品《%s》已上传", entrance.title)
    }
}
