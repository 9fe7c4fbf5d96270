package com.daltedex.literaturemodule.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import com.daltedex.library.R;
import com.daltedex.library.app.AppMaster;
import com.daltedex.library.net.model.ApiException;
import com.daltedex.library.net.observer.BaseNetObserver;
import com.daltedex.library.utils.rx.RxExKt;
import com.daltedex.literaturemodule.book.store.model.StoreContainerModel;
import com.daltedex.literaturemodule.data.net.module.book.BookResponse;
import com.daltedex.literaturemodule.data.net.module.book.ChapterBean;
import com.daltedex.literaturemodule.data.net.module.book.ChapterResponse;
import com.daltedex.literaturemodule.data.net.module.store2.StoreResult2;
import com.daltedex.stubserver.StubServer;
import com.daltedex.test.NovelTestRunner;
import io.reactivex.Observable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(NovelTestRunner.class)
public class NetHandlerTest {

    private static final long BOOK = 10001L;

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Subscribes the way the app does (subscribeNet) and returns what reached the handlers. */
    private static <T> List<Object> subscribeNet(Observable<T> source) {
        final List<Object> got = new ArrayList<>();
        RxExKt.subscribeNet(source, (BaseNetObserver<T> o) -> {
            o.onNextEx(t -> {
                got.add(t);
                return Unit.INSTANCE;
            });
            o.onErrorEx(e -> {
                got.add(e);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        return got;
    }

    private static int errorCode(List<Object> got) {
        assertEquals(1, got.size());
        return ((ApiException) got.get(0)).getErrorCode();
    }

    @Test
    public void fetchesABookItsChaptersAndAStorePageFromTheServer() throws Exception {
        StubServer.start(0);

        BookResponse book = NetHandler.Companion.getInstance().fetchBook(BOOK).blockingFirst();
        assertEquals(2000, book.resultCode);
        assertEquals(BOOK, book.result.bookDetail.bookId);
        assertNotNull(book.result.bookDetail.bookTitle);

        // the reader passes (bookId, chapterId, count)
        ChapterResponse chapters = NetHandler.Companion.getInstance().fetchChapter(BOOK, 2, 2).blockingFirst();
        assertEquals(2, chapters.result.content.size());
        ChapterBean second = chapters.result.content.get(0);
        assertEquals(BOOK, second.bookId);
        assertEquals(2, second.chapterId);
        assertFalse(second.chapterContent.isEmpty());
        assertEquals(3, chapters.result.content.get(1).chapterId);

        StoreResult2 store = new StoreContainerModel().fetchStore(1).blockingFirst();
        assertFalse(store.allSectionInfo.isEmpty());
        assertTrue(store.storeBooks.get(0).bookId > 0);
    }

    @Test
    public void subscribeNetMapsFailuresToTheAppsErrorCodes() throws Exception {
        // the server gone: connection refused
        String base = StubServer.start(0).getBaseUrl();
        StubServer.stop();
        System.setProperty(StubServer.BASE_PROPERTY, base);
        try {
            assertEquals(-10002, errorCode(subscribeNet(NetHandler.Companion.getInstance().fetchBook(BOOK))));
        } finally {
            System.clearProperty(StubServer.BASE_PROPERTY);
        }
        assertEquals(-10001, errorCode(subscribeNet(Observable.error(new SocketTimeoutException()))));
        assertEquals(4004, errorCode(subscribeNet(Observable.error(new ApiException(4004, "no such book")))));
        assertEquals(-10000, errorCode(subscribeNet(Observable.error(new IllegalStateException("bad json")))));

        // offline: the request is not made, and the handler hears -10001 with the offline text
        Context context = AppMaster.INSTANCE.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        List<Object> got = subscribeNet(Observable.just("book"));
        assertEquals(-10001, errorCode(got));
        assertEquals(context.getString(R.string.a_0210), ((ApiException) got.get(0)).getErrorMsg());
    }
}
