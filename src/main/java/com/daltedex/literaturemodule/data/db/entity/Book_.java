/*
 * Describes the Book entity to ObjectBox: its entity and database names, entity id, one Property
 * per stored field, the id property, an id getter and the factory that makes BookCursor. Queries
 * reference the Property constants, and BookCursor reads their ids to address fields when writing.
 * The static fields depend on one another, so their declaration order matters, because Java runs
 * static initialisers from top to bottom.
 */
package com.daltedex.literaturemodule.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Book". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Book_ implements EntityInfo<Book> {
  public static final String __DB_NAME = "books";

  public static final int __ENTITY_ID = 1;

  public static final String __ENTITY_NAME = "Book";

  public static final Class<Book> __ENTITY_CLASS = Book.class;

  /**
   * Creates a BookCursor for each transaction. The two classes refer to each other, since
   * BookCursor takes its id getter and property ids from here.
   */
  public static final CursorFactory<Book> __CURSOR_FACTORY = new BookCursor.Factory();

  static final BookIdGetter __ID_GETTER = new BookIdGetter();

  /**
   * Must be declared before the Property constants, because each of them is built with __INSTANCE;
   * if it were moved below them, they would receive null.
   */
  public static final Book_ __INSTANCE = new Book_();

// @formatter:off
  public static final Property<Book> bookId = new Property<>(__INSTANCE, 0, 1, long.class, "bookId", true, "book_id");

  /**
   * Arguments, as used throughout: the owning entity info, ordinal, property id, Java type, field
   * name, whether it is the id, and database column name. Only bookId above is flagged as the id.
   */
  public static final Property<Book> bookTitle = new Property<>(__INSTANCE, 1, 2, String.class, "bookTitle", false, "book_title");

  public static final Property<Book> bookAuthor = new Property<>(__INSTANCE, 2, 3, String.class, "bookAuthor", false, "book_author");

  public static final Property<Book> bookDesc = new Property<>(__INSTANCE, 3, 4, String.class, "bookDesc", false, "book_desc");

  public static final Property<Book> bookAClassification = new Property<>(__INSTANCE, 4, 5, int.class, "bookAClassification", false, "book_a_classification");

  public static final Property<Book> bookBClassification = new Property<>(__INSTANCE, 5, 6, int.class, "bookBClassification", false, "book_b_classification");

  /**
   * Ordinal and id differ here. The ordinal 6 is this property's position in __ALL_PROPERTIES,
   * while the id 21 is the number BookCursor passes when writing the field, so ids need not follow
   * ordinal order.
   */
  public static final Property<Book> bookBClassificationName = new Property<>(__INSTANCE, 6, 21, String.class, "bookBClassificationName", false, "book_b_classification_name");

  public static final Property<Book> bookChapterNumber = new Property<>(__INSTANCE, 7, 7, int.class, "bookChapterNumber", false, "book_chapter_number");

  /**
   * The column name, book_chapter_number_newest, does not follow the field name the way most
   * others do; queries by column name must use it as written.
   */
  public static final Property<Book> bookChapterNewest = new Property<>(__INSTANCE, 8, 8, int.class, "bookChapterNewest", false, "book_chapter_number_newest");

  public static final Property<Book> bookWordsNum = new Property<>(__INSTANCE, 9, 9, int.class, "bookWordsNum", false, "book_words_num");

  /**
   * Uses the shorter constructor, with no id flag or column name; shelfed below does the same.
   */
  public static final Property<Book> copyright_owner = new Property<>(__INSTANCE, 10, 22, String.class, "copyright_owner");

  public static final Property<Book> bookIsFinished = new Property<>(__INSTANCE, 11, 10, int.class, "bookIsFinished", false, "book_is_finished");

  public static final Property<Book> bookCoverImage = new Property<>(__INSTANCE, 12, 11, String.class, "bookCoverImage", false, "book_cover_image");

  public static final Property<Book> bookUploader = new Property<>(__INSTANCE, 13, 12, String.class, "bookUploader", false, "book_uploader");

  public static final Property<Book> bookShowStatus = new Property<>(__INSTANCE, 14, 13, String.class, "bookShowStatus", false, "book_show_status");

  public static final Property<Book> bookScore = new Property<>(__INSTANCE, 15, 14, int.class, "bookScore", false, "book_score");

  public static final Property<Book> bookLatestUpdateTime = new Property<>(__INSTANCE, 16, 25, String.class, "bookLatestUpdateTime", false, "book_latest_update_time");

  public static final Property<Book> shelfed = new Property<>(__INSTANCE, 17, 15, boolean.class, "shelfed");

  public static final Property<Book> shelfTime = new Property<>(__INSTANCE, 18, 16, long.class, "shelfTime", false, "shelf_time");

  public static final Property<Book> lastTime = new Property<>(__INSTANCE, 19, 17, long.class, "lastTime", false, "last_time");

  public static final Property<Book> lastReadTime = new Property<>(__INSTANCE, 20, 26, long.class, "lastReadTime", false, "last_read_time");

  public static final Property<Book> priorityShelf = new Property<>(__INSTANCE, 21, 18, int.class, "priorityShelf", false, "priority_shelf");

  public static final Property<Book> readChapterId = new Property<>(__INSTANCE, 22, 19, long.class, "readChapterId", false, "read_chapter_id");

  public static final Property<Book> readChapterName = new Property<>(__INSTANCE, 23, 28, String.class, "readChapterName", false, "read_chapter_name");

  public static final Property<Book> readPageByteLength = new Property<>(__INSTANCE, 24, 27, int.class, "readPageByteLength", false, "read_page_byte_length");

  public static final Property<Book> recordUpload = new Property<>(__INSTANCE, 25, 29, boolean.class, "recordUpload", false, "record_upload");

  /**
   * The ordinals run from 0 to 26 in the same order as __ALL_PROPERTIES below. A new property
   * needs the next ordinal, an entry in that array and an id not already used.
   */
  public static final Property<Book> hasRead = new Property<>(__INSTANCE, 26, 24, boolean.class, "hasRead", false, "has_read");
