/*
 * Fetches one book list by id from StoreService, passing the BaseModel token, and maps the reply
 * through HttpResultFunc into a BookListResult observable.
 */
package com.daltedex.literaturemodule.book.store.model

import com.daltedex.library.mvp.model.BaseModel
import com.daltedex.library.net.model.HttpResultFunc
import com.daltedex.library.net.service.RetrofitHolder
import com.daltedex.literaturemodule.book.store.booklist.BookListResult
import com.daltedex.literaturemodule.book.store.contract.BookListContract
import com.daltedex.literaturemodule.book.store.service.StoreService
import io.reactivex.Observable

class BookListModel : BaseModel(), BookListContract.IModel {

    private val service: StoreService
        get() = synchronized(this) {

            RetrofitHolder.mRetrofit!!.create(StoreService::class.java)

        }

    override fun fetchBookList(bookListId: String): Observable<BookListResult> {

        return service.fetchBookList(token, bookListId).map<BookListResult>(HttpResultFunc<BookListResult>())

    }

}
