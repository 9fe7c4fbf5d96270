/*
 * Fetches recommended books for a read-retain dialog and keeps them in a shared list.
 * fetchReadRetainRecommendBook checks a stored flag, then subscribes to the network call on the io
 * scheduler. On a success code it merges two parallel lists from the response into
 * ReadRetainRecommendBook entries in bookList. getBooks later reads that list, so it only has
 * content after a fetch has emitted, and the fetch itself returns before any data arrives.
 */
package com.daltedex.literaturemodule.book.read.dialog

import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.retain.ReadRetainRecommendBook
import com.daltedex.literaturemodule.data.net.module.retain.ReadRetainResponse
import com.daltedex.literaturemodule.data.net.module.retain.ReadRetainResult
import com.daltedex.literaturemodule.data.net.module.retain.RecommendedBooksInfoBean
import com.daltedex.literaturemodule.data.net.module.retain.RecommendedExtraInfoBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object ReadRetainRcommendBookManager {
    
    /**
     * Shared by every caller of this object; written only by the fetch callback and read through
     * getBooks.
     */
    var bookList: MutableList<ReadRetainRecommendBook> = ArrayList()

    
    
    /**
     * Errors and completion are ignored and the subscription is not kept, so a failed request
     * leaves bookList as it was.
     */
    fun fetchReadRetainRecommendBook() {
        // The default of false means a missing flag still allows the fetch; once the flag is true,
        // no request is made.
        if (SPUtil.inst!!.getBoolean("read_retain_dialog_show", false)) {
            return
        }
        NetHandler.inst.readRetainRecommendBook()
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<ReadRetainResponse> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: ReadRetainResponse) {
                    if(data.resultCode == 2000){
                        val result: ReadRetainResult? = data.result
                        if (result != null){
                            val recommendedBooksInfoBean: List<RecommendedBooksInfoBean>? = result.recommendedBooksInfo
                            val recommendedExtraInfoBean: List<RecommendedExtraInfoBean>? = result.recommendedExtraInfo
                            // bookList is replaced only when the book list is non-empty and the
                            // extra list has an entry for each book. Other result codes, a null
                            // result or short lists leave the previous books in place.
                            if (recommendedBooksInfoBean != null && recommendedBooksInfoBean.size > 0 && recommendedExtraInfoBean != null){
                                // Example: 3 books with 2 extras skips the update, while 3 books
                                // with 4 extras builds 3 entries and the fourth extra goes unused.
                                if(recommendedExtraInfoBean.size >= recommendedBooksInfoBean.size){
                                    // Clearing happens only after the checks pass, so an unusable
                                    // response never empties the list.
                                    bookList.clear()
                                    // Book info and extra info are paired by index
                                    recommendedBooksInfoBean.forEachIndexed { index, recommendedBooksInfoBean ->
                                        val book = ReadRetainRecommendBook()
                                        book.bookAuthor = recommendedBooksInfoBean.bookAuthor
                                        book.bookId = recommendedBooksInfoBean.bookId
                                        book.bookBClassificationName = recommendedBooksInfoBean.bookBClassificationName
                                        book.bookCoverImage = recommendedBooksInfoBean.bookCoverImage
                                        book.bookTitle = recommendedBooksInfoBean.bookTitle
                                        book.star = recommendedExtraInfoBean.get(index).star
                                        book.rate = recommendedExtraInfoBean.get(index).rate
                                        book.content = recommendedExtraInfoBean.get(index).content
                                        bookList.add(book);
                                    }
                                }
                            }

                        }
                    }
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * Returns a new list, so callers can change it without touching bookList; with ids 5, 7, 5 and
     * id 5 the result holds only the book with id 7.
     */
    fun getBooks(id: Int): List<ReadRetainRecommendBook> {
        val list = ArrayList<ReadRetainRecommendBook>()
        bookList.filterTo(list) { it.bookId != id }
        return list
    }
}
