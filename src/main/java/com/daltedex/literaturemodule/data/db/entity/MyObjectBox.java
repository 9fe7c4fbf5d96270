package com.daltedex.literaturemodule.data.db.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * Starting point for working with the store: builder() gives a BoxStoreBuilder with the model of
 * Book and Chapter. Entity and property ids match Book_, Chapter_ and their cursors. Both id
 * properties are self-assignable, because book and chapter ids come from the server.
 */
public class MyObjectBox {

  public static BoxStoreBuilder builder() {
    BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
    builder.entity(Book_.__INSTANCE);
    builder.entity(Chapter_.__INSTANCE);
    return builder;
  }

  private static byte[] getModel() {
    ModelBuilder modelBuilder = new ModelBuilder();
    modelBuilder.lastEntityId(2, 2000000000000000000L);
    modelBuilder.lastIndexId(0, 0L);
    modelBuilder.lastRelationId(0, 0L);

    buildEntityBook(modelBuilder);
    buildEntityChapter(modelBuilder);
    return modelBuilder.build();
  }

  private static void buildEntityBook(ModelBuilder modelBuilder) {
    EntityBuilder entityBuilder = modelBuilder.entity("books");
    entityBuilder.id(1, 1000000000000000000L).lastPropertyId(29, 1000000000000000029L);
    entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

    entityBuilder.property("book_id", PropertyType.Long).id(1, 1000000000000000001L)
        .flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE).secondaryName("bookId");
    entityBuilder.property("book_title", PropertyType.String).id(2, 1000000000000000002L).secondaryName("bookTitle");
    entityBuilder.property("book_author", PropertyType.String).id(3, 1000000000000000003L).secondaryName("bookAuthor");
    entityBuilder.property("book_desc", PropertyType.String).id(4, 1000000000000000004L).secondaryName("bookDesc");
    entityBuilder.property("book_a_classification", PropertyType.Int).id(5, 1000000000000000005L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("bookAClassification");
    entityBuilder.property("book_b_classification", PropertyType.Int).id(6, 1000000000000000006L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("bookBClassification");
    entityBuilder.property("book_b_classification_name", PropertyType.String).id(21, 1000000000000000021L)
        .secondaryName("bookBClassificationName");
    entityBuilder.property("book_chapter_number", PropertyType.Int).id(7, 1000000000000000007L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("bookChapterNumber");
    entityBuilder.property("book_chapter_number_newest", PropertyType.Int).id(8, 1000000000000000008L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("bookChapterNewest");
    entityBuilder.property("book_words_num", PropertyType.Int).id(9, 1000000000000000009L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("bookWordsNum");
    entityBuilder.property("copyright_owner", PropertyType.String).id(22, 1000000000000000022L);
    entityBuilder.property("book_is_finished", PropertyType.Int).id(10, 1000000000000000010L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("bookIsFinished");
    entityBuilder.property("book_cover_image", PropertyType.String).id(11, 1000000000000000011L)
        .secondaryName("bookCoverImage");
    entityBuilder.property("book_uploader", PropertyType.String).id(12, 1000000000000000012L)
        .secondaryName("bookUploader");
    entityBuilder.property("book_show_status", PropertyType.String).id(13, 1000000000000000013L)
        .secondaryName("bookShowStatus");
    entityBuilder.property("book_score", PropertyType.Int).id(14, 1000000000000000014L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("bookScore");
    entityBuilder.property("book_latest_update_time", PropertyType.String).id(25, 1000000000000000025L)
        .secondaryName("bookLatestUpdateTime");
    entityBuilder.property("shelfed", PropertyType.Bool).id(15, 1000000000000000015L)
        .flags(PropertyFlags.NOT_NULL);
    entityBuilder.property("shelf_time", PropertyType.Long).id(16, 1000000000000000016L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("shelfTime");
    entityBuilder.property("last_time", PropertyType.Long).id(17, 1000000000000000017L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("lastTime");
    entityBuilder.property("last_read_time", PropertyType.Long).id(26, 1000000000000000026L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("lastReadTime");
    entityBuilder.property("priority_shelf", PropertyType.Int).id(18, 1000000000000000018L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("priorityShelf");
    entityBuilder.property("read_chapter_id", PropertyType.Long).id(19, 1000000000000000019L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("readChapterId");
    entityBuilder.property("read_chapter_name", PropertyType.String).id(28, 1000000000000000028L)
        .secondaryName("readChapterName");
    entityBuilder.property("read_page_byte_length", PropertyType.Int).id(27, 1000000000000000027L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("readPageByteLength");
    entityBuilder.property("record_upload", PropertyType.Bool).id(29, 1000000000000000029L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("recordUpload");
    entityBuilder.property("has_read", PropertyType.Bool).id(24, 1000000000000000024L)
        .flags(PropertyFlags.NOT_NULL).secondaryName("hasRead");

    entityBuilder.entityDone();
  }

  private static void buildEntityChapter(ModelBuilder modelBuilder) {
    EntityBuilder entityBuilder = modelBuilder.entity("Chapter");
    entityBuilder.id(2, 2000000000000000000L).lastPropertyId(5, 2000000000000000005L);
    entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

    entityBuilder.property("chapterUniqueId", PropertyType.Long).id(1, 2000000000000000001L)
        .flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
    entityBuilder.property("chapterId", PropertyType.Long).id(2, 2000000000000000002L)
        .flags(PropertyFlags.NOT_NULL);
    entityBuilder.property("bookId", PropertyType.Long).id(3, 2000000000000000003L)
        .flags(PropertyFlags.NOT_NULL);
    entityBuilder.property("title", PropertyType.String).id(4, 2000000000000000004L);
    entityBuilder.property("content", PropertyType.String).id(5, 2000000000000000005L);

    entityBuilder.entityDone();
  }
}
