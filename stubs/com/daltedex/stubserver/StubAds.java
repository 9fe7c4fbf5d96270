// Part of the stand-in API server (stands in for the app's ad control server and the older dialer
// service, which cannot be had): the control answer per ad unit (tu) with the platforms, placements,
// styles and daily limits of stub-data.json's "ads" section, the HTML template ad of the startup
// unit, the ad exposure and click reports, the in-app operation messages, the service notices and
// the lock screen feed page.
package com.daltedex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class StubAds {
    /** The platform id of the app's own template (HTML) ads. */
    static final int PLATFORM_TEMPLATE = 1;
    static final int PLATFORM_NAGA = 118;

    private final StubCatalog catalog;
    private final StubState state;
    /** Escapes <, > and & in JSON written into a script element. */
    private final Gson scriptGson = new Gson();

    StubAds(StubCatalog catalog, StubState state) {
        this.catalog = catalog;
        this.state = state;
    }

    private JsonObject ads() {
        return catalog.object("ads");
    }

    /** The unit of the ad type tu (tu = the app's tu prefix + the unit's offset), or null. */
    JsonObject unit(int tu) {
        int offset = tu - StubCatalog.num(ads(), "tuPrefix");
        for (JsonElement e : ads().getAsJsonArray("units")) {
            if (StubCatalog.num(e.getAsJsonObject(), "offset") == offset) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The platform ids of a "platforms" query value ("107,118,101"); empty: every platform. */
    static Set<Integer> platforms(String value) {
        Set<Integer> set = new HashSet<>();
        if (value != null) {
            for (String part : value.split(",")) {
                try {
                    set.add(Integer.parseInt(part.trim()));
                } catch (NumberFormatException e) {
                    // not a platform id
                }
            }
        }
        return set;
    }

    /** A platform's placement of the unit: the platform id followed by the tu in five digits. */
    static String placementId(int platform, int tu) {
        return String.format(Locale.US, "%d%05d", platform, tu);
    }

    /** The line items of a slot: tu * 100 + 1 .. tu * 100 + lineItems, comma separated. */
    static String liids(int tu, int lineItems) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= lineItems; i++) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(tu * 100L + i);
        }
        return sb.toString();
    }

    /**
     * ControlServerData for the unit: its slots on the asked platforms, in the unit's order. A unit
     * the server does not know gets no slots. ck names this answer, pck the unit's previous one.
     */
    JsonObject control(int tu, String platformsQuery, String token) {
        JsonObject unit = unit(tu);
        Set<Integer> asked = platforms(platformsQuery);
        JsonArray dataId = new JsonArray();
        if (unit != null) {
            for (JsonElement e : unit.getAsJsonArray("slots")) {
                JsonObject slot = e.getAsJsonObject();
                int platform = StubCatalog.num(slot, "platform");
                if (!asked.isEmpty() && !asked.contains(platform)) {
                    continue;
                }
                JsonObject id = new JsonObject();
                id.addProperty("adPlatformId", platform);
                id.addProperty("placementId", placementId(platform, tu));
                id.addProperty("style", StubCatalog.str(slot, "style"));
                id.addProperty("liids", liids(tu, StubCatalog.num(slot, "lineItems")));
                id.addProperty("showLimit", StubCatalog.num(slot, "showLimit"));
                id.addProperty("clickLimit", StubCatalog.num(slot, "clickLimit"));
                dataId.add(id);
            }
        }
        state.adControlAnswers++;
        String ck = StubServer.md5(tu + "|" + platformsQuery + "|" + token + "|" + state.adControlAnswers).substring(0, 16);
        String pck = state.adControlKeys.containsKey(tu) ? state.adControlKeys.get(tu) : "";
        state.adControlKeys.put(tu, ck);
        JsonObject result = new JsonObject();
        result.addProperty("tu", tu);
        result.addProperty("expid", unit == null ? 0 : StubCatalog.num(unit, "expid"));
        result.addProperty("ck", ck);
        result.addProperty("pck", pck);
        result.addProperty("show_madb", unit == null ? 0 : StubCatalog.num(unit, "show_madb"));
        result.addProperty("show_interval", unit == null ? 0 : StubCatalog.num(unit, "show_interval"));
        result.add("dataId", dataId);
        return result;
    }

    private boolean hasTemplateSlot(JsonObject unit) {
        for (JsonElement e : unit.getAsJsonArray("slots")) {
            if (StubCatalog.num(e.getAsJsonObject(), "platform") == PLATFORM_TEMPLATE) {
                return true;
            }
        }
        return false;
    }

    /** Books on sale, the hottest first. */
    private List<JsonObject> booksOnSale(String sortKey) {
        Set<Long> off = new HashSet<>();
        for (JsonElement e : catalog.array("offShelfBookIds")) {
            off.add(e.getAsLong());
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : catalog.sortedBy(sortKey)) {
            if (!off.contains(StubCatalog.id(b))) {
                list.add(b);
            }
        }
        return list;
    }

    /**
     * The template (HTML) ad of the unit: one book on sale, the next one each time, with the
     * exposure and click reports of the ad and the bridge calls the app's AdJavascriptHandler
     * takes; null when the unit has no template slot.
     */
    String template(int tu) {
        JsonObject unit = unit(tu);
        List<JsonObject> books = booksOnSale("hot");
        if (unit == null || !hasTemplateSlot(unit) || books.isEmpty()) {
            return null;
        }
        JsonObject config = ads().getAsJsonObject("template");
        JsonObject book = books.get(state.adTemplatesServed % books.size());
        state.adTemplatesServed++;
        long bookId = StubCatalog.id(book);
        String adId = StubServer.md5(tu + "|" + bookId + "|" + state.adTemplatesServed).substring(0, 12);
        String query = "tu=" + tu + "&s=0&ad_id=" + adId + "&book_id=" + bookId;
        String base = StubCatalog.str(ads(), "reportBase");
        String edUrl = base + "ed?" + query;
        String clickUrl = base + "click?" + query;

        JsonObject ad = new JsonObject();
        ad.addProperty("ad_id", adId);
        ad.addProperty("tu", tu);
        ad.addProperty("title", StubCatalog.str(book, "title"));
        ad.addProperty("desc", StubCatalog.str(book, "recommendWords"));
        ad.addProperty("material", StubCatalog.str(book, "cover"));
        ad.addProperty("book_id", bookId);
        JsonArray list = new JsonArray();
        list.add(ad);
        JsonObject adJson = new JsonObject();
        adJson.add("ads", list);

        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                .append("<title>").append(escape(StubCatalog.str(book, "title"))).append("</title>")
                .append("<style>body{margin:0;background:#1b2a3a;color:#fff;font-family:sans-serif;text-align:center}")
                .append(".label{position:absolute;left:12px;top:12px;font-size:12px;background:#0006;padding:2px 6px}")
                .append(".skip{position:absolute;right:12px;top:12px;color:#fff;background:#0006;padding:4px 10px;text-decoration:none}")
                .append("img{margin-top:64px;width:60%;max-width:320px}h1{font-size:24px;margin:20px 16px 4px}")
                .append("p{margin:8px 24px;font-size:15px}.go{display:inline-block;margin-top:24px;padding:10px 32px;")
                .append("background:#f5a623;color:#1b2a3a;text-decoration:none;border-radius:20px}</style></head>\n<body>\n")
                .append("<div class=\"label\">").append(escape(StubCatalog.str(config, "label"))).append("</div>")
                .append("<a class=\"skip\" href=\"javascript:closeAd()\">").append(escape(StubCatalog.str(config, "skip"))).append("</a>\n")
                .append("<img src=\"").append(escape(StubCatalog.str(book, "cover"))).append("\" alt=\"\">\n")
                .append("<h1>").append(escape(StubCatalog.str(book, "title"))).append("</h1>\n")
                .append("<p>").append(escape(StubCatalog.str(book, "author"))).append(" · ")
                .append(escape(catalog.categoryName(StubCatalog.num(book, "bClass")))).append("</p>\n")
                .append("<p>").append(escape(StubCatalog.str(book, "recommendWords"))).append("</p>\n")
                .append("<a class=\"go\" href=\"javascript:clickAd()\">").append(escape(StubCatalog.str(config, "button"))).append("</a>\n")
                .append("<script>\n")
                .append("var TU = ").append(tu).append(";\n")
                .append("var AD = ").append(scriptGson.toJson(adJson)).append(";\n")
                .append("var ED_URL = ").append(scriptGson.toJson(edUrl)).append(";\n")
                .append("var CLICK_URL = ").append(scriptGson.toJson(clickUrl)).append(";\n")
                .append("function bridge() { return window.AdJavascriptHandler; }\n")
                .append("function send(url, onFail) { if (!window.fetch) { if (onFail) onFail(); return; }\n")
                .append("  fetch(url, {mode: 'no-cors'}).catch(function () { if (onFail) onFail(); }); }\n")
                .append("window.onload = function () {\n")
                .append("  var b = bridge();\n")
                .append("  if (b) { b.deliverAdJsonString(TU, JSON.stringify(AD)); b.onAdShown(TU, 0); b.recordEdUrl(ED_URL); }\n")
                .append("  send(ED_URL, function () { if (bridge()) bridge().retryEdUrl(ED_URL); });\n")
                .append("};\n")
                .append("function clickAd() { var b = bridge(); if (b) b.onAdClicked(TU, 0); send(CLICK_URL); closeAd(); }\n")
                .append("function closeAd() { var b = bridge(); if (b) b.closeStartupCommercial(); }\n")
                .append("</script>\n</body></html>\n");
        return html.toString();
    }

    /** Counts an exposure ("ed") or click report of an ad; the unit's counts so far. */
    JsonObject report(String kind, int tu) {
        String key = kind + ":" + tu;
        Integer count = state.adReports.get(key);
        state.adReports.put(key, count == null ? 1 : count + 1);
        JsonObject result = new JsonObject();
        result.addProperty("tu", tu);
        Integer ed = state.adReports.get("ed:" + tu);
        Integer click = state.adReports.get("click:" + tu);
        result.addProperty("ed", ed == null ? 0 : ed);
        result.addProperty("click", click == null ? 0 : click);
        return result;
    }

    /** True when today (yyyy-MM-dd) lies in the item's start..end days. */
    private static boolean activeToday(JsonObject item) {
        String today = StubState.dateTime(System.currentTimeMillis()).substring(0, 10);
        return today.compareTo(StubCatalog.str(item, "start")) >= 0 && today.compareTo(StubCatalog.str(item, "end")) <= 0;
    }

    /** The in-app operation messages running today, the highest priority first. */
    JsonObject inappOperations() {
        List<JsonObject> running = new ArrayList<>();
        for (JsonElement e : catalog.array("inappOperations")) {
            if (activeToday(e.getAsJsonObject())) {
                running.add(e.getAsJsonObject());
            }
        }
        Collections.sort(running, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("priority").getAsLong(), a.get("priority").getAsLong());
            }
        });
        JsonArray messages = new JsonArray();
        for (JsonObject op : running) {
            JsonObject m = new JsonObject();
            for (String key : new String[]{"id", "title", "priority", "url", "need_wrap", "button"}) {
                m.add(key, op.get(key));
            }
            messages.add(m);
        }
        JsonObject result = new JsonObject();
        result.add("messages", messages);
        return result;
    }

    /** The service notices running today, each with the link it opens. */
    JsonObject notices() {
        JsonArray notices = new JsonArray();
        for (JsonElement e : catalog.array("notices")) {
            JsonObject def = e.getAsJsonObject();
            if (!activeToday(def)) {
                continue;
            }
            JsonObject n = new JsonObject();
            n.add("id", def.get("id"));
            n.add("title", def.get("title"));
            n.add("content", def.get("content"));
            JsonObject link = new JsonObject();
            link.add("url", def.get("url"));
            link.add("title", def.get("title"));
            link.add("need_wrap", def.get("need_wrap"));
            link.add("show_title", def.get("show_title"));
            n.add("link", link);
            n.add("start", def.get("start"));
            n.add("end", def.get("end"));
            notices.add(n);
        }
        JsonObject result = new JsonObject();
        result.add("notices", notices);
        return result;
    }

    /**
     * The lock screen feed page: the latest updated books on sale, the next ones on each load.
     */
    String lockscreenFeeds() {
        List<JsonObject> books = booksOnSale("latestUpdate");
        int size = Math.min(StubCatalog.num(ads(), "lockscreenFeedSize"), books.size());
        int start = books.isEmpty() ? 0 : (state.lockscreenFeedLoads * size) % books.size();
        state.lockscreenFeedLoads++;
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                .append("<style>body{margin:0;background:#263238;color:#eceff1;font-family:sans-serif}")
                .append(".item{display:flex;padding:12px 16px;border-bottom:1px solid #37474f}")
                .append(".item img{width:64px;height:86px;margin-right:12px;background:#455a64}")
                .append(".t{font-size:16px;color:#fff}.m{font-size:12px;color:#90a4ae;margin:4px 0}.d{font-size:13px}</style>")
                .append("</head>\n<body>\n");
        for (int i = 0; i < size; i++) {
            JsonObject b = books.get((start + i) % books.size());
            html.append("<div class=\"item\" data-book-id=\"").append(StubCatalog.id(b)).append("\">")
                    .append("<img src=\"").append(escape(StubCatalog.str(b, "cover"))).append("\" alt=\"\">")
                    .append("<div><div class=\"t\">").append(escape(StubCatalog.str(b, "title"))).append("</div>")
                    .append("<div class=\"m\">").append(escape(StubCatalog.str(b, "author"))).append(" · ")
                    .append(escape(catalog.categoryName(StubCatalog.num(b, "bClass")))).append(" · ")
                    .append(escape(StubCatalog.str(b, "latestUpdate"))).append("</div>")
                    .append("<div class=\"d\">").append(escape(StubCatalog.str(b, "recommendWords"))).append("</div></div></div>\n");
        }
        html.append("</body></html>\n");
        return html.toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
