package com.daltedex.literaturemodule.quit.contract

import com.daltedex.library.mvp.contract.IModelContract
import com.daltedex.library.mvp.contract.IPresenterContract
import com.daltedex.library.mvp.contract.IViewContract
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.net.module.book.BookResult
import io.reactivex.Observable

interface QuitReminderContract {
    interface IPresenter : IPresenterContract {
        fun getBook(bookId: Long)
    }

    interface IModel : IModelContract {
        fun getBook(bookId: Long): Observable<BookResult>
    }

    interface IView : IViewContract {
        fun onGetBookSuccess(book: Book)
    }
}
