package com.daltedex.literaturemodule.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.data.db.entity.Chapter;
import com.daltedex.test.NovelTestRunner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * DBHandler.inst keeps one BoxStore for the whole run (other tests may have stored rows in it), so
 * these tests use their own ids and remove what they stored.
 */
@RunWith(NovelTestRunner.class)
public class DBHandlerTest {

    private static final long A = 9900001L, B = 9900002L, C = 9900003L;

    private static Book book(long id, boolean shelfed, long lastTime) {
        Book book = new Book();
        book.setBookId(id);
        book.setBookTitle("title " + id);
        book.setShelfed(shelfed);
        book.setLastTime(lastTime);
        return book;
    }

    private static Chapter chapter(long uniqueId, long bookId, long chapterId, String content) {
        Chapter chapter = new Chapter();
        chapter.setChapterUniqueId(uniqueId);
        chapter.setBookId(bookId);
        chapter.setChapterId(chapterId);
        chapter.setTitle("chapter " + chapterId);
        chapter.setContent(content);
        return chapter;
    }

    private static List<Long> mine(List<Book> books) {
        List<Long> ids = new ArrayList<>();
        for (Book book : books) {
            if (book.getBookId() >= A && book.getBookId() <= C) {
                ids.add(book.getBookId());
            }
        }
        return ids;
    }

    @Test
    public void savesBooksUnderTheServerIdAndListsTheShelfByLastReadTime() {
        DBHandler db = DBHandler.Companion.getInstance();
        Book a = book(A, true, 100);
        a.setReadChapterId(4);
        db.saveBook(a);
        db.saveBooks(Arrays.asList(book(B, true, 300), book(C, false, 200)));

        Book read = db.getBook(A);
        assertEquals("title " + A, read.getBookTitle());
        assertEquals(4, read.getReadChapterId());
        assertEquals(Arrays.asList(B, A), mine(db.getShelfBooks()));

        // saving again under the same id updates the row
        db.saveBook(book(C, true, 400));
        assertEquals(Arrays.asList(C, B, A), mine(db.getShelfBooks()));

        db.removeBooksByIds(new ArrayList<>(Arrays.asList(A, B, C)));
        assertNull(db.getBook(A));
        assertEquals(0, mine(db.getAllBooks()).size());
    }

    @Test
    public void savesChaptersOncePerBookAndChapterIdInChapterOrder() {
        DBHandler db = DBHandler.Companion.getInstance();
        db.saveChapters(Arrays.asList(chapter(A * 1000 + 3, A, 3, "three"), chapter(A * 1000 + 1, A, 1, "one")));
        db.saveChapter(A, chapter(A * 1000 + 2, A, 2, "two"));
        db.saveChapter(B, chapter(B * 1000 + 1, B, 1, "other book"));
        // the same book and chapter again, under another unique id: the stored row takes the content
        db.saveChapter(A, chapter(777, A, 1, "one, revised"));

        List<Chapter> chapters = db.getChapters(A);
        assertEquals(3, chapters.size());
        assertEquals(Arrays.asList(1L, 2L, 3L), Arrays.asList(chapters.get(0).getChapterId(),
                chapters.get(1).getChapterId(), chapters.get(2).getChapterId()));
        assertEquals(A * 1000 + 1, chapters.get(0).getChapterUniqueId());
        assertEquals("one, revised", db.getChapter(A, 1).getContent());

        db.removeChaptersByBookId(Arrays.asList(A, B));
        assertEquals(0, db.getChapters(A).size());
        assertEquals(0, db.getChapters(B).size());
    }
}
