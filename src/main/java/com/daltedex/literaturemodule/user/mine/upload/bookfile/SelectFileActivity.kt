/*
 * Screen that lists book files and starts an upload when one is tapped. initView sets up the title
 * bar and a vertical RecyclerView backed by a SelectBookFileAdapter built with this activity.
 * initData asks the presenter to query files, and onQueryFilesSuccess pushes the returned list
 * into that adapter. A tap reaches onSelectBookFile, which asks the presenter to upload. uploading
 * shows a tip dialog with the given text, and onUploadBookFileSuccess sets result code 100,
 * dismisses the dialog and closes the screen.
 */
package com.daltedex.literaturemodule.user.mine.upload.bookfile

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.user.mine.contract.SelectFileContract
import com.daltedex.literaturemodule.user.mine.presenter.SelectFilePresenter
import com.daltedex.literaturemodule.utils.SnackbarUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class SelectFileActivity : BaseMvpFragmentActivity<SelectFileContract.IPresenter>(), SelectFileContract.IView, OnClickBookFileListener {

    private var titleContainer: TitleBar? = null
    private var mAdapter: SelectBookFileAdapter? = null
    private var mLogingDialog: QMUITipDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.act_select_file
    }

    override fun registerPresenter(): Class<out SelectFileContract.IPresenter> {
        return SelectFilePresenter::class.java
    }

    override fun initData() {
        presenter!!.queryFiles()
    }

    override fun initView() {
        titleContainer = this.findViewById(R.id.titlebarWhite)
        if (titleContainer != null) {
            titleContainer!!.setTitle("选择书籍文件")
            titleContainer!!.setLineVisibility(View.VISIBLE)
            titleContainer!!.setLeftImageVisiable(true)
            titleContainer!!.setUpLeftImage(object : TitleBar.OnLeftClick {
                override fun onLeftClick(): Boolean {
                    finish()
                    return false
                }
            })
        }
        var lvListView = findViewById<RecyclerView>(R.id.act_select_file_list)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // 设置RecyclerView 布局管理器
        lvListView.setHasFixedSize(false)
        lvListView.layoutManager = layoutManager
        // 设置RecyclerView adapter
        mAdapter = SelectBookFileAdapter(this)
        lvListView.adapter = mAdapter
    }

    override fun onQueryFilesSuccess(files: MutableList<FileBean>) {
        mAdapter!!.updateData(files)
    }

    override fun onSelectBookFile(file: FileBean) {
        presenter.uploadBookFile()
    }

    override fun onUploadBookFileSuccess() {
        // The activity that started this screen receives 100 as the result code.
        setResult(100)
        if (mLogingDialog != null) {
            mLogingDialog?.dismiss()
        }
        finish()
    }

    override fun showSnack(text: String) {
        SnackbarUtil.show(window.decorView, text)
    }


    /**
     * Stores the dialog so onUploadBookFileSuccess can dismiss it; each call replaces the stored
     * reference with a new dialog.
     */
    override fun uploading(content: String) {
        val builder = QMUITipDialog.Builder(this)
        builder.setIconType(1)
        builder.setTipWord(content)
        mLogingDialog = builder.create()
        mLogingDialog!!.show()
    }

}
