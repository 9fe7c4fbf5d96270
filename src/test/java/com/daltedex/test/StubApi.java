package com.daltedex.test;

import android.os.Looper;

import com.daltedex.literaturemodule.data.db.DBHandler;
import com.daltedex.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the running stand-in server answers (read straight over HTTP, not through the app), and a
 * bounded wait that runs the main looper until the app reaches a state.
 */
public final class StubApi {

    private StubApi() {
    }

    /** The "result" of a GET on the running server, e.g. result("/firefly/search_book?action=..."). */
    public static JsonElement result(String pathAndQuery) throws Exception {
        URL url = new URL(StubServer.running().getBaseUrl() + pathAndQuery);
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().get("result");
        }
    }

    /**
     * A book of the server's store home that the app's local store does not hold yet (the store
     * lives on across tests of one run).
     */
    public static JsonObject unstoredBook() throws Exception {
        for (JsonElement e : result("/firefly/enter_bookcity_index_v2?page_num=1&page_count=3")
                .getAsJsonObject().getAsJsonArray("storeBooks")) {
            if (DBHandler.Companion.getInstance().getBook(e.getAsJsonObject().get("bookId").getAsLong()) == null) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("every store book is stored already");
    }

    /** Runs the main looper until done is true, failing after 15 s. */
    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (Boolean.TRUE.equals(done.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
