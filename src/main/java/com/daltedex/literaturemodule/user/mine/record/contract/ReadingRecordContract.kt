/*
 * Defines the MVP contract for the reading-record screen. The model returns RxJava streams for
 * fetching, removing and uploading records, and the presenter exposes user actions keyed by list
 * position. The view receives results as DataWrapper lists or as plain success, failure and empty
 * signals.
 */
package com.daltedex.literaturemodule.user.mine.record.contract

import com.daltedex.library.mvp.contract.IModelContract
import com.daltedex.library.mvp.contract.IPresenterContract
import com.daltedex.library.mvp.contract.IViewContract
import com.daltedex.literaturemodule.book.read.RecordUpload
import com.daltedex.literaturemodule.book.read.UploadResult
import com.daltedex.literaturemodule.data.net.module.record.ReadRecordResult
import com.daltedex.literaturemodule.global.DataWrapper

import io.reactivex.Observable

import java.util.ArrayList

interface ReadingRecordContract {

    interface IModel : IModelContract {
        fun fetchReadingRecord(): Observable<ReadRecordResult>

        /**
         * The defaults are bookId 0 with all false, and when all is true ReadingRecordModel
         * ignores bookId.
         */
        fun removeReadingRecord(bookId: Long = 0, all: Boolean = false): Observable<ReadRecordResult>

        fun uploadReadRecord(uploadList: MutableList<RecordUpload>): Observable<UploadResult>
    }

    interface IView : IViewContract {
        fun onFetchSuccess(list: ArrayList<DataWrapper>)

        /**
         * The position lets the view drop a single row, while all signals that the whole list was
         * cleared.
         */
        fun removeSuccess(all: Boolean, position: Int)

        fun removeFailed()

        fun emptyData()

        fun addShelfSuccess(list: ArrayList<DataWrapper>)

        fun sortSuccess(list: ArrayList<DataWrapper>, position: Int)
    }

    interface IPresenter : IPresenterContract {
        fun fetchReadingRecord()

        fun removeReadingRecord(position: Int, all: Boolean = false)

        fun addShelf(position: Int)

        fun sortItem(position: Int)
    }
}
