package com.obnelor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app-store API (openapi.shafa.com) and the vendor API's app endpoints (hot and top lists, app history).
 * The catalogue is stubs/data/apps-catalog.json and apps-kinds.json; each user's app history is kept in memory,
 * newest first, one entry per app, and served by LikesApi's add/page/remove.
 */
final class AppStoreApi {
    static final String STORE = "openapi.shafa.com";
    static final String VENDOR = "app.vendor.example";
    private static final Map<String, LinkedHashMap<String, JsonObject>> HISTORY = new HashMap<>();

    private AppStoreApi() {
    }

    static void register(StubServer server) {
        server.route(STORE, "/v1/schemas/kind.json", r -> data(new JsonParser().parse(StubServer.data("apps-kinds.json"))));
        server.route(STORE, "/v1/list.json", r -> page(r, kind(r.param("kind"))));
        server.route(STORE, "/v1/search.json", r -> page(r, search(r.param("kw"))));
        server.route(STORE, "/v1/app.json", AppStoreApi::app);
        server.route(VENDOR, "/app/getHotList", r -> ranked(r, "downloads"));
        server.route(VENDOR, "/app/getTopList", r -> ranked(r, "rating"));
        server.route(VENDOR, "/app/addHistory", r -> LikesApi.add(HISTORY, r, "app_id", "Added to history"));
        server.route(VENDOR, "/app/getHistory", r -> LikesApi.page(HISTORY, r));
        server.route(VENDOR, "/app/removeHistory", r -> LikesApi.remove(HISTORY, r, null, "History cleared"));
    }

    private static List<JsonObject> catalog() throws IOException {
        List<JsonObject> apps = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(StubServer.data("apps-catalog.json")).getAsJsonArray()) {
            apps.add(e.getAsJsonObject());
        }
        return apps;
    }

    private static StubServer.Reply data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return StubServer.Reply.json(o.toString());
    }

    private static List<JsonObject> kind(String term) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : catalog()) {
            for (JsonElement k : a.getAsJsonArray("kinds")) {
                if (k.getAsString().equals(term)) {
                    found.add(a);
                }
            }
        }
        return found;
    }

    private static List<JsonObject> search(String kw) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        String word = kw == null ? "" : kw.trim().toLowerCase(Locale.ROOT);
        for (JsonObject a : catalog()) {
            String text = (a.get("title").getAsString() + " " + a.get("publisher").getAsString()).toLowerCase(Locale.ROOT);
            if (!word.isEmpty() && text.contains(word)) {
                found.add(a);
            }
        }
        return found;
    }

    /** One page (count a page, page from 1) of the apps as list rows, with the total. */
    private static StubServer.Reply page(StubServer.Request r, List<JsonObject> apps) {
        int count = Math.max(1, r.intParam("count", 10));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * count;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(apps.size(), from + count); i++) {
            JsonObject a = apps.get(i), row = new JsonObject();
            for (String key : new String[]{"id", "title", "icon", "file_size", "update_time"}) {
                row.add(key, a.get(key));
            }
            rows.add(row);
        }
        JsonObject o = new JsonObject(), extra = new JsonObject();
        o.add("data", rows);
        extra.addProperty("total", apps.size());
        o.add("extra_data", extra);
        return StubServer.Reply.json(o.toString());
    }

    private static StubServer.Reply app(StubServer.Request r) throws IOException {
        for (JsonObject a : catalog()) {
            if (a.get("id").getAsString().equals(r.param("id"))) {
                return data(a);
            }
        }
        return StubServer.Reply.status(404, "no app " + r.param("id"));
    }

    /** The first size apps by the given figure, highest first, as {code:"1", item:[...]}. */
    private static StubServer.Reply ranked(StubServer.Request r, String figure) throws IOException {
        List<JsonObject> apps = catalog();
        apps.sort((a, b) -> Double.compare(b.get(figure).getAsDouble(), a.get(figure).getAsDouble()));
        JsonArray items = new JsonArray();
        for (JsonObject a : apps.subList(0, Math.min(apps.size(), Math.max(0, r.intParam("size", 10))))) {
            JsonObject item = new JsonObject();
            item.add("app_id", a.get("id"));
            for (String key : new String[]{"title", "file_size", "update_time", "icon", "publisher"}) {
                item.addProperty(key, a.get(key).getAsString());
            }
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.add("item", items);
        return StubServer.Reply.json(o.toString());
    }
}
