// Stand-in for the app's API server (its book, shelf, user and rewards service, its ad control server
// and the older dialer service cannot be had): a small HTTP server on the JDK's com.sun.net.httpserver,
// bound to this machine's loopback address, answering every endpoint the app calls from its own data
// file (stub-data.json) and the state it keeps (ad parts: StubAds).
// Start: StubServer.main(new String[]{"8080"}) (port 0 or none = a free port), or StubServer.start(port)
// / stop() from tests. Starting sets the system property "novel.api.base" to this server's base URL,
// which the RetrofitUrlManager stand-in reads to point every host the app names at this server.
package com.daltedex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** The system property the app's RetrofitUrlManager stand-in reads. */
    public static final String BASE_PROPERTY = "novel.api.base";

    static final int OK = 2000;
    static final int ALREADY = 2001;
    static final int BAD_REQUEST = 4000;
    static final int NOT_ENOUGH = 4001;
    static final int BAD_SIGN = 4003;
    static final int NOT_FOUND = 4004;

    private static StubServer sRunning;

    private final HttpServer server;
    private final ExecutorService executor;
    private final StubCatalog catalog;
    private final StubState state;
    private final StubAds ads;
    private final Random random = new Random();
    private final AtomicInteger reqId = new AtomicInteger();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(int port) throws IOException {
        catalog = StubCatalog.load();
        state = new StubState(catalog.data.get("initialPoints").getAsLong());
        ads = new StubAds(catalog, state);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    // ---- start and stop ----

    /** Starts a server on port (0 = a free one) and points the app at it; replaces a running one. */
    public static synchronized StubServer start(int port) throws IOException {
        stop();
        sRunning = new StubServer(port);
        System.setProperty(BASE_PROPERTY, sRunning.getBaseUrl());
        return sRunning;
    }

    /** Stops the running server and clears the setting that pointed the app at it. */
    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.server.stop(0);
            sRunning.executor.shutdownNow();
            if (sRunning.getBaseUrl().equals(System.getProperty(BASE_PROPERTY))) {
                System.clearProperty(BASE_PROPERTY);
            }
            sRunning = null;
        }
    }

    public static synchronized StubServer running() {
        return sRunning;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        InetAddress address = server.getAddress().getAddress();
        return "http://" + address.getHostAddress() + ":" + getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port);
        System.out.println("stub API server at " + s.getBaseUrl() + " (set -D" + BASE_PROPERTY + "=" + s.getBaseUrl() + ")");
    }

    // ---- plumbing ----

    /** One request as the routes see it. */
    static final class Call {
        String method;
        String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        byte[] body;
        String contentType;
        String cookie;
        final Map<String, String> setHeaders = new LinkedHashMap<>();

        String q(String key) {
            List<String> values = query.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> all(String key) {
            List<String> values = query.get(key);
            return values == null ? Collections.<String>emptyList() : values;
        }

        long longQ(String key, long fallback) {
            try {
                String v = q(key);
                return v == null || v.trim().isEmpty() ? fallback : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String token() {
            String t = q("_token");
            return t == null ? "" : t;
        }

        String bodyText() {
            return body == null ? "" : new String(body, StandardCharsets.UTF_8);
        }
    }

    /** An answer: HTTP 200 with the app's envelope, or a plain status for unknown paths. */
    static final class Answer {
        final int code;
        final String msg;
        final JsonElement result;
        /** A body sent as it stands (a web page) instead of the envelope, with its status and type. */
        int status = 200;
        String contentType;
        String raw;

        Answer(int code, String msg, JsonElement result) {
            this.code = code;
            this.msg = msg;
            this.result = result;
        }
    }

    static Answer page(String html) {
        Answer answer = new Answer(OK, "", null);
        answer.contentType = "text/html; charset=utf-8";
        answer.raw = html;
        return answer;
    }

    static Answer ok(JsonElement result) {
        return new Answer(OK, "", result);
    }

    static Answer fail(int code, String msg) {
        return new Answer(code, msg, new JsonObject());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getPath();
            parseQuery(exchange.getRequestURI().getRawQuery(), call.query);
            call.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            call.cookie = exchange.getRequestHeaders().getFirst("Cookie");
            call.body = readAll(exchange.getRequestBody());
            if (call.contentType != null && call.contentType.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(call.bodyText(), call.query);
            }
            String path = call.path.endsWith("/") && call.path.length() > 1
                    ? call.path.substring(0, call.path.length() - 1) : call.path;
            if (path.startsWith("/s/") && state.shortUrls.containsKey(path.substring(3))) {
                exchange.getResponseHeaders().add("Location", state.shortUrls.get(path.substring(3)));
                exchange.sendResponseHeaders(302, -1);
                return;
            }
            Answer answer;
            synchronized (state) {
                answer = route(path, call);
            }
            if ("HEAD".equals(call.method)) {
                // the headers of the GET answer (with the server's Date), no body
                exchange.getResponseHeaders().set("Date", httpDate());
                exchange.sendResponseHeaders(answer == null ? 404 : answer.status, -1);
                return;
            }
            if (answer == null) {
                send(exchange, 404, "{\"err_msg\":\"no such endpoint\"}");
                return;
            }
            if (answer.raw != null) {
                send(exchange, answer.status, answer.contentType, answer.raw);
                return;
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("is_ios", false);
            envelope.addProperty("req_id", reqId.incrementAndGet());
            envelope.add("result", answer.result);
            envelope.addProperty("result_code", answer.code);
            envelope.addProperty("err_msg", answer.msg);
            envelope.addProperty("timestamp", System.currentTimeMillis() / 1000);
            for (Map.Entry<String, String> h : call.setHeaders.entrySet()) {
                exchange.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            send(exchange, 200, gson.toJson(envelope));
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"err_msg\":" + gson.toJson(String.valueOf(e)) + "}");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Date", httpDate());
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> values = into.get(key);
            if (values == null) {
                values = new ArrayList<>();
                into.put(key, values);
            }
            values.add(value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** The text of one field of a multipart/form-data body. */
    static String multipartField(Call call, String name) {
        if (call.contentType == null || !call.contentType.startsWith("multipart/")) {
            return null;
        }
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(call.contentType);
        if (!m.find()) {
            return null;
        }
        String boundary = "--" + m.group(1);
        for (String part : call.bodyText().split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            if (headers.contains("name=\"" + name + "\"")) {
                String value = part.substring(split + 4);
                return value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            }
        }
        return null;
    }

    /** Now as an HTTP date (RFC 1123, GMT). */
    static String httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- routes ----

    private Answer route(String path, Call c) {
        switch (path) {
            case "/firefly/enter_bookinfo_index": return bookInfo(c);
            case "/firefly/get_content_by_chapterId": return chapters(c);
            case "/firefly/get_random_recommended_book": return randomBook();
            case "/firefly/single_material": return launchBook();
            case "/firefly/enter_bookcity_index_v2": return store(c);
            case "/firefly/enter_bookcity_change": return changeBooks();
            case "/firefly/get_books_by_tag_id": return booksByTag(c);
            case "/firefly/get_ranking_books": return ranking(c);
            case "/firefly/handpick_info_get": return handpick();
            case "/firefly/book_list_info_get": return bookList(c);
            case "/firefly/get_completed_classification": return classification();
            case "/firefly/get_books_by_classificationId": return booksByCategory(c);
            case "/firefly/search_book": return search(c);
            case "/firefly/similar_books": return similarBooks(c);
            case "/firefly/get_recommended_books": return recommended(c);
            case "/firefly/retain_user_popup": return retainBook();
            case "/firefly/bookrack_default_book_v2/get": return shelfDefaults(c);
            case "/firefly/bookrack_cache_book_remove": return cacheRemove(c);
            case "/firefly/get_trumpet_info": return trumpet();
            case "/firefly/app/cfg": return appConfig(c);
            case "/firefly/book_read_page_appeal": return appeal(c);
            case "/firefly/task_center/sync_reading_time": return syncReadingTime(c);
            case "/firefly/read_record/upload": return uploadRecords(c);
            case "/firefly/read_record/get": return ok(readRecords());
            case "/firefly/read_record/del": return deleteRecords(c);
            case "/firefly/handle_user_info": return userInfo(c);
            case "/firefly/user_upload_book_record": return uploadBook(c);
            case "/firefly/user_read_like": return readLike(c);
            case "/auth/login": return login(c);
            case "/auth/activate": return activate(c);
            case "/firefly/task_center/enter_task_center_v2": return taskCenter(c);
            case "/firefly/task_center/change_task_status": return changeTaskStatus(c);
            case "/firefly/task_center/sign_in": return signIn();
            case "/firefly/task_center/points_history": return pointsHistory(c);
            case "/firefly/task_center/points_exchange_rule_v2": return exchangeRules();
            case "/firefly/task_center/exchange_reward_v2": return exchangeReward(c);
            case "/firefly/lottery_center/enter_v2": return lotteryEnter();
            case "/firefly/lottery_center/get_reward_v2": return lotteryDraw();
            case "/firefly/lottery_center/exchange": return lotteryExchange(c);
            case "/short_url/gen": return shortUrl(c);
            case "/page_v3/record_user_retention": return retention();
            case "/yellowpage_v3/vip/query_status": return vipStatus(c);
            case "/yellowpage_v3/voip/query_info": return voipInfo();
            case "/": return serverTime();
            case "/ad/cs": return adControl(c);
            case "/ad/template": return adTemplate(c);
            case "/ad/ed": return adReport("ed", c);
            case "/ad/click": return adReport("click", c);
            case "/yellowpage_v3/inapp_operation/get": return ok(ads.inappOperations());
            case "/yellowpage_v3/notice/get": return ok(ads.notices());
            case "/page_v3/lockscreen_feeds": return page(ads.lockscreenFeeds());
            case "/yellowpage_v3/matrix_fate/module_show_status/get":
            case "/yellowpage_v3/matrix_general/get_ots_time_config":
            case "/yellowpage_v3/matrix_fate/deeplink":
                // the older dialer features are not offered: nothing to show, no link
                return ok(new JsonObject());
            default:
                // an app package a web page offers (GET /apk/NAME.apk): a small placeholder file
                if (path.startsWith("/apk/") && path.endsWith(".apk")) {
                    Answer apk = page("placeholder package " + path.substring(5));
                    apk.contentType = "application/vnd.android.package-archive";
                    return apk;
                }
                return null;
        }
    }

    // ---- books and store ----

    /** BD with chapters and the user's reading position in it. */
    private JsonObject detail(JsonObject book) {
        JsonObject bd = catalog.bookInfo(book, true);
        StubState.ReadRecord r = state.records.get(StubCatalog.id(book));
        if (r != null) {
            bd.addProperty("lastReadChapterId", r.chapterId);
            bd.addProperty("lastReadChapterTitle", r.chapterName == null ? "" : r.chapterName);
            bd.addProperty("readWordLen", r.byteLength);
        }
        return bd;
    }

    private List<JsonObject> others(JsonObject book, boolean sameGender) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : catalog.allBooks()) {
            if (b != book && (!sameGender || StubCatalog.num(b, "aClass") == StubCatalog.num(book, "aClass"))) {
                list.add(b);
            }
        }
        return list;
    }

    private JsonObject bookResult(JsonObject book) {
        JsonObject result = new JsonObject();
        result.add("detailedBookInfo", detail(book));
        List<JsonObject> hot = others(book, false);
        Collections.sort(hot, byNumber("hot"));
        result.add("hotBookSimilar", catalog.bookInfos(hot.subList(0, Math.min(4, hot.size())), false));
        List<JsonObject> similar = others(book, true);
        if (similar.isEmpty()) {
            similar = others(book, false);
        }
        Collections.sort(similar, byNumber("score"));
        result.add("similarBooks", catalog.bookInfos(similar.subList(0, Math.min(6, similar.size())), false));
        return result;
    }

    private static Comparator<JsonObject> byNumber(final String key) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(StubCatalog.num(b, key), StubCatalog.num(a, key));
            }
        };
    }

    private Answer bookInfo(Call c) {
        JsonObject book = catalog.book(c.longQ("bookId", -1));
        if (book == null) {
            return fail(NOT_FOUND, "书籍不存在");
        }
        return ok(bookResult(book));
    }

    private Answer chapters(Call c) {
        JsonObject book = catalog.book(c.longQ("bookId", -1));
        if (book == null) {
            return fail(NOT_FOUND, "书籍不存在");
        }
        int total = catalog.chapterCount(book);
        int from = (int) Math.max(1, c.longQ("chapterId", 1));
        int count = (int) Math.max(1, c.longQ("chapterCount", 1));
        JsonArray content = new JsonArray();
        for (int i = from; i <= total && i < from + count; i++) {
            content.add(catalog.chapter(book, i, true));
        }
        JsonObject result = new JsonObject();
        result.add("content", content);
        return ok(result);
    }

    private JsonObject lastRandom;

    private Answer randomBook() {
        List<JsonObject> books = catalog.allBooks();
        if (books.size() > 1 && lastRandom != null) {
            books.remove(lastRandom);
        }
        JsonObject book = books.get(random.nextInt(books.size()));
        lastRandom = book;
        JsonObject info = new JsonObject();
        for (String key : new String[]{"bookId", "bookTitle", "bookAuthor", "bookDesc", "bookCoverImage",
                "bookAClassification", "bookBClassification"}) {
            info.add(key, catalog.bookInfo(book, false).get(key));
        }
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonArray reasons = catalog.array("randomReasons");
        JsonObject result = new JsonObject();
        result.addProperty("randomRecommendedBookReason", reasons.get(random.nextInt(reasons.size())).getAsString());
        result.add("randomRecommendedBookInfo", infos);
        return ok(result);
    }

    private Answer launchBook() {
        JsonObject book = catalog.book(catalog.data.get("launchBookId").getAsLong());
        JsonObject result = new JsonObject();
        result.add("book", detail(book));
        result.addProperty("real_channel_code", "stub");
        return ok(result);
    }

    /** n books from the catalogue starting at offset, wrapping round. */
    private List<JsonObject> window(int offset, int n) {
        List<JsonObject> all = catalog.allBooks();
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < Math.min(n, all.size()); i++) {
            list.add(all.get((offset + i) % all.size()));
        }
        return list;
    }

    private JsonObject block(String name, String desc, List<JsonObject> books) {
        JsonObject block = new JsonObject();
        block.addProperty("blockName", name);
        block.addProperty("blockDesc", desc);
        block.addProperty("blockExtra", "");
        block.add("blockBooks", catalog.bookInfos(books, false));
        return block;
    }

    /** The books a store section shows: its pick (gender, finished, sort key) and count from the data file. */
    private List<JsonObject> pick(JsonObject def, int defaultCount) {
        List<JsonObject> list = def.has("sort") ? catalog.sortedBy(StubCatalog.str(def, "sort")) : catalog.allBooks();
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject b : list) {
            if (def.has("gender") && StubCatalog.num(b, "aClass") != StubCatalog.num(def, "gender")) {
                continue;
            }
            if (def.has("finished") && StubCatalog.num(b, "finished") != StubCatalog.num(def, "finished")) {
                continue;
            }
            picked.add(b);
        }
        int count = def.has("count") ? StubCatalog.num(def, "count") : defaultCount;
        return picked.size() > count ? picked.subList(0, count) : picked;
    }

    private JsonArray tagInfos() {
        JsonArray tags = new JsonArray();
        for (JsonElement e : catalog.array("tags")) {
            JsonObject tag = new JsonObject();
            tag.add("id", e.getAsJsonObject().get("id"));
            tag.add("name", e.getAsJsonObject().get("name"));
            tag.add("imageUrl", e.getAsJsonObject().get("imageUrl"));
            tags.add(tag);
        }
        return tags;
    }

    /**
     * One store section, with the field its type is drawn from (StoreHeaderAdapter): 101 top banners
     * (the row with search and welfare), 102 navigation (no data), 1 hot list tabs, 2 highly recommended,
     * 3 reading-interest prompt (no data), 4 may like, 5 banners, 6 hot tags, 7 module of six,
     * 8 title + books (maxSixInfo), 10 books (moreInfo.blockBooks).
     */
    private JsonObject section(JsonObject def) {
        int type = StubCatalog.num(def, "type");
        String title = StubCatalog.str(def, "title");
        String subtitle = StubCatalog.str(def, "subtitle");
        JsonObject s = new JsonObject();
        s.addProperty("type", type);
        s.addProperty("title", title);
        s.addProperty("subtitle", subtitle);
        switch (type) {
            case 101:
                s.add("topBannersInfo", catalog.array("topBanners"));
                break;
            case 1: {
                JsonArray ranks = new JsonArray();
                for (JsonElement e : catalog.array("hotListTabs")) {
                    JsonObject tab = e.getAsJsonObject();
                    JsonObject rank = new JsonObject();
                    rank.add("title", tab.get("title"));
                    rank.add("detailInfo", catalog.bookInfos(pick(tab, 10), false));
                    ranks.add(rank);
                }
                s.add("subRankingInfo", ranks);
                break;
            }
            case 2:
                s.add("mustReadInfo", catalog.bookInfos(pick(def, 4), false));
                break;
            case 4:
                s.add("guessLikeInfo", block(title, subtitle, window(state.changeRound * 3, 3)));
                break;
            case 5:
                s.add("bannersInfo", catalog.array("banners"));
                break;
            case 6:
                s.add("tagsInfo", tagInfos());
                break;
            case 7:
            case 8:
                s.add("maxSixInfo", catalog.bookInfos(pick(def, 6), false));
                break;
            case 10:
                s.add("moreInfo", block(title, subtitle, pick(def, 3)));
                break;
            default:
                // 102 and 3 are drawn from no data
                break;
        }
        return s;
    }

    private static boolean isBlock(JsonObject def) {
        int type = StubCatalog.num(def, "type");
        return type == 8 || type == 10;
    }

    /**
     * Page 1 carries the head of the store (every section before the first book block) and the first
     * page_count book blocks (types 8 and 10); each later page the next page_count blocks.
     */
    private Answer store(Call c) {
        JsonArray defs = catalog.array("storeSections");
        int page = (int) Math.max(1, c.longQ("page_num", 1));
        int count = (int) Math.max(1, c.longQ("page_count", 3));
        List<JsonObject> head = new ArrayList<>();
        List<JsonObject> blocks = new ArrayList<>();
        for (JsonElement e : defs) {
            JsonObject def = e.getAsJsonObject();
            if (blocks.isEmpty() && !isBlock(def)) {
                head.add(def);
            } else {
                blocks.add(def);
            }
        }
        List<JsonObject> pageDefs = new ArrayList<>();
        if (page == 1) {
            pageDefs.addAll(head);
        }
        int from = (page - 1) * count;
        int to = Math.min(blocks.size(), from + count);
        for (int i = from; i < to; i++) {
            pageDefs.add(blocks.get(i));
        }
        JsonArray sections = new JsonArray();
        JsonArray storeBooks = new JsonArray();
        for (JsonObject def : pageDefs) {
            JsonObject section = section(def);
            sections.add(section);
            JsonArray books = section.has("maxSixInfo") ? section.getAsJsonArray("maxSixInfo")
                    : section.has("moreInfo") ? section.getAsJsonObject("moreInfo").getAsJsonArray("blockBooks") : null;
            if (books != null && isBlock(def)) {
                storeBooks.addAll(books);
            }
        }
        JsonObject result = new JsonObject();
        result.add("allSectionInfo", sections);
        result.add("storeBooks", storeBooks);
        result.addProperty("lastPage", to >= blocks.size());
        return ok(result);
    }

    private Answer changeBooks() {
        state.changeRound++;
        JsonArray blocks = new JsonArray();
        blocks.add(block("猜你喜欢", "换一批看看", window(state.changeRound * 3, 3)));
        JsonObject result = new JsonObject();
        result.add("changeBooks", blocks);
        return ok(result);
    }

    private Answer booksByTag(Call c) {
        JsonObject result = new JsonObject();
        result.add("allBooksInfo", catalog.bookInfos(catalog.byTag((int) c.longQ("tag_id", -1)), false));
        return ok(result);
    }

    private Answer ranking(Call c) {
        int gender = (int) c.longQ("gender", 0);
        JsonObject result = new JsonObject();
        result.add("rankingBooks", catalog.bookInfos(catalog.sortedBy("score"), false));
        result.add("hotSearchRanking", catalog.bookInfos(catalog.sortedBy("hot"), false));
        result.add("newBookRanking", catalog.bookInfos(catalog.sortedBy("latestUpdate"), false));
        result.add("classificationInfoBooks", catalog.bookInfos(catalog.byGender(gender), false));
        return ok(result);
    }

    private JsonObject listInfo(JsonObject list) {
        JsonObject info = new JsonObject();
        info.add("book_list_id", list.get("id"));
        info.add("book_list_name", list.get("name"));
        info.add("book_list_desc", list.get("desc"));
        info.add("book_list_cover_img", list.get("cover"));
        info.add("type", list.get("type"));
        info.add("book_list_all_book_id", list.get("bookIds"));
        return info;
    }

    private Answer handpick() {
        JsonArray lists = new JsonArray();
        for (JsonElement e : catalog.array("bookLists")) {
            lists.add(listInfo(e.getAsJsonObject()));
        }
        JsonObject result = new JsonObject();
        result.add("handpick_info", lists);
        return ok(result);
    }

    private Answer bookList(Call c) {
        JsonObject list = catalog.bookList((int) c.longQ("book_list_id", -1));
        if (list == null) {
            return fail(NOT_FOUND, "书单不存在");
        }
        JsonObject info = listInfo(list);
        info.add("book_list_all_book_info", catalog.bookInfos(catalog.books(list.getAsJsonArray("bookIds")), false));
        JsonObject result = new JsonObject();
        result.add("book_list_info", info);
        return ok(result);
    }

    private Answer classification() {
        JsonArray modules = new JsonArray();
        for (JsonElement g : catalog.array("categoryGroups")) {
            int gender = g.getAsJsonObject().get("gender").getAsInt();
            JsonArray items = new JsonArray();
            for (JsonObject cat : catalog.categories.values()) {
                if (StubCatalog.num(cat, "gender") != gender) {
                    continue;
                }
                int id = StubCatalog.num(cat, "id");
                JsonArray covers = new JsonArray();
                for (JsonObject b : catalog.byCategory(id)) {
                    covers.add(StubCatalog.str(b, "cover"));
                }
                JsonObject item = new JsonObject();
                item.addProperty("Bclassification", StubCatalog.str(cat, "name"));
                item.addProperty("BclassificationId", id);
                item.addProperty("cover_image", covers.size() > 0 ? covers.get(0).getAsString() : "");
                item.add("show_book_cover_image", covers);
                item.addProperty("gender", gender);
                item.addProperty("isLikeBclass", state.likedCategories.contains(id));
                items.add(item);
            }
            JsonObject module = new JsonObject();
            module.add("classficationdesc", g.getAsJsonObject().get("desc"));
            module.add("classficationBooks", items);
            modules.add(module);
        }
        JsonObject result = new JsonObject();
        result.add("classificationInfo", modules);
        return ok(result);
    }

    private Answer booksByCategory(Call c) {
        JsonObject result = new JsonObject();
        result.add("classificationInfoBooks",
                catalog.bookInfos(catalog.byCategory((int) c.longQ("classificationId", -1)), false));
        return ok(result);
    }

    private Answer search(Call c) {
        String action = c.q("action");
        if ("get_hot_search_tag".equals(action)) {
            return ok(catalog.array("hotSearchTags"));
        }
        JsonArray results = new JsonArray();
        for (JsonObject b : catalog.search(c.q("search_keyword"))) {
            JsonObject info = catalog.bookInfo(b, false);
            JsonObject r = new JsonObject();
            for (String key : new String[]{"bookId", "bookTitle", "bookCoverImage", "bookDesc", "bookAuthor",
                    "bookAClassification", "bookBClassification", "bookRecommendWords", "bookBClassificationName"}) {
                r.add(key, info.get(key));
            }
            results.add(r);
        }
        return ok(results);
    }

    private Answer similarBooks(Call c) {
        JsonObject book = catalog.book(c.longQ("bookName", -1));
        if (book == null) {
            return fail(NOT_FOUND, "书籍不存在");
        }
        return ok(bookResult(book));
    }

    private Answer recommended(Call c) {
        int gender = (int) c.longQ("gender", 0);
        List<JsonObject> books = catalog.byGender(gender);
        if (books.isEmpty()) {
            books = catalog.allBooks();
        }
        Collections.sort(books, byNumber("score"));
        JsonArray infos = new JsonArray();
        JsonArray extras = new JsonArray();
        JsonArray comments = catalog.array("retainComments");
        for (int i = 0; i < Math.min(3, books.size()); i++) {
            JsonObject b = books.get(i);
            JsonObject info = new JsonObject();
            info.addProperty("bookId", StubCatalog.id(b));
            info.addProperty("bookTitle", StubCatalog.str(b, "title"));
            info.addProperty("bookAuthor", StubCatalog.str(b, "author"));
            info.addProperty("bookCoverImage", StubCatalog.str(b, "cover"));
            info.addProperty("bookBClassificationName", catalog.categoryName(StubCatalog.num(b, "bClass")));
            infos.add(info);
            int score = StubCatalog.num(b, "score");
            JsonObject extra = new JsonObject();
            extra.addProperty("bookId", StubCatalog.id(b));
            extra.addProperty("content", comments.get(i % comments.size()).getAsString());
            extra.addProperty("rate", String.format(java.util.Locale.US, "%.1f", score / 10.0));
            extra.addProperty("star", Math.round(score / 20.0f));
            extras.add(extra);
        }
        JsonObject result = new JsonObject();
        result.add("recommendedBooksInfo", infos);
        result.add("recommendedExtraInfo", extras);
        return ok(result);
    }

    private Answer retainBook() {
        // a book the user has not read yet if there is one
        List<JsonObject> unread = new ArrayList<>();
        for (JsonObject b : catalog.allBooks()) {
            if (!state.records.containsKey(StubCatalog.id(b))) {
                unread.add(b);
            }
        }
        List<JsonObject> pool = unread.isEmpty() ? catalog.allBooks() : unread;
        JsonObject b = pool.get(random.nextInt(pool.size()));
        JsonObject result = new JsonObject();
        result.addProperty("bookId", StubCatalog.id(b));
        result.addProperty("bookTitle", StubCatalog.str(b, "title"));
        result.addProperty("bookAuthor", StubCatalog.str(b, "author"));
        result.addProperty("bookDesc", StubCatalog.str(b, "desc"));
        result.addProperty("bookCoverImage", StubCatalog.str(b, "cover"));
        result.addProperty("bookBClassification", String.valueOf(StubCatalog.num(b, "bClass")));
        result.addProperty("bookBClassificationName", catalog.categoryName(StubCatalog.num(b, "bClass")));
        return ok(result);
    }

    // ---- shelf and config ----

    private Answer shelfDefaults(Call c) {
        int gender = (int) c.longQ("gender", 0);
        List<JsonObject> books = catalog.books(catalog.array("shelfDefaultBookIds"));
        if (gender > 0) {
            // the reader's own channel first
            List<JsonObject> ordered = new ArrayList<>();
            for (JsonObject b : books) {
                if (StubCatalog.num(b, "aClass") == gender) {
                    ordered.add(b);
                }
            }
            for (JsonObject b : books) {
                if (!ordered.contains(b)) {
                    ordered.add(b);
                }
            }
            books = ordered;
        }
        JsonArray list = new JsonArray();
        for (JsonObject b : books) {
            list.add(detail(b));
        }
        JsonObject result = new JsonObject();
        result.add("defaultBooks", list);
        return ok(result);
    }

    /** Of the ids given, those no longer offered: unknown here or taken off the shelf. */
    private Answer cacheRemove(Call c) {
        JsonArray removed = new JsonArray();
        String ids = c.q("book_id_list");
        if (ids != null) {
            Matcher m = Pattern.compile("\\d+").matcher(ids);
            JsonArray offShelf = catalog.array("offShelfBookIds");
            while (m.find()) {
                long id = Long.parseLong(m.group());
                boolean off = false;
                for (JsonElement e : offShelf) {
                    off |= e.getAsLong() == id;
                }
                if (catalog.book(id) == null || off) {
                    removed.add(id);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("remove_book_id_list", removed);
        return ok(result);
    }

    private Answer trumpet() {
        JsonObject result = new JsonObject();
        result.add("trumpet_info", catalog.array("trumpet"));
        return ok(result);
    }

    private Answer appConfig(Call c) {
        JsonObject result = new JsonObject();
        JsonArray scenes = new JsonArray();
        for (String value : c.all("scenes")) {
            for (String scene : value.split(",")) {
                if ("interstitial".equals(scene.trim())) {
                    result.add("interstitial", catalog.object("interstitial"));
                    scenes.add("interstitial");
                }
            }
        }
        result.add("scenes", scenes);
        return ok(result);
    }

    // ---- reader side ----

    private Answer appeal(Call c) {
        JsonObject body = parseObject(c.bodyText());
        if (body == null || StubCatalog.str(body, "errorDesc").isEmpty() && StubCatalog.str(body, "extra").isEmpty()) {
            return fail(BAD_REQUEST, "请描述问题");
        }
        state.feedback.add(body.toString());
        return ok(new JsonObject());
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Answer syncReadingTime(Call c) {
        String seconds = c.q("reading_time");
        if (seconds == null || !md5(seconds + StubState.today()).equals(c.q("sign"))) {
            return fail(BAD_SIGN, "签名错误");
        }
        long delta = Math.max(0, c.longQ("reading_time", 0));
        state.todayReadingSeconds();
        state.todayReadingSeconds += delta;
        JsonObject result = new JsonObject();
        result.addProperty("today_reading_time", state.todayReadingSeconds);
        result.addProperty("encryptUserId", state.encryptUserId);
        return ok(result);
    }

    private Answer uploadRecords(Call c) {
        String json = multipartField(c, "readRecord");
        if (json == null) {
            json = c.q("readRecord");
        }
        if (json == null) {
            json = c.bodyText();
        }
        JsonArray list;
        try {
            JsonElement e = new JsonParser().parse(json);
            list = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return fail(BAD_REQUEST, "记录格式错误");
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            long bookId = o.get("bookId").getAsLong();
            if (catalog.book(bookId) == null) {
                continue;
            }
            StubState.ReadRecord r = state.records.remove(bookId);
            if (r == null) {
                r = new StubState.ReadRecord();
                r.bookId = bookId;
            }
            r.chapterId = o.has("chapterId") ? o.get("chapterId").getAsLong() : 1;
            r.chapterName = StubCatalog.str(o, "chapterName");
            r.byteLength = StubCatalog.num(o, "byteLength");
            r.lastReadMillis = now;
            state.records.put(bookId, r);
        }
        return ok(new JsonObject());
    }

    private JsonObject readRecords() {
        List<StubState.ReadRecord> list = new ArrayList<>(state.records.values());
        Collections.sort(list, new Comparator<StubState.ReadRecord>() {
            @Override
            public int compare(StubState.ReadRecord a, StubState.ReadRecord b) {
                return Long.compare(b.lastReadMillis, a.lastReadMillis);
            }
        });
        JsonArray array = new JsonArray();
        for (StubState.ReadRecord r : list) {
            JsonObject o = catalog.bookInfo(catalog.book(r.bookId), false);
            o.addProperty("lastReadChapterId", r.chapterId);
            o.addProperty("lastReadChapterTitle", r.chapterName == null ? "" : r.chapterName);
            o.addProperty("readWordLen", r.byteLength);
            o.addProperty("lastReadTime", StubState.dateTime(r.lastReadMillis));
            o.addProperty("shelfed", false);
            array.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("read_record", array);
        result.addProperty("encryptUserId", state.encryptUserId);
        return result;
    }

    private Answer deleteRecords(Call c) {
        long bookId = c.longQ("bookId", -1);
        if (bookId < 0) {
            state.records.clear();
        } else {
            state.records.remove(bookId);
        }
        return ok(readRecords());
    }

    // ---- user ----

    private Answer userInfo(Call c) {
        String name = state.isLoggedIn(c.token()) && state.nickName != null ? state.nickName : null;
        if (name == null) {
            String id = c.q("no_login_user_id");
            if (id == null || id.isEmpty()) {
                id = state.encryptUserId;
            }
            name = "书友" + id.substring(Math.max(0, id.length() - 4));
        }
        JsonObject result = new JsonObject();
        result.addProperty("userImage", "");
        result.addProperty("nickName", name);
        return ok(result);
    }

    private Answer uploadBook(Call c) {
        String name = c.q("bookName");
        if (name == null || name.trim().isEmpty()) {
            return fail(BAD_REQUEST, "请填写书名");
        }
        state.uploadedBooks.add(name.trim());
        return ok(new JsonObject());
    }

    private Answer readLike(Call c) {
        if (!"set_like_book_b_class_id".equals(c.q("action"))) {
            return fail(BAD_REQUEST, "未知操作");
        }
        state.likedCategories.clear();
        String ids = c.q("b_class_id");
        if (ids != null) {
            Matcher m = Pattern.compile("\\d+").matcher(ids);
            while (m.find()) {
                int id = Integer.parseInt(m.group());
                if (catalog.categories.containsKey(id)) {
                    state.likedCategories.add(id);
                }
            }
        }
        return ok(new JsonObject());
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private Answer login(Call c) {
        JsonObject body = parseObject(c.bodyText());
        String account = body == null ? "" : StubCatalog.str(body, "account_name").trim();
        if (account.isEmpty()) {
            return fail(BAD_REQUEST, "请输入账号");
        }
        String token = newToken();
        state.loginTokens.add(token);
        state.nickName = account;
        c.setHeaders.put("Set-Cookie", "auth_token=" + token + "; Path=/");
        return ok(new JsonObject());
    }

    private Answer activate(Call c) {
        String token = newToken();
        state.deviceTokens.add(token);
        c.setHeaders.put("Set-Cookie", "auth_token=" + token + "; Path=/");
        return ok(new JsonObject());
    }

    private Answer retention() {
        state.retentionMarks++;
        return ok(new JsonObject());
    }

    /** VIP is sold through billing, which the stand-in answers unpaid: nobody here is a VIP. */
    private Answer vipStatus(Call c) {
        JsonObject result = new JsonObject();
        result.addProperty("user_id", Math.abs(state.encryptUserId.hashCode()));
        result.addProperty("vip_status", 0);
        result.addProperty("nick_name", state.isLoggedIn(c.token()) && state.nickName != null ? state.nickName : "");
        return ok(result);
    }

    /** Free calls are not offered: no prompt. */
    private Answer voipInfo() {
        JsonObject result = new JsonObject();
        result.addProperty("is_prompt", 0);
        return ok(result);
    }

    private Answer shortUrl(Call c) {
        JsonObject body = parseObject(c.bodyText());
        String longUrl = body == null ? "" : StubCatalog.str(body, "long_url");
        if (longUrl.isEmpty()) {
            return fail(BAD_REQUEST, "缺少链接");
        }
        String key = md5(longUrl).substring(0, 8);
        state.shortUrls.put(key, longUrl);
        JsonObject result = new JsonObject();
        result.addProperty("short_url", getBaseUrl() + "/s/" + key);
        result.addProperty("long_url", longUrl);
        return ok(result);
    }

    // ---- server time, ad control, template ads, ad reports ----

    private Answer serverTime() {
        JsonObject result = new JsonObject();
        result.addProperty("server_time", System.currentTimeMillis());
        return ok(result);
    }

    private Answer adControl(Call c) {
        long tu = c.longQ("tu", -1);
        if (tu < 0) {
            return fail(BAD_REQUEST, "缺少广告位");
        }
        return ok(ads.control((int) tu, c.q("platforms") == null ? "" : c.q("platforms"), c.token()));
    }

    /** The unit's template page; a unit without one answers 404 with no envelope. */
    private Answer adTemplate(Call c) {
        String html = ads.template((int) c.longQ("tu", -1));
        if (html == null) {
            Answer none = page("");
            none.status = 404;
            return none;
        }
        return page(html);
    }

    private Answer adReport(String kind, Call c) {
        long tu = c.longQ("tu", -1);
        if (tu < 0) {
            return fail(BAD_REQUEST, "缺少广告位");
        }
        return ok(ads.report(kind, (int) tu));
    }

    // ---- welfare, points, lottery ----

    private static final int NEW_USER = 0;
    private static final int NORMAL = 1;
    private static final int READING = 2;
    private static final int SIGN_VIDEO = 3;

    /** Which list a task id belongs to, and its definition. */
    private Object[] findTask(int id) {
        JsonObject tasks = catalog.object("tasks");
        String[] lists = {"newUserTasks", "normalTasks", "readingTasks"};
        for (int kind = 0; kind < lists.length; kind++) {
            for (JsonElement e : tasks.getAsJsonArray(lists[kind])) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return new Object[]{kind, e.getAsJsonObject()};
                }
            }
        }
        JsonObject signVideo = tasks.getAsJsonObject("signAdVideoTask");
        if (signVideo.get("id").getAsInt() == id) {
            return new Object[]{SIGN_VIDEO, signVideo};
        }
        return null;
    }

    /** New-user tasks are kept for good; the others start afresh each day. */
    private static String taskKey(int kind, int id) {
        return kind == NEW_USER ? "task:" + id : "task:" + id + ":" + StubState.today();
    }

    private int taskStatus(int kind, JsonObject def, String token) {
        int id = def.get("id").getAsInt();
        Integer stored = state.taskStatus.get(taskKey(kind, id));
        int status = stored == null ? 0 : stored;
        if (status == 0 && kind == READING
                && state.todayReadingSeconds() / 60 >= StubCatalog.num(def, "needReadingMinute")) {
            status = 1;
        }
        if (status == 0 && kind == NEW_USER && StubCatalog.num(def, "jumpTag") == 1 && state.isLoggedIn(token)) {
            status = 1;
        }
        return status;
    }

    private JsonObject task(int kind, JsonObject def, String token) {
        int id = def.get("id").getAsInt();
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("title", StubCatalog.str(def, "title"));
        t.addProperty("subtitle", StubCatalog.str(def, "subtitle"));
        t.addProperty("rewardNum", StubCatalog.num(def, "rewardNum"));
        t.addProperty("rewardType", StubCatalog.str(def, "rewardType"));
        t.addProperty("jumpTag", StubCatalog.num(def, "jumpTag"));
        t.addProperty("taskStatus", taskStatus(kind, def, token));
        t.addProperty("needReadingMinute", StubCatalog.num(def, "needReadingMinute"));
        t.addProperty("taskType", StubCatalog.str(def, "taskType"));
        Integer used = state.taskUsed.get(taskKey(kind, id));
        t.addProperty("usedCount", used == null ? 0 : used);
        t.addProperty("limitCount", StubCatalog.num(def, "limitCount"));
        return t;
    }

    private JsonArray taskList(int kind, String key, String token) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalog.object("tasks").getAsJsonArray(key)) {
            list.add(task(kind, e.getAsJsonObject(), token));
        }
        return list;
    }

    private JsonObject signInDetails() {
        JsonArray config = new JsonArray();
        JsonArray points = catalog.array("signInPoints");
        for (int i = 0; i < points.size(); i++) {
            JsonObject day = new JsonObject();
            day.addProperty("day", i + 1);
            day.addProperty("points", points.get(i).getAsInt());
            config.add(day);
        }
        JsonObject details = new JsonObject();
        boolean current = state.signedToday() || StubState.yesterday().equals(state.lastSignInDay);
        details.addProperty("comboSignInDays", current ? state.comboSignInDays : 0);
        details.add("dayToPointsConfig", config);
        return details;
    }

    private JsonArray exchangeRuleList() {
        JsonArray rules = new JsonArray();
        for (JsonElement e : catalog.array("exchangeRules")) {
            JsonObject def = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            for (String key : new String[]{"id", "title", "subtitle", "tips", "timeShow", "needPoints"}) {
                r.add(key, def.get(key));
            }
            rules.add(r);
        }
        return rules;
    }

    private boolean doSignIn() {
        if (state.signedToday()) {
            return false;
        }
        boolean combo = StubState.yesterday().equals(state.lastSignInDay);
        JsonArray points = catalog.array("signInPoints");
        // the streak keeps counting; the points go round the week's table
        state.comboSignInDays = combo ? state.comboSignInDays + 1 : 1;
        state.lastSignInDay = StubState.today();
        state.addPoints(points.get((state.comboSignInDays - 1) % points.size()).getAsInt(),
                "连续签到第" + state.comboSignInDays + "天");
        return true;
    }

    private Answer taskCenter(Call c) {
        String token = c.token();
        if (c.longQ("autoSignIn", 0) == 1) {
            doSignIn();
        }
        JsonObject tasks = catalog.object("tasks");
        JsonObject reading = new JsonObject();
        reading.add("title", tasks.get("readingTitle"));
        reading.add("subTitle", tasks.get("readingSubTitle"));
        JsonArray readingTasks = taskList(READING, "readingTasks", token);
        int overall = 2;
        for (JsonElement e : readingTasks) {
            int status = e.getAsJsonObject().get("taskStatus").getAsInt();
            if (status == 1) {
                overall = 1;
                break;
            }
            if (status == 0) {
                overall = 0;
            }
        }
        reading.addProperty("taskOverallStatus", overall);
        reading.add("tasks", readingTasks);
        JsonObject daily = new JsonObject();
        daily.add("normalTasks", taskList(NORMAL, "normalTasks", token));
        daily.add("readingTasks", reading);
        daily.add("signAdVideoTask", task(SIGN_VIDEO, tasks.getAsJsonObject("signAdVideoTask"), token));
        JsonObject details = new JsonObject();
        details.add("newUserTasks", taskList(NEW_USER, "newUserTasks", token));
        details.add("dailyTasks", daily);

        JsonObject result = new JsonObject();
        result.addProperty("isLogin", state.isLoggedIn(token));
        result.addProperty("isSignInToday", state.signedToday());
        result.addProperty("currentPoints", state.points);
        result.addProperty("noAdsTime", state.noAdsUntil);
        result.addProperty("encryptUserId", state.encryptUserId);
        result.add("guidanceImg", catalog.data.get("guidanceImg"));
        result.add("pointsStoreInfo", catalog.array("pointsStoreInfo"));
        result.add("exchangeRules", exchangeRuleList());
        result.add("signInDetails", signInDetails());
        result.add("taskDetails", details);
        return ok(result);
    }

    private Answer changeTaskStatus(Call c) {
        String action = c.q("action_type");
        String token = c.token();
        List<String> ids = new ArrayList<>();
        for (String value : c.all("task_ids")) {
            for (String id : value.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        if (ids.isEmpty()) {
            return fail(BAD_REQUEST, "缺少任务");
        }
        for (String idText : ids) {
            Object[] found;
            try {
                found = findTask(Integer.parseInt(idText));
            } catch (NumberFormatException e) {
                found = null;
            }
            if (found == null) {
                return fail(NOT_FOUND, "任务不存在");
            }
            int kind = (Integer) found[0];
            JsonObject def = (JsonObject) found[1];
            String key = taskKey(kind, def.get("id").getAsInt());
            int status = taskStatus(kind, def, token);
            int limit = Math.max(1, StubCatalog.num(def, "limitCount"));
            Integer usedBox = state.taskUsed.get(key);
            int used = usedBox == null ? 0 : usedBox;
            if ("finish_task".equals(action)) {
                if (status == 0) {
                    state.taskStatus.put(key, 1);
                }
            } else if ("get_reward".equals(action)) {
                if (status == 2 || used >= limit || kind == READING && status != 1) {
                    return fail(ALREADY, "奖励已领取或任务未完成");
                }
                state.addPoints(StubCatalog.num(def, "rewardNum"), StubCatalog.str(def, "title"));
                used++;
                state.taskUsed.put(key, used);
                // a task that may be done several times a day opens again until its limit
                state.taskStatus.put(key, used < limit ? 0 : 2);
            } else if ("reset".equals(action)) {
                state.taskStatus.put(key, 0);
            } else {
                return fail(BAD_REQUEST, "未知操作");
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("currentPoints", state.points);
        return ok(result);
    }

    private Answer signIn() {
        if (!doSignIn()) {
            return fail(ALREADY, "今天已经签到过了");
        }
        JsonObject result = new JsonObject();
        result.add("signInDetails", signInDetails());
        result.addProperty("currentPoints", state.points);
        return ok(result);
    }

    private Answer pointsHistory(Call c) {
        int page = (int) Math.max(1, c.longQ("page", 1));
        int count = (int) Math.max(1, c.longQ("count", 20));
        List<StubState.PointsChange> newest = new ArrayList<>(state.history);
        Collections.reverse(newest);
        JsonArray details = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(newest.size(), page * count); i++) {
            StubState.PointsChange p = newest.get(i);
            JsonObject d = new JsonObject();
            d.addProperty("title", p.title);
            d.addProperty("change", (p.change >= 0 ? "+" : "") + p.change);
            d.addProperty("date", StubState.dateTime(p.millis));
            details.add(d);
        }
        JsonObject result = new JsonObject();
        result.add("details", details);
        return ok(result);
    }

    private int chipsNeeded() {
        return catalog.object("lottery").get("chipsToExchange").getAsInt();
    }

    private Answer exchangeRules() {
        JsonObject award = catalog.object("exchangeAward");
        JsonObject chipDef = award.getAsJsonObject("chip");
        JsonObject chip = new JsonObject();
        for (String key : new String[]{"id", "needPoints", "title", "subtitle", "showImage", "exchangeHint",
                "exchangeArriveLimitHint"}) {
            chip.add(key, chipDef.get(key));
        }
        // 0 may exchange, 1 exchanged today, 2 no more (chips complete or the prize claimed)
        chip.addProperty("exchangeRewardStatus", state.prizeExchanged || state.chips >= chipsNeeded() ? 2
                : StubState.today().equals(state.chipExchangeDay) ? 1 : 0);
        JsonObject getChips = award.getAsJsonObject("getChips").deepCopy();
        getChips.addProperty("isFirstGetReward", !state.lotteryPlayed);
        JsonObject info = new JsonObject();
        info.add("title", award.get("title"));
        info.addProperty("subtitle", StubCatalog.str(award, "subtitle").replace("{need}", String.valueOf(chipsNeeded()))
                .replace("{have}", String.valueOf(state.chips)));
        info.add("exchangAwardChipInfo", chip);
        info.add("getAwardChipsInfo", getChips);
        JsonObject result = new JsonObject();
        result.addProperty("currentPoints", state.points);
        result.add("exchangeAwardInfo", info);
        result.add("exchangeRules", exchangeRuleList());
        return ok(result);
    }

    /** Points for one award chip, once a day (rule_id = the chip's id). */
    private Answer exchangeChip() {
        JsonObject chip = catalog.object("exchangeAward").getAsJsonObject("chip");
        if (state.prizeExchanged || state.chips >= chipsNeeded()) {
            return fail(ALREADY, StubCatalog.str(chip, "exchangeArriveLimitHint"));
        }
        if (StubState.today().equals(state.chipExchangeDay)) {
            return fail(ALREADY, "今日已兑换完成");
        }
        int need = StubCatalog.num(chip, "needPoints");
        if (state.points < need) {
            return fail(NOT_ENOUGH, "积分不足");
        }
        state.addPoints(-need, StubCatalog.str(chip, "title"));
        state.chips++;
        state.chipExchangeDay = StubState.today();
        JsonObject result = new JsonObject();
        result.add("hint", chip.get("exchangeHint"));
        result.addProperty("noAdsTime", state.noAdsUntil);
        result.addProperty("currentPoints", state.points);
        result.addProperty("timeShow", "");
        return ok(result);
    }

    private Answer exchangeReward(Call c) {
        if (catalog.object("exchangeAward").getAsJsonObject("chip").get("id").getAsString().equals(c.q("rule_id"))) {
            return exchangeChip();
        }
        JsonObject rule = null;
        for (JsonElement e : catalog.array("exchangeRules")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(c.q("rule_id"))) {
                rule = e.getAsJsonObject();
            }
        }
        if (rule == null) {
            return fail(NOT_FOUND, "兑换项不存在");
        }
        int need = StubCatalog.num(rule, "needPoints");
        if (state.points < need) {
            return fail(NOT_ENOUGH, "积分不足");
        }
        state.addPoints(-need, "兑换" + StubCatalog.str(rule, "title"));
        state.addNoAdHours(StubCatalog.num(rule, "noAdHours"));
        JsonObject result = new JsonObject();
        result.addProperty("hint", "兑换成功，" + StubCatalog.str(rule, "timeShow") + "内阅读无广告");
        result.addProperty("noAdsTime", state.noAdsUntil);
        result.addProperty("currentPoints", state.points);
        result.add("timeShow", rule.get("timeShow"));
        return ok(result);
    }

    private Answer lotteryEnter() {
        JsonObject lottery = catalog.object("lottery");
        JsonObject result = new JsonObject();
        for (String key : new String[]{"lotteryHeaderImg", "lotteryRedeemImg", "lotteryEarnPointsImg", "awardHeaderImg",
                "usePointsNum", "activityRules"}) {
            result.add(key, lottery.get(key));
        }
        result.addProperty("isFirstGetReward", !state.lotteryPlayed);
        result.addProperty("currentPoints", state.points);
        JsonArray rewards = new JsonArray();
        for (JsonElement e : lottery.getAsJsonArray("rewards")) {
            JsonObject def = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            for (String key : new String[]{"rewardType", "hint", "rewardImage", "rewardDesc", "rewardNum"}) {
                r.add(key, def.get(key));
            }
            rewards.add(r);
        }
        result.add("rewardInfo", rewards);
        JsonArray wins = new JsonArray();
        for (int i = state.lotteryWins.size() - 1; i >= 0 && wins.size() < 10; i--) {
            wins.add(state.lotteryWins.get(i));
        }
        result.add("userGetRewardInfo", wins);
        JsonObject mine = new JsonObject();
        mine.add("rewardImage", lottery.get("myRewardImage"));
        mine.add("desc", lottery.get("myRewardDesc"));
        mine.add("button", lottery.get("myRewardButton"));
        mine.addProperty("curAwardChipNum", state.chips);
        mine.addProperty("canExchangeAwardChipNum", chipsNeeded());
        JsonArray myReward = new JsonArray();
        myReward.add(mine);
        result.add("myReward", myReward);
        return ok(result);
    }

    private Answer lotteryDraw() {
        JsonObject lottery = catalog.object("lottery");
        // the first draw is free
        int cost = state.lotteryPlayed ? lottery.get("usePointsNum").getAsInt() : 0;
        if (state.points < cost) {
            return fail(NOT_ENOUGH, "积分不足，做任务可以赚积分");
        }
        if (cost > 0) {
            state.addPoints(-cost, "幸运抽奖");
        }
        JsonArray rewards = lottery.getAsJsonArray("rewards");
        int total = 0;
        for (JsonElement e : rewards) {
            total += e.getAsJsonObject().get("weight").getAsInt();
        }
        int pick = random.nextInt(total);
        int index = 0;
        for (int i = 0; i < rewards.size(); i++) {
            pick -= rewards.get(i).getAsJsonObject().get("weight").getAsInt();
            if (pick < 0) {
                index = i;
                break;
            }
        }
        JsonObject reward = rewards.get(index).getAsJsonObject();
        int type = StubCatalog.num(reward, "rewardType");
        int amount = StubCatalog.num(reward, "rewardNum");
        if (type == 1) {
            state.addPoints(amount, "抽奖获得" + StubCatalog.str(reward, "rewardDesc"));
        } else if (type == 2) {
            state.addNoAdHours(amount);
        } else if (type == 3) {
            state.chips += amount;
        }
        state.lotteryPlayed = true;
        if (type != 0) {
            state.lotteryWins.add(StubState.dateTime(System.currentTimeMillis()) + " 抽中" + StubCatalog.str(reward, "rewardDesc"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("rewardIndex", index);
        result.addProperty("noAdsTime", state.noAdsUntil);
        result.add("hint", reward.get("hint"));
        return ok(result);
    }

    private Answer lotteryExchange(Call c) {
        if (state.prizeExchanged) {
            return fail(ALREADY, "奖品已经兑换过了");
        }
        if (state.chips < chipsNeeded()) {
            return fail(NOT_ENOUGH, "碎片还不够哦");
        }
        String name = c.q("username");
        String phone = c.q("phone");
        if (name == null || name.trim().isEmpty() || phone == null || phone.trim().isEmpty()) {
            return fail(BAD_REQUEST, "请填写收件人和电话");
        }
        Map<String, String> claim = new LinkedHashMap<>();
        for (String key : new String[]{"reward_type", "reward_name", "username", "phone", "address", "alipay", "wechat"}) {
            claim.put(key, c.q(key) == null ? "" : c.q(key));
        }
        state.prizeClaims.add(claim);
        state.chips -= chipsNeeded();
        state.prizeExchanged = true;
        return ok(new JsonObject());
    }
}
