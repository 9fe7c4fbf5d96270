/*
 * Runs the reading-record screen. It asks the presenter for records and swaps
 * reading_record_container between loading, error, empty and list fragments as the IView callbacks
 * arrive. List events (click, long click, confirmed removal, add to shelf) come in through
 * IReadRecordCallback and go to the presenter. The presenter's success callbacks then update the
 * list fragment, which only onFetchSuccess creates, so those callbacks depend on a successful
 * fetch. An RxBus subscription made in initData asks the presenter to re-sort the last clicked
 * item, and onDestroy disposes it.
 */
package com.daltedex.literaturemodule.user.mine.record

import android.view.View
import android.widget.ImageView

import com.daltedex.library.mvp.activity.BaseMvpAppCompatActivity
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ToastUtil
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.page.EmptyFragment
import com.daltedex.literaturemodule.global.base.page.ErrorFragment
import com.daltedex.literaturemodule.global.base.page.LoadingFragment
import com.daltedex.literaturemodule.global.base.page.RetryListener
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.user.mine.record.callback.IReadRecordCallback
import com.daltedex.literaturemodule.user.mine.record.contract.ReadingRecordContract
import com.daltedex.literaturemodule.user.mine.record.presenter.ReadingRecordPresenter
import com.daltedex.literaturemodule.utils.FragmentUtil

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ReadingRecordActivity : BaseMvpAppCompatActivity<ReadingRecordContract.IPresenter>(), ReadingRecordContract.IView, RetryListener, IReadRecordCallback {

    /**
     * Clear-all button. emptyData removes its listener, so an empty list cannot open the clear
     * dialog again.
     */
    private lateinit var mClear: View
    private lateinit var mReadingRecordFragment: ReadingRecordFragment
    /**
     * Position of the last clicked item. It stays -1 until onItemClick runs, and the upload event
     * ignores -1.
     */
    private var mClickPosition = -1
    /**
     * Holds the RxBus subscription from initData until onDestroy disposes it.
     */
    private var mCompositeDisposable = CompositeDisposable()

    private fun clearAllReadingRecord() {
        Log.d(TAG, "clear all reading record")
        // Position 0 with the clear flag true marks a clear-all request rather than a single
        // removal. When removeSuccess gets the flag true, it empties the whole list.
        val dialog = RemoveRecordDialog.newInstance(0, true, "此操作将清空所有阅读记录，确定清空吗？")
        dialog.show(supportFragmentManager, "remove_record")
    }

    override fun adapterNoItem() {
        emptyData()
    }

    override fun addShelf(bookId: Int) {
        presenter.addShelf(bookId)
    }

    override fun addShelfSuccess(result: ArrayList<DataWrapper>) {
        mReadingRecordFragment.updateItem(result)
    }

    override fun dismissLoading() {
    }

    override fun emptyData() {
        // Skips the fragment transaction once the activity is finishing, since results can arrive
        // after the user has left.
        if (isFinishing) return
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.reading_record_container, EmptyFragment.newInstance(R.drawable.ic_no_reading_record))
        mClear.setOnClickListener(null)
    }

    override fun getLayoutId() = R.layout.activity_reading_record

    override fun initData() {
        super.initData()

        // Once a reading record is uploaded, move the last clicked item into its new place
        RxBus.getIns().toObservable("upload_reading_record", String::class.java)
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                // Runs on the io thread chosen above, so presenter.sortItem is called off the main
                // thread.
                override fun onNext(t: String) {
                    if (mClickPosition != -1) {
                        presenter.sortItem(mClickPosition)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
        // The fetch starts only after the upload subscription is in place.
        presenter.fetchReadingRecord()
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_reading_record_back).setOnClickListener {
            finish()
        }
        mClear = findViewById(R.id.tv_clear_all)
        mClear.setOnClickListener {
            Stat.record("path_reading_record", "key_record_clear", "click")
            clearAllReadingRecord()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.dispose()
    }

    override fun onFetchSuccess(result: ArrayList<DataWrapper>) {
        if (isFinishing) return
        // This is the only assignment of mReadingRecordFragment. addShelfSuccess, removeSuccess
        // and sortSuccess touch the lateinit field, so they throw if this has not run.
        mReadingRecordFragment = ReadingRecordFragment.newInstance(result)
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.reading_record_container, mReadingRecordFragment)
    }

    override fun onItemClick(position: Int) {
        mClickPosition = position
    }

    override fun onItemLongClick(position: Int, title: String) {
        Log.d(TAG, "remove reading record item")
        // The tapped position goes into the dialog with the clear flag false, so a confirmed
        // removal drops only that row.
        val dialog = RemoveRecordDialog.newInstance(position, false, String.format("此操作将删除《%s》这条阅读记录，确认删除吗？", title))
        dialog.show(supportFragmentManager, "remove_record_item")
    }

    override fun registerPresenter() = ReadingRecordPresenter::class.java

    override fun removeFailed() {
        ToastUtil.show( "删除失败！")
    }

    override fun removeRecord(position: Int, isClear: Boolean) {
        presenter.removeReadingRecord(position, isClear)
    }

    /**
     * With isClear true, the fragment's list is emptied and the empty page replaces it. Otherwise
     * only the row at position goes; for example, position 2 drops the third row.
     */
    override fun removeSuccess(isClear: Boolean, position: Int) {
        if (isClear) {
            mReadingRecordFragment.clear()
            emptyData()
        } else {
            mReadingRecordFragment.removeItem(position)
        }
    }

    override fun retry() {
        presenter.fetchReadingRecord()
    }

    override fun showError(errMes: String) {
        // The activity passes itself as the RetryListener, so a retry from the error page calls
        // retry() and fetches again.
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.reading_record_container, ErrorFragment.newInstance(this))
    }

    override fun showLoading() {
        FragmentUtil.replaceFragment(supportFragmentManager, R.id.reading_record_container, LoadingFragment.newInstance())
    }

    override fun sortSuccess(result: ArrayList<DataWrapper>, position: Int) {
        mReadingRecordFragment.sortItem(result, position)
    }

    companion object {
        private val TAG = ReadingRecordActivity::class.java.simpleName
    }
}
