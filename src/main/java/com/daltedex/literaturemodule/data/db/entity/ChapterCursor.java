/*
 * Writes Chapter entities into the ObjectBox store in a single native collect call, keyed by the
 * chapter's unique id, then writes the stored id back onto the entity. Property ids come from
 * Chapter_, and the nested Factory is what creates this cursor for a transaction.
 */
package com.daltedex.literaturemodule.data.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ChapterCursor extends Cursor<Chapter> {
  private static final Chapter_.ChapterIdGetter ID_GETTER = Chapter_.__ID_GETTER;

  private final static int __ID_chapterId = Chapter_.chapterId.id;
  private final static int __ID_bookId = Chapter_.bookId.id;
  private final static int __ID_title = Chapter_.title.id;
  private final static int __ID_content = Chapter_.content.id;

  static final class Factory implements CursorFactory<Chapter> {
    @Override
    public Cursor<Chapter> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new ChapterCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  public ChapterCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
    super(tx, cursorHandle, Chapter_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(Chapter entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(Chapter entity) {
    String title = entity.getTitle();
    int __id2 = title != null ? __ID_title : 0;
    String content = entity.getContent();
    int __id3 = content != null ? __ID_content : 0;
    // The flag 3 combines the opening 1 and closing 2 seen in BookCursor.put, because the whole
    // entity fits in one call. chapterId and bookId are written as ordinary fields, separate from
    // getChapterUniqueId, which is the key. A null title or content goes with property id 0.
    long __insertedId = collect313311(cursor, entity.getChapterUniqueId(), 3, __id2, title, __id3, content, 0, null, 0, null, __ID_chapterId, entity.getChapterId(), __ID_bookId, entity.getBookId(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    // The returned id is stored in chapterUniqueId, the field getId reads back through the id
    // getter.
    entity.setChapterUniqueId(__insertedId);
    return __insertedId;
  }
}
