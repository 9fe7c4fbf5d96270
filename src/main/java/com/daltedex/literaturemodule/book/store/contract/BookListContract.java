/*
 * Defines the MVP contract for a book-list screen. The presenter takes a book-list id and asks the
 * model for an RxJava Observable of the result. It then reports progress, failure or the loaded
 * list back to the view. It also adds a book to the shelf and reports that outcome to the view as
 * a boolean.
 */
package com.daltedex.literaturemodule.book.store.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.literaturemodule.book.store.booklist.BookListBean;
import com.daltedex.literaturemodule.book.store.booklist.BookListEntrance;
import com.daltedex.literaturemodule.book.store.booklist.BookListResult;
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;

import io.reactivex.Observable;

public interface BookListContract {
    interface IView extends IViewContract {
        void fetchingBookList();

        void fetchFail();

        void onFetchBookListSuccess(BookListBean bookDetailBean);

        void showSnack(String text);

        void onAddShelfResult(boolean isSuccess);
    }

    interface IPresenter extends IPresenterContract {
        void fetchBookList(String bookListId);

        void addShelf(BookListEntrance entrance, BookDetailBean bookDetail);
    }

    interface IModel extends IModelContract {
        Observable<BookListResult> fetchBookList(String bookListId);
    }
}
