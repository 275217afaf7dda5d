/*
 * Packages, owners and favourites sit in static maps shared by all routes, and every route that
 * reads or changes them is synchronized on the class. New package ids continue from the highest id
 * in the data file. Only an owner can overwrite or delete a package; a non-owner's delete instead
 * drops it from their favourites. The ranking adds a package's favourites field from the data to
 * the number of users favouriting it in memory. getPhoneModel matches the model ignoring case, and
 * savePhoneModel stores nothing and answers ok whenever a model is given.
 */
package com.obnelor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the vendor API's sound packages and phone records (app.vendor.example). Packages
 * {id, name, data (Base64 of the package JSON), create_time, createID} start from
 * stubs/data/sound-packages.json (the official ones, owner none) and are kept in memory with their
 * owner and who favourited them. A page is 10 packages: with user_id the user's own and favourited
 * ones, newest first; without it the ranking, most favourited first. Phone records come from
 * stubs/data/sound-phones.json; a phone model the app reports (savePhoneModel) is checked and acknowledged.
 * Replies: {"code":1|0,"msg",...}.
 */
public final class SoundApi {
    static final String HOST = "app.vendor.example";
    static final int PAGE_SIZE = 10;
    private static final Map<String, JsonObject> packages = new LinkedHashMap<>();
    private static final Map<String, String> owners = new LinkedHashMap<>();
    private static final Map<String, Set<String>> favourites = new LinkedHashMap<>();
    private static int lastId;

    private SoundApi() {
    }

    static void register(StubServer server) throws IOException {
        for (JsonElement e : new JsonParser().parse(StubServer.data("sound-packages.json")).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("createID", p.get("id").getAsString());
            packages.put(p.get("id").getAsString(), p);
            lastId = Math.max(lastId, p.get("id").getAsInt());
        }
        server.route(HOST, "/sound/getList", SoundApi::list);
        server.route(HOST, "/sound/save", SoundApi::save);
        server.route(HOST, "/sound/delete", SoundApi::delete);
        server.route(HOST, "/sound/addFavorite", SoundApi::favourite);
        server.route(HOST, "/app/getPhoneModel", SoundApi::phone);
        server.route(HOST, "/app/savePhoneModel", SoundApi::report);
    }

    private static StubServer.Reply reply(int code, String msg, String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (key != null) {
            o.add(key, value);
        }
        return StubServer.Reply.json(o.toString());
    }

    private static Set<String> favouritesOf(String user) {
        return favourites.computeIfAbsent(user, u -> new LinkedHashSet<>());
    }

    private static int favouriteCount(String id) {
        int n = packages.get(id).has("favourites") ? packages.get(id).get("favourites").getAsInt() : 0;
        for (Set<String> s : favourites.values()) {
            n += s.contains(id) ? 1 : 0;
        }
        return n;
    }

    private static synchronized StubServer.Reply list(StubServer.Request r) {
        String user = r.param("user_id");
        List<String> ids = new ArrayList<>();
        if (user == null) {
            ids.addAll(packages.keySet());
            ids.sort((a, b) -> favouriteCount(b) - favouriteCount(a));
        } else {
            for (String id : packages.keySet()) {
                if (user.equals(owners.get(id)) || favouritesOf(user).contains(id)) {
                    ids.add(0, id);
                }
            }
        }
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (int i = from; i < ids.size() && i < from + PAGE_SIZE; i++) {
            JsonObject p = packages.get(ids.get(i)).deepCopy();
            p.remove("favourites");
            page.add(p);
        }
        return reply(1, "ok", "list", page);
    }

    private static synchronized StubServer.Reply save(StubServer.Request r) {
        String user = r.param("user_id"), name = r.param("name"), data = r.param("soundPackage"), id = r.param("id");
        if (user == null || name == null || name.trim().isEmpty() || data == null || data.isEmpty()) {
            return reply(0, "参数错误", null, null);
        }
        JsonObject p;
        if (id != null) {
            p = packages.get(id);
            if (p == null || !user.equals(owners.get(id))) {
                return reply(0, "无权修改该音效", null, null);
            }
        } else {
            id = String.valueOf(++lastId);
            p = new JsonObject();
            p.addProperty("id", id);
            p.addProperty("createID", id);
            p.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            packages.put(id, p);
            owners.put(id, user);
        }
        p.addProperty("name", name);
        p.addProperty("data", data);
        return reply(1, "保存成功", null, null);
    }

    private static synchronized StubServer.Reply delete(StubServer.Request r) {
        String id = r.param("id"), user = r.param("user_id");
        if (id != null && user != null && user.equals(owners.get(id))) {
            packages.remove(id);
            owners.remove(id);
            for (Set<String> s : favourites.values()) {
                s.remove(id);
            }
            return reply(1, "删除成功", null, null);
        }
        if (user != null && favouritesOf(user).remove(id)) {
            return reply(1, "已取消收藏", null, null);
        }
        return reply(0, "音效不存在", null, null);
    }

    private static synchronized StubServer.Reply favourite(StubServer.Request r) {
        String id = r.param("id"), user = r.param("user_id");
        if (id == null || user == null || !packages.containsKey(id)) {
            return reply(0, "音效不存在", null, null);
        }
        if (user.equals(owners.get(id)) || !favouritesOf(user).add(id)) {
            return reply(0, "已在我的音效中", null, null);
        }
        return reply(1, "收藏成功", null, null);
    }

    private static StubServer.Reply phone(StubServer.Request r) throws IOException {
        String model = r.param("model");
        for (JsonElement e : new JsonParser().parse(StubServer.data("sound-phones.json")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("model").getAsString().equalsIgnoreCase(model)) {
                return reply(1, "ok", "data", e);
            }
        }
        return reply(0, "未找到该机型", null, null);
    }

    private static synchronized StubServer.Reply report(StubServer.Request r) {
        if (r.param("model") == null) {
            return reply(0, "参数错误", null, null);
        }
        return reply(1, "ok", null, null);
    }
}
