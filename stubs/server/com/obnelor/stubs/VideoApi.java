package com.obnelor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the video data that utils.QQMovies_Data reads, and the vendor API's video likes and history.
 * Catalogue (HOST): channel filters, filtered and sorted pages, details, similar titles, search with a next-page
 * cgi_url. Vendor (app.vendor.example): home sections /video/getRecommend?type=, sheets, and the banners of every
 * type (/banner?type=X from stubs/data/X-banners.json); each user's video likes and history kept in memory
 * and served by LikesApi's add/page/isLike/remove.
 * Data: stubs/data/video-titles.json, video-filters.json, video-sheets.json, video-banners.json.
 */
final class VideoApi {
    static final String HOST = "video.example";
    private static final String VENDOR = "app.vendor.example";
    private static final int SEARCH_PAGE = 10;
    private static final Map<String, LinkedHashMap<String, JsonObject>> likes = new HashMap<>();
    private static final Map<String, LinkedHashMap<String, JsonObject>> history = new HashMap<>();

    private VideoApi() {
    }

    static void register(StubServer server) {
        server.route(HOST, "/channel/filters", VideoApi::filters);
        server.route(HOST, "/channel/list", VideoApi::list);
        server.route(HOST, "/cover/detail", VideoApi::detail);
        server.route(HOST, "/cover/recommend", VideoApi::recommend);
        server.route(HOST, "/search", VideoApi::search);
        server.route(VENDOR, "/banner", VideoApi::banner);
        server.route(VENDOR, "/video/getRecommend", VideoApi::section);
        server.route(VENDOR, "/video/getVideoSheet", VideoApi::sheet);
        server.route(VENDOR, "/video/addLike", r -> LikesApi.add(likes, r, "video_id", "Liked"));
        server.route(VENDOR, "/video/addHistory", r -> LikesApi.add(history, r, "video_id", "Added to history"));
        server.route(VENDOR, "/video/getLike", r -> LikesApi.page(likes, r));
        server.route(VENDOR, "/video/getHistory", r -> LikesApi.page(history, r));
        server.route(VENDOR, "/video/isLike", r -> LikesApi.isLike(likes, r, "video_id"));
        server.route(VENDOR, "/video/removeLike", r -> LikesApi.remove(likes, r, "video_id", "Removed"));
        server.route(VENDOR, "/video/removeHistory", r -> LikesApi.remove(history, r, null, "Cleared"));
    }

