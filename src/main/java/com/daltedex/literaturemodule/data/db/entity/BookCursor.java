/*
 * Writes Book entities into the ObjectBox store. put reads each field through the entity's getters
 * and streams the values to the native cursor in a fixed series of collect calls. It then writes
 * the returned id back onto the entity. Property ids come from the Book_ metadata, and the nested
 * Factory is what Book_ hands out to create this cursor for a transaction.
 */
package com.daltedex.literaturemodule.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class BookCursor extends Cursor<Book> {
  /**
   * Id reads are delegated to Book_, whose getter takes the id from getBookId.
   */
  private static final Book_.BookIdGetter ID_GETTER = Book_.__ID_GETTER;

  /**
   * Property ids are cached once at class load and must match the ids declared in Book_. For
   * example, bookTitle resolves to 2 and bookBClassificationName to 21.
   */
  private final static int __ID_bookTitle = Book_.bookTitle.id;
  private final static int __ID_bookAuthor = Book_.bookAuthor.id;
  private final static int __ID_bookDesc = Book_.bookDesc.id;
  private final static int __ID_bookAClassification = Book_.bookAClassification.id;
  private final static int __ID_bookBClassification = Book_.bookBClassification.id;
  private final static int __ID_bookBClassificationName = Book_.bookBClassificationName.id;
  private final static int __ID_bookChapterNumber = Book_.bookChapterNumber.id;
  private final static int __ID_bookChapterNewest = Book_.bookChapterNewest.id;
  private final static int __ID_bookWordsNum = Book_.bookWordsNum.id;
  private final static int __ID_copyright_owner = Book_.copyright_owner.id;
  private final static int __ID_bookIsFinished = Book_.bookIsFinished.id;
  private final static int __ID_bookCoverImage = Book_.bookCoverImage.id;
  private final static int __ID_bookUploader = Book_.bookUploader.id;
  private final static int __ID_bookShowStatus = Book_.bookShowStatus.id;
  private final static int __ID_bookScore = Book_.bookScore.id;
  private final static int __ID_bookLatestUpdateTime = Book_.bookLatestUpdateTime.id;
  private final static int __ID_shelfed = Book_.shelfed.id;
  private final static int __ID_shelfTime = Book_.shelfTime.id;
  private final static int __ID_lastTime = Book_.lastTime.id;
  private final static int __ID_lastReadTime = Book_.lastReadTime.id;
  private final static int __ID_priorityShelf = Book_.priorityShelf.id;
  private final static int __ID_readChapterId = Book_.readChapterId.id;
  private final static int __ID_readChapterName = Book_.readChapterName.id;
  private final static int __ID_readPageByteLength = Book_.readPageByteLength.id;
  private final static int __ID_recordUpload = Book_.recordUpload.id;
  private final static int __ID_hasRead = Book_.hasRead.id;

  static final class Factory implements CursorFactory<Book> {
    @Override
    public Cursor<Book> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new BookCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  public BookCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
    super(tx, cursorHandle, Book_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(Book entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(Book entity) {
    // A null string is passed with property id 0 instead of its real id. That is the same id every
    // unused slot in these calls carries; for example, a book with no title leaves __id2 at 0.
    String bookTitle = entity.getBookTitle();
    int __id2 = bookTitle != null ? __ID_bookTitle : 0;
    String bookAuthor = entity.getBookAuthor();
    int __id3 = bookAuthor != null ? __ID_bookAuthor : 0;
    String bookDesc = entity.getBookDesc();
    int __id4 = bookDesc != null ? __ID_bookDesc : 0;
    String bookBClassificationName = entity.getBookBClassificationName();
    int __id22 = bookBClassificationName != null ? __ID_bookBClassificationName : 0;
    // The third argument is a sequence flag: 1 on this opening call, 0 on the two middle calls and
    // 2 on the closing one. The calls must therefore stay in this order, and the real key is
    // passed only on the last call, with 0 before it.
    collect400000(cursor, 0, 1, __id2, bookTitle, __id3, bookAuthor, __id4, bookDesc, __id22, bookBClassificationName);
    String copyright_owner = entity.getCopyright_owner();
    int __id23 = copyright_owner != null ? __ID_copyright_owner : 0;
    String bookCoverImage = entity.getBookCoverImage();
    int __id11 = bookCoverImage != null ? __ID_bookCoverImage : 0;
    String bookUploader = entity.getBookUploader();
    int __id12 = bookUploader != null ? __ID_bookUploader : 0;
    String bookShowStatus = entity.getBookShowStatus();
    int __id13 = bookShowStatus != null ? __ID_bookShowStatus : 0;
    collect400000(cursor, 0, 0, __id23, copyright_owner, __id11, bookCoverImage, __id12, bookUploader, __id13, bookShowStatus);
    String bookLatestUpdateTime = entity.getBookLatestUpdateTime();
    int __id25 = bookLatestUpdateTime != null ? __ID_bookLatestUpdateTime : 0;
    String readChapterName = entity.getReadChapterName();
    int __id28 = readChapterName != null ? __ID_readChapterName : 0;
    // Each collect variant has a fixed set of string and numeric slots. Slots this entity does not
    // need get id 0 with null or zero values, which is why the numeric fields are spread over two
    // calls.
    collect313311(cursor, 0, 0, __id25, bookLatestUpdateTime, __id28, readChapterName, 0, null, 0, null, __ID_shelfTime, entity.getShelfTime(), __ID_lastTime, entity.getLastTime(), __ID_lastReadTime, entity.getLastReadTime(), __ID_bookAClassification, entity.getBookAClassification(), __ID_bookBClassification, entity.getBookBClassification(), __ID_bookChapterNumber, entity.getBookChapterNumber(), 0, 0, 0, 0);
    // A second call of the same shape carries the remaining numeric fields; all its string slots
    // are unused.
    collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_readChapterId, entity.getReadChapterId(), __ID_bookChapterNewest, entity.getBookChapterNewest(), __ID_bookWordsNum, entity.getBookWordsNum(), __ID_bookIsFinished, entity.getBookIsFinished(), __ID_bookScore, entity.getBookScore(), __ID_priorityShelf, entity.getPriorityShelf(), 0, 0, 0, 0);
    // Booleans are stored as ints, with true as 1 and false as 0. This closing call uses getBookId
    // as the record key and returns the id the record was stored under.
    long __insertedId = collect004000(cursor, entity.getBookId(), 2, __ID_readPageByteLength, entity.getReadPageByteLength(), __ID_shelfed, entity.getShelfed() ? 1 : 0, __ID_recordUpload, entity.getRecordUpload() ? 1 : 0, __ID_hasRead, entity.getHasRead() ? 1 : 0);
    // Writing the returned id back means the entity holds the id it was stored under, which is
    // also what getId later reports.
    entity.setBookId(__insertedId);
    return __insertedId;
  }
}
