package com.obnelor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vendor API's likes and play histories of music and radio, kept per user in
 * memory: POST /music|radio/addLike and /addHistory (user_id, song_id|radio_id and the item's
 * fields; a history entry played again moves to the front), POST /music|radio/isLike (user_id and
 * ids, comma-joined) -> a JSON array of those ids the user likes. GET /music|radio/getLike and
 * /getHistory (user_id, page from 1, pageSize 10 if not given) -> {items: [...]}; POST
 * /music|radio/removeLike (user_id, ids comma-joined) and /removeHistory (user_id: clears it).
 * VideoApi's video likes and history and AppStoreApi's app history are kept and served by the same
 * add/page/isLike/remove, each route naming its store, id field and reply text.
 */
public final class LikesApi {
    /** user id -> item id -> the fields posted, newest first. */
    public static final Map<String, LinkedHashMap<String, JsonObject>> musicLikes = new HashMap<>();
    public static final Map<String, LinkedHashMap<String, JsonObject>> musicHistory = new HashMap<>();
    public static final Map<String, LinkedHashMap<String, JsonObject>> radioLikes = new HashMap<>();
    public static final Map<String, LinkedHashMap<String, JsonObject>> radioHistory = new HashMap<>();

    private LikesApi() {
    }

    static void register(StubServer server) {
        String host = "app.vendor.example";
        server.route(host, "/music/addLike", r -> add(musicLikes, r, "song_id", "Liked"));
        server.route(host, "/music/addHistory", r -> add(musicHistory, r, "song_id", "Saved"));
        server.route(host, "/music/isLike", r -> isLike(musicLikes, r, "song_id"));
        server.route(host, "/radio/addLike", r -> add(radioLikes, r, "radio_id", "Liked"));
        server.route(host, "/radio/addHistory", r -> add(radioHistory, r, "radio_id", "Saved"));
        server.route(host, "/radio/isLike", r -> isLike(radioLikes, r, "radio_id"));
        server.route(host, "/music/getLike", r -> page(musicLikes, r));
        server.route(host, "/music/getHistory", r -> page(musicHistory, r));
        server.route(host, "/radio/getLike", r -> page(radioLikes, r));
        server.route(host, "/radio/getHistory", r -> page(radioHistory, r));
        server.route(host, "/music/removeLike", r -> remove(musicLikes, r, "song_id", "Removed"));
        server.route(host, "/radio/removeLike", r -> remove(radioLikes, r, "radio_id", "Removed"));
        server.route(host, "/music/removeHistory", r -> remove(musicHistory, r, null, "Cleared"));
        server.route(host, "/radio/removeHistory", r -> remove(radioHistory, r, null, "Cleared"));
    }

    /** How many entries the user has in the two stores together. */
    static synchronized int count(String user, Map<String, LinkedHashMap<String, JsonObject>> a,
                                  Map<String, LinkedHashMap<String, JsonObject>> b) {
        return a.getOrDefault(user, new LinkedHashMap<>()).size() + b.getOrDefault(user, new LinkedHashMap<>()).size();
    }

    static StubServer.Reply reply(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return StubServer.Reply.json(o.toString());
    }

    /** Keeps the posted fields (user_id aside) as the user's newest entry under idKey's value; replies done. */
    static synchronized StubServer.Reply add(Map<String, LinkedHashMap<String, JsonObject>> store,
                                             StubServer.Request r, String idKey, String done) {
        String user = r.param("user_id"), id = r.param(idKey);
        if (!"POST".equals(r.method) || user == null || user.isEmpty() || id == null || id.isEmpty()) {
            return reply(0, "user_id and " + idKey + " are required");
        }
        JsonObject item = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("user_id")) {
                item.addProperty(e.getKey(), e.getValue());
            }
        }
        item.addProperty("time", System.currentTimeMillis());
        LinkedHashMap<String, JsonObject> old = store.getOrDefault(user, new LinkedHashMap<>());
        LinkedHashMap<String, JsonObject> items = new LinkedHashMap<>();
        items.put(id, item);
        old.remove(id);
        items.putAll(old);
        store.put(user, items);
        return reply(1, done);
    }

    static synchronized StubServer.Reply isLike(Map<String, LinkedHashMap<String, JsonObject>> store,
                                                StubServer.Request r, String idKey) {
        JsonArray liked = new JsonArray();
        LinkedHashMap<String, JsonObject> items = store.get(String.valueOf(r.param("user_id")));
        if (items != null && r.param(idKey) != null) {
            for (String id : r.param(idKey).split(",")) {
                if (items.containsKey(id.trim())) {
                    liked.add(id.trim());
                }
            }
        }
        return StubServer.Reply.json(liked.toString());
    }

    static synchronized StubServer.Reply page(Map<String, LinkedHashMap<String, JsonObject>> store,
                                              StubServer.Request r) {
        String user = r.param("user_id");
        if (user == null || user.isEmpty()) {
            return reply(0, "user_id is required");
        }
        int page = r.intParam("page", 1), size = r.intParam("pageSize", 10);
        List<JsonObject> all = new ArrayList<>(store.getOrDefault(user, new LinkedHashMap<>()).values());
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return StubServer.Reply.json(o.toString());
    }

    /** Removes the comma-joined ids under idKey, or the whole list when idKey is null; replies done. */
    static synchronized StubServer.Reply remove(Map<String, LinkedHashMap<String, JsonObject>> store,
                                                StubServer.Request r, String idKey, String done) {
        String user = r.param("user_id"), ids = idKey == null ? "" : r.param(idKey);
        if (!"POST".equals(r.method) || user == null || user.isEmpty() || ids == null
                || idKey != null && ids.replace(",", "").trim().isEmpty()) {
            return reply(0, "user_id" + (idKey == null ? "" : " and " + idKey) + " are required");
        }
        LinkedHashMap<String, JsonObject> items = store.getOrDefault(user, new LinkedHashMap<>());
        if (idKey == null) {
            items.clear();
        }
        for (String id : ids.split(",")) {
            items.remove(id.trim());
        }
        return reply(1, done);
    }
}
