package com.daltedex.literaturemodule.data.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Chapter". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Chapter_ implements EntityInfo<Chapter> {
  public static final String __DB_NAME = "Chapter";

  public static final int __ENTITY_ID = 2;

  public static final String __ENTITY_NAME = "Chapter";

  public static final Class<Chapter> __ENTITY_CLASS = Chapter.class;

  public static final CursorFactory<Chapter> __CURSOR_FACTORY = new ChapterCursor.Factory();

  static final ChapterIdGetter __ID_GETTER = new ChapterIdGetter();

  public static final Chapter_ __INSTANCE = new Chapter_();

// @formatter:off
  public static final Property<Chapter> chapterUniqueId = new Property<>(__INSTANCE, 0, 1, long.class, "chapterUniqueId", true, "chapterUniqueId");

  public static final Property<Chapter> chapterId = new Property<>(__INSTANCE, 1, 2, long.class, "chapterId");

  public static final Property<Chapter> bookId = new Property<>(__INSTANCE, 2, 3, long.class, "bookId");

  public static final Property<Chapter> title = new Property<>(__INSTANCE, 3, 4, String.class, "title");

  public static final Property<Chapter> content = new Property<>(__INSTANCE, 4, 5, String.class, "content");
// @formatter:on

  @SuppressWarnings("unchecked")
  public static final Property<Chapter>[] __ALL_PROPERTIES = new Property[] {
    chapterUniqueId,
    chapterId,
    bookId,
    title,
    content
  };

  public static final Property<Chapter> __ID_PROPERTY = chapterUniqueId;

  @Override
  public Class<Chapter> getEntityClass() {
    return Chapter.class;
  }

  @Override
  public String getEntityName() {
    return "Chapter";
  }

  @Override
  public String getDbName() {
    return "Chapter";
  }

  @Override
  public int getEntityId() {
    return 2;
  }

  @Override
  public Property<Chapter>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<Chapter> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<Chapter> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<Chapter> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  static final class ChapterIdGetter implements IdGetter<Chapter> {
    @Override
    public long getId(Chapter object) {
      return object.getChapterUniqueId();
    }
  }
}
