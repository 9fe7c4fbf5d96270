/*
 * Shows the reading records passed in as serialized fragment arguments, handing them to
 * ReadingRecordAdapter once the view exists. The host, cast to IReadRecordCallback in onAttach,
 * receives adapter events. It later calls clear, removeItem, sortItem and updateItem to replace
 * the adapter's list. An RxBus subscription observed on the main thread marks a record as shelved
 * when its book id is broadcast. It edits mResult, the list given at creation, and resubmits that
 * list whole. Subscriptions are disposed in onDestroy.
 */
package com.daltedex.literaturemodule.user.mine.record

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daltedex.dialer.base.fragment.BaseFragment
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.record.ReadRecordBean
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.user.mine.record.callback.IReadRecordCallback

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ReadingRecordFragment : BaseFragment() {

    private lateinit var mAdapter: ReadingRecordAdapter
    private var mReadRecordCallback: IReadRecordCallback? = null
    private lateinit var mRecyclerView: RecyclerView
    private var mResult: ArrayList<DataWrapper>? = null
    /**
     * Keeps the shelf subscription from onCreate until onDestroy disposes it.
     */
    private val mCompositeDisposable = CompositeDisposable()

    fun clear() {
        mAdapter.clear()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // This is null when the host does not implement the callback, and the adapter then reports
        // events to no one.
        mReadRecordCallback = context as? IReadRecordCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the list stored by newInstance. The result is null if the key is missing or is not
        // an ArrayList, and onViewCreated's !! then throws.
        arguments?.let {
            @Suppress("UNCHECKED_CAST")
            mResult = it.getSerializable("data") as? ArrayList<DataWrapper>
        }
        // Mark the matching record as shelved when its book is added to the shelf
        RxBus.getIns().toObservable("key_add_shelf", String::class.java)
                .observeOn(Schedulers.from { command -> Handler(Looper.getMainLooper()).post(command) })
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    // Runs on the main thread, because the scheduler posts each task to a
                    // main-looper Handler, so the adapter can be updated directly. The payload is
                    // a book id as text: "42" flags the first record whose bookId is 42, then
                    // returns.
                    override fun onNext(t: String) {
                        Log.d("BookReadPresenter.RXBUS_KEY_ADD_SHELF", "update")
                        val id = t.toLong()
                        mResult?.let { dataList ->
                            for ((index, item) in dataList.withIndex()) {
                                // Assumes every entry wraps a ReadRecordBean; any other payload
                                // fails this cast.
                                val bookReadBean = item.any as ReadRecordBean
                                if (id == bookReadBean.bookId) {
                                    bookReadBean.shelfed = true
                                    // The bean is flagged, then a clone goes into a new
                                    // DataWrapper. The entry now differs by reference from the one
                                    // the differ holds.
                                    dataList[index] = DataWrapper(bookReadBean.clone(), DataWrapperKind.ReadingRecord)
                                    updateItem(dataList)
                                    return
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        Stat.record("path_reading_record", "key_record_show", "show")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_reading_record, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = view.findViewById(R.id.rv_reading_record)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        mAdapter = ReadingRecordAdapter().apply {
            // Needs the "data" argument from newInstance, because a null mResult throws here.
            setData(mResult!!)
            readRecordCallback = mReadRecordCallback
        }
        mRecyclerView.adapter = mAdapter
    }

    fun removeItem(position: Int) {
        // -1 means no valid row and is ignored; any other position is passed to the adapter, which
        // throws if it is out of range.
        if (position != -1) {
            mAdapter.removeData(position)
        }
    }

    fun sortItem(result: ArrayList<DataWrapper>, position: Int) {
        mAdapter.setData(result)
    }

    fun updateItem(result: ArrayList<DataWrapper>) {
        // Replaces the whole adapter list; the differ works out which rows changed.
        mAdapter.setData(result)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Use this instead of the constructor, because onCreate and onViewCreated depend on the
         * "data" argument it stores.
         */
        fun newInstance(data: ArrayList<DataWrapper>): ReadingRecordFragment {
            return ReadingRecordFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data", data)
                }
            }
        }
    }

}