// @formatter:on

  @SuppressWarnings("unchecked")
  public static final Property<Book>[] __ALL_PROPERTIES = new Property[] {
    bookId,
    bookTitle,
    bookAuthor,
    bookDesc,
    bookAClassification,
    bookBClassification,
    bookBClassificationName,
    bookChapterNumber,
    bookChapterNewest,
    bookWordsNum,
    copyright_owner,
    bookIsFinished,
    bookCoverImage,
    bookUploader,
    bookShowStatus,
    bookScore,
    bookLatestUpdateTime,
    shelfed,
    shelfTime,
    lastTime,
    lastReadTime,
    priorityShelf,
    readChapterId,
    readChapterName,
    readPageByteLength,
    recordUpload,
    hasRead
  };

  /**
   * bookId also serves as the id property that getIdProperty returns.
   */
  public static final Property<Book> __ID_PROPERTY = bookId;

  @Override
  public Class<Book> getEntityClass() {
    return Book.class;
  }

  /**
   * These getters return literals, so they must stay equal to __ENTITY_NAME, __DB_NAME and
   * __ENTITY_ID above if those change.
   */
  @Override
  public String getEntityName() {
    return "Book";
  }

  @Override
  public String getDbName() {
    return "books";
  }

  @Override
  public int getEntityId() {
    return 1;
  }

  @Override
  public Property<Book>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<Book> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<Book> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<Book> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  /**
   * Reads a Book's id from getBookId. BookCursor.put passes that same field as the record key and
   * sets it after writing.
   */
  static final class BookIdGetter implements IdGetter<Book> {
    @Override
    public long getId(Book object) {
      return object.getBookId();
    }
  }
}
