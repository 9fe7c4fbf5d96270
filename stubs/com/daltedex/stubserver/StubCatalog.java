// Part of the stand-in API server (stands in for the app's book and rewards service, which cannot be
// had): the read-only data from stub-data.json and the shapes the app's beans read (BD, CH, SB ...).
package com.daltedex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StubCatalog {
    static final String RESOURCE = "/com/daltedex/stubserver/stub-data.json";

    final JsonObject data;
    final Map<Long, JsonObject> books = new LinkedHashMap<>();
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();

    StubCatalog(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            books.put(b.get("bookId").getAsLong(), b);
        }
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            categories.put(c.get("id").getAsInt(), c);
        }
    }

    static StubCatalog load() throws IOException {
        InputStream in = StubCatalog.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IOException("missing class path resource " + RESOURCE);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new StubCatalog(new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    JsonObject book(long bookId) {
        return books.get(bookId);
    }

    List<JsonObject> allBooks() {
        return new ArrayList<>(books.values());
    }

    JsonArray array(String key) {
        return data.getAsJsonArray(key);
    }

    JsonObject object(String key) {
        return data.getAsJsonObject(key);
    }

    String categoryName(int id) {
        JsonObject c = categories.get(id);
        return c == null ? "" : c.get("name").getAsString();
    }

    int categoryGender(int id) {
        JsonObject c = categories.get(id);
        return c == null ? 0 : c.get("gender").getAsInt();
    }

    static long id(JsonObject book) {
        return book.get("bookId").getAsLong();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    int chapterCount(JsonObject book) {
        return book.getAsJsonArray("chapters").size();
    }

    int wordCount(JsonObject book) {
        int words = 0;
        for (JsonElement e : book.getAsJsonArray("chapters")) {
            words += e.getAsJsonObject().get("content").getAsString().length();
        }
        return words;
    }

    /** Stable, non-zero, unique over all books. */
    static long chapterUniqueId(long bookId, int chapterId) {
        return bookId * 1000L + chapterId;
    }

    /** CH: chapterId is the 1-based order; content only when asked. */
    JsonObject chapter(JsonObject book, int chapterId, boolean withContent) {
        JsonObject source = book.getAsJsonArray("chapters").get(chapterId - 1).getAsJsonObject();
        JsonObject ch = new JsonObject();
        ch.addProperty("chapterId", chapterId);
        ch.addProperty("chapterUniqueId", chapterUniqueId(id(book), chapterId));
        ch.addProperty("bookId", id(book));
        ch.addProperty("chapterTitle", str(source, "title"));
        if (withContent) {
            ch.addProperty("chapterContent", str(source, "content"));
        }
        return ch;
    }

    JsonArray tags(JsonObject book) {
        JsonArray tags = new JsonArray();
        for (JsonElement e : book.getAsJsonArray("tags")) {
            JsonObject tag = new JsonObject();
            tag.addProperty("name", e.getAsString());
            tags.add(tag);
        }
        return tags;
    }

    /**
     * A book with the keys of both BookDetailBean (BD) and StoreBook (SB), so one shape serves
     * every list that reads either; chapters (titles only) when withChapters.
     */
    JsonObject bookInfo(JsonObject book, boolean withChapters) {
        long bookId = id(book);
        int bClass = num(book, "bClass");
        int chapters = chapterCount(book);
        JsonObject o = new JsonObject();
        o.addProperty("bookId", bookId);
        o.addProperty("bookTitle", str(book, "title"));
        o.addProperty("bookAuthor", str(book, "author"));
        o.addProperty("bookDesc", str(book, "desc"));
        o.addProperty("bookCoverImage", str(book, "cover"));
        o.addProperty("bookAClassification", num(book, "aClass"));
        o.addProperty("bookBClassification", bClass);
        o.addProperty("bookBClassificationName", categoryName(bClass));
        o.addProperty("bookUploader", str(book, "uploader"));
        o.addProperty("bookChapterNumber", chapters);
        o.addProperty("bookChapterNumberNewest", chapters);
        o.addProperty("bookIsFinished", num(book, "finished"));
        o.addProperty("bookRecommendWords", str(book, "recommendWords"));
        o.addProperty("gender", num(book, "aClass"));
        o.addProperty("bookLatestUpdateTime", str(book, "latestUpdate"));
        o.addProperty("bookShowStatus", str(book, "showStatus"));
        o.addProperty("bookShowStatusV2", 1);
        o.addProperty("hideStatus", 0);
        o.addProperty("bookExtra", "");
        o.addProperty("copyright_owner", str(book, "copyright"));
        o.addProperty("bookWordsNum", wordCount(book));
        o.addProperty("bookScore", num(book, "score"));
        o.add("bookTags", tags(book));
        if (withChapters) {
            JsonArray list = new JsonArray();
            for (int i = 1; i <= chapters; i++) {
                list.add(chapter(book, i, false));
            }
            o.add("bookChapterAllInfo", list);
        }
        return o;
    }

    JsonArray bookInfos(List<JsonObject> list, boolean withChapters) {
        JsonArray array = new JsonArray();
        for (JsonObject b : list) {
            array.add(bookInfo(b, withChapters));
        }
        return array;
    }

    List<JsonObject> sortedBy(final String key) {
        List<JsonObject> list = allBooks();
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return compareValues(b.get(key), a.get(key));
            }
        });
        return list;
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareTo(b.getAsString());
    }

    List<JsonObject> byGender(int gender) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : books.values()) {
            if (gender <= 0 || num(b, "aClass") == gender) {
                list.add(b);
            }
        }
        return list;
    }

    List<JsonObject> byCategory(int bClass) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : books.values()) {
            if (num(b, "bClass") == bClass) {
                list.add(b);
            }
        }
        return list;
    }

    /** Books whose tags share a keyword with the tag's keywords. */
    List<JsonObject> byTag(int tagId) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject tag = null;
        for (JsonElement e : array("tags")) {
            if (e.getAsJsonObject().get("id").getAsInt() == tagId) {
                tag = e.getAsJsonObject();
            }
        }
        if (tag == null) {
            return list;
        }
        for (JsonObject b : books.values()) {
            boolean match = false;
            for (JsonElement k : tag.getAsJsonArray("keywords")) {
                for (JsonElement t : b.getAsJsonArray("tags")) {
                    if (t.getAsString().equals(k.getAsString())) {
                        match = true;
                    }
                }
            }
            if (match) {
                list.add(b);
            }
        }
        return list;
    }

    /** Books whose title, author, description, category or tags contain the keyword. */
    List<JsonObject> search(String keyword) {
        List<JsonObject> list = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) {
            return list;
        }
        for (JsonObject b : books.values()) {
            StringBuilder text = new StringBuilder();
            text.append(str(b, "title")).append('\n').append(str(b, "author")).append('\n')
                    .append(str(b, "desc")).append('\n').append(categoryName(num(b, "bClass")));
            for (JsonElement t : b.getAsJsonArray("tags")) {
                text.append('\n').append(t.getAsString());
            }
            if (text.toString().toLowerCase(Locale.ROOT).contains(k)) {
                list.add(b);
            }
        }
        return list;
    }

    List<JsonObject> books(JsonArray ids) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ids) {
            JsonObject b = book(e.getAsLong());
            if (b != null) {
                list.add(b);
            }
        }
        return list;
    }

    JsonObject bookList(int listId) {
        for (JsonElement e : array("bookLists")) {
            if (e.getAsJsonObject().get("id").getAsInt() == listId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
