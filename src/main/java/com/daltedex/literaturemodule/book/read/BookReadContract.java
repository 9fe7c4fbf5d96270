/*
 * Declares the MVP contract for the book reading screen, pairing a View that shows book, shelf,
 * loading and chapter states with a Presenter that loads and saves books and chapters. Book and
 * chapter loading comes as separate Observable sources per layer: memory (chapters only), database
 * and network. Plain void methods such as getBook and getChapter report back through View
 * callbacks. Because the Presenter also extends OnPageChangeListener, page-turn events go straight
 * to it.
 */
package com.daltedex.literaturemodule.book.read;

import com.daltedex.literaturemodule.book.read.page.OnPageChangeListener;
import com.daltedex.literaturemodule.book.read.page.StringAdapter;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.data.db.entity.Chapter;
import com.daltedex.literaturemodule.global.base.BasePresenter;
import com.daltedex.literaturemodule.global.base.BaseView;

import io.reactivex.Observable;

import java.util.List;

public interface BookReadContract {

    interface View extends BaseView<Presenter> {

        /**
         * Spelled out in full because inside this contract the bare name View means the nested
         * interface.
         */
        android.view.View getView();

        /**
         * The presenter hands the adapter that feeds pages to the reader through this call.
         */
        void setPageAdapter(StringAdapter pageAdapter);

        void onAddShelfSuccess();

        void onGetBookSuccess(Book book);

        /**
         * Failure still passes a Book, so the view gets an object rather than only an error
         * signal.
         */
        void onGetBookFail(Book book);

        void onShowLoadingView();

        void openChapter(long chapterId);

        void onChapterChange(long chapterId);

        void showSnack(String msg);
    }

    interface Presenter extends BasePresenter, OnPageChangeListener {

        void saveBook(Book book);

        void getBook(long bookId);

        void addShelf();

        int getCurrentChapterId();

        int getAllChapterSize();

        Observable<Book> getBookFromDB(long bookId);

        /**
         * Unlike getBookFromDB, this source also loads the book's chapters.
         */
        Observable<Book> getBookAndChaptersFromDB(long bookId);

        Observable<Book> fetchBookFromNet(long bookId);

        void getChapter(Book book, long chapterId);

        Observable<Chapter> getChapterFromMem(long bookId, long chapterId);

        Observable<Chapter> getChapterFromDB(long bookId, long chapterId);

        Observable<Chapter> fetchChapterFromNet(long bookId, long chapterId);

        /**
         * Takes a count as well as a start chapter id, so one request returns a list of chapters.
         */
        Observable<List<Chapter>> fetchChaptersFromNet(long bookId, long chapterId, int size);

        void cacheChapterOne(long bookId, long chapterId);

        /**
         * Counterpart of cacheChapterOne that takes a size, so several chapters are cached in one
         * call.
         */
        void cacheChapterFromNet(long bookId, long chapterId, int size);

        void uploadReadRecord(List<RecordUpload> readRecords);

        /**
         * 记录当前阅读位置信息
         */
        void recordCurReadPos();
    }
}