    private static List<JsonObject> titles() throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(StubServer.data("video-titles.json")).getAsJsonArray()) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject title(String id) throws IOException {
        for (JsonObject t : titles()) {
            if (t.get("id").getAsString().equals(id)) {
                return t;
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String image(JsonObject t, String kind) {
        return "http://" + HOST + "/img/" + s(t, "id") + "_" + kind + ".png";
    }

    /** The score times ten as a number: "8.5" -> 85. */
    private static int score10(JsonObject t) {
        return Math.round(Float.parseFloat(s(t, "score")) * 10);
    }

    /** A title as the vendor's lists show it (home sections, sheets). */
    private static JsonObject item(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("video_id", s(t, "id"));
        o.addProperty("image", image(t, "v"));
        o.addProperty("score", s(t, "score"));
        o.addProperty("title", s(t, "title"));
        o.addProperty("sub_title", s(t, "sub_title"));
        return o;
    }

    private static StubServer.Reply data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return StubServer.Reply.json(o.toString());
    }

    private static StubServer.Reply filters(StubServer.Request r) throws IOException {
        String channel = r.param("channel");
        JsonObject all = new JsonParser().parse(StubServer.data("video-filters.json")).getAsJsonObject();
        if (channel == null || !all.has(channel)) {
            return StubServer.Reply.status(404, "no channel " + channel);
        }
        JsonObject multi = new JsonObject();
        multi.add("filter_map", all.get(channel));
        JsonObject filter = new JsonObject();
        filter.addProperty("channel_id", channel);
        filter.add("multi_filter", multi);
        JsonArray filters = new JsonArray();
        filters.add(filter);
        JsonObject d = new JsonObject();
        d.add("channel_filters", filters);
        return data(d);
    }

    /** channel, sort (1 hot, 2 newest, 3 score), listpage from 0, num, and filters key=value (-1: any). */
    private static StubServer.Reply list(StubServer.Request r) throws IOException {
        String channel = r.param("channel");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : titles()) {
            boolean ok = s(t, "channel").equals(channel);
            for (String key : new String[]{"genre", "area", "year"}) {
                String v = r.param(key);
                ok &= v == null || v.equals("-1") || v.equals(s(t, key));
            }
            if (ok) {
                found.add(t);
            }
        }
        String sort = "2".equals(r.param("sort")) ? "year" : "3".equals(r.param("sort")) ? "score" : "hot";
        found.sort(Comparator.comparingDouble((JsonObject t) -> t.get(sort).getAsDouble()).reversed());
        int page = r.intParam("listpage", 0), num = r.intParam("num", 9);
        JsonArray infos = new JsonArray();
        for (int i = page * num; i < Math.min(found.size(), (page + 1) * num); i++) {
            JsonObject t = found.get(i), o = new JsonObject(), img = new JsonObject(), bg = new JsonObject();
            o.addProperty("id", s(t, "id"));
            o.addProperty("title", s(t, "title"));
            o.addProperty("sub_title", s(t, "sub_title"));
            o.addProperty("score", score10(t));
            img.addProperty("pic_url", image(t, "v"));
            bg.addProperty("pic_url", image(t, "h"));
            o.add("image", img);
            o.add("bg_image", bg);
            infos.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("infos", infos);
        d.addProperty("end", (page + 1) * num >= found.size() ? 1 : 0);
        return data(d);
    }

    private static StubServer.Reply detail(StubServer.Request r) throws IOException {
        JsonObject t = title(r.param("cid"));
        if (t == null) {
            return StubServer.Reply.status(404, "no cover " + r.param("cid"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("c_id", s(t, "id"));
        d.addProperty("c_type", java.util.Arrays.asList("movie", "tv", "variety", "cartoon", "children").indexOf(s(t, "channel")) + 1);
        d.addProperty("title", s(t, "title"));
        d.addProperty("s_title", s(t, "sub_title"));
        d.addProperty("c_description", s(t, "description"));
        d.addProperty("hori_pic_url", image(t, "h"));
        d.addProperty("ver_pic_url", image(t, "v"));
        d.addProperty("score", s(t, "score"));
        d.add("directors", t.get("directors"));
        d.add("leading_actors", t.get("actors"));
        d.addProperty("is_trailer", 0);
        return data(d);
    }

    /** Up to num titles of the same channel, best score first; result.code 0, or 1 for an unknown cid. */
    private static StubServer.Reply recommend(StubServer.Request r) throws IOException {
        JsonObject of = title(r.param("cid")), o = new JsonObject(), result = new JsonObject(), d = new JsonObject();
        JsonArray items = new JsonArray();
        result.addProperty("code", of == null ? 1 : 0);
        if (of != null) {
            List<JsonObject> same = new ArrayList<>();
            for (JsonObject t : titles()) {
                if (s(t, "channel").equals(s(of, "channel")) && !s(t, "id").equals(s(of, "id"))) {
                    same.add(t);
                }
            }
            same.sort(Comparator.comparingInt(VideoApi::score10).reversed());
            for (JsonObject t : same.subList(0, Math.min(same.size(), r.intParam("num", 10)))) {
                JsonObject i = new JsonObject();
                i.addProperty("cover_id", s(t, "id"));
                i.addProperty("pic_p", image(t, "v"));
                i.addProperty("score", s(t, "score"));
                i.addProperty("title", s(t, "title"));
                i.addProperty("timelong", s(t, "timelong"));
                i.addProperty("second_title", s(t, "sub_title"));
                items.add(i);
            }
        }
        d.add("recommend_items", items);
        o.add("result", result);
        o.add("data", d);
        return StubServer.Reply.json(o.toString());
    }

    /** q matched in titles, sub-titles and actors; page from 0; list null past the last page. */
    private static StubServer.Reply search(StubServer.Request r) throws IOException {
        String q = r.param("q") == null ? "" : r.param("q").toLowerCase(Locale.ROOT);
        int page = r.intParam("page", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : titles()) {
            String text = (s(t, "title") + " " + s(t, "sub_title") + " " + t.get("actors")).toLowerCase(Locale.ROOT);
            if (!q.isEmpty() && text.contains(q)) {
                found.add(t);
            }
        }
        JsonObject d = new JsonObject();
        if (page * SEARCH_PAGE < found.size()) {
            JsonArray list = new JsonArray();
            for (JsonObject t : found.subList(page * SEARCH_PAGE, Math.min(found.size(), (page + 1) * SEARCH_PAGE))) {
                JsonObject i = new JsonObject();
                i.addProperty("cover_id", s(t, "id"));
                i.addProperty("title", s(t, "title"));
                i.addProperty("sub_title", s(t, "sub_title"));
                i.addProperty("pic_url", image(t, "v"));
                i.addProperty("show_type", score10(t));
                list.add(i);
            }
            d.add("list", list);
            d.addProperty("cgi_url", "http://" + HOST + "/search?page=" + (page + 1) + "&q=" + URLEncoder.encode(q, "UTF-8"));
        }
        return data(d);
    }

    private static StubServer.Reply banner(StubServer.Request r) throws IOException {
        JsonObject o = new JsonObject();
        try {
            o.add("data", new JsonParser().parse(StubServer.data(r.param("type") + "-banners.json")));
            o.addProperty("code", 1);
        } catch (NoSuchFileException e) {
            o.add("data", new JsonArray());
            o.addProperty("code", 0);
        }
        return StubServer.Reply.json(o.toString());
    }

    private static List<JsonObject> sheets() throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(StubServer.data("video-sheets.json")).getAsJsonArray()) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonArray items(JsonArray ids) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            list.add(item(title(id.getAsString())));
        }
        return list;
    }

    /** A home section: type movie, tv, variety, comic (the cartoon channel) or 51 (5.1 sound), hottest first. */
    private static StubServer.Reply section(StubServer.Request r) throws IOException {
        String type = r.param("type");
        String channel = "comic".equals(type) ? "cartoon" : type;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : titles()) {
            if ("51".equals(type) ? t.get("is_5_1").getAsInt() == 1 : s(t, "channel").equals(channel)) {
                found.add(t);
            }
        }
        if (found.isEmpty()) {
            return StubServer.Reply.status(404, "no section " + type);
        }
        found.sort(Comparator.comparingInt((JsonObject t) -> t.get("hot").getAsInt()).reversed());
        JsonArray list = new JsonArray(), strip = new JsonArray();
        for (JsonObject t : found) {
            list.add(item(t));
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        for (JsonObject sh : sheets()) {
            if (s(sh, "section").equals(type)) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "img", "title", "type", "description"}) {
                    o.add(k, sh.get(k));
                }
                if (!d.has("sheet")) {
                    d.add("sheet", o);
                }
                strip.add(o);
            }
        }
        if (strip.size() > 0) {
            d.add("sheets", strip);
        }
        return data(d);
    }

    private static StubServer.Reply sheet(StubServer.Request r) throws IOException {
        for (JsonObject sh : sheets()) {
            if (s(sh, "id").equals(r.param("id"))) {
                JsonObject head = new JsonObject(), o = new JsonObject();
                for (String k : new String[]{"title", "description", "img"}) {
                    head.add(k, sh.get(k));
                }
                o.add("sheet", head);
                o.add("list", items(sh.getAsJsonArray("videos")));
                return StubServer.Reply.json(o.toString());
            }
        }
        return StubServer.Reply.status(404, "no sheet " + r.param("id"));
    }
}
