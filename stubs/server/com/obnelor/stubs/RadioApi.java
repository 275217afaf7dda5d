package com.obnelor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Stand-in for the radio data service that the radio SDK stand-in (CommonRequest) asks: categories,
 * the album tags of a category, a category's albums (by tag, paged) and an album's tracks (sorted,
 * paged), built from stubs/data/radio-categories.json and radio-albums.json; and the tracks' audio
 * (silence; 404 for a track id the data does not hold).
 * Errors answer {error_no, error_desc} with status 400.
 */
final class RadioApi {
    static final String HOST = "api.radio.example";

    private RadioApi() {
    }

    static void register(StubServer server) {
        server.route(HOST, "/categories/list", r -> signed(r, () -> StubServer.Reply.json(StubServer.data("radio-categories.json"))));
        server.route(HOST, "/v2/tags/list", r -> signed(r, () -> tags(r)));
        server.route(HOST, "/albums/list", r -> signed(r, () -> albums(r)));
        server.route(HOST, "/albums/browse", r -> signed(r, () -> tracks(r)));
        // Every known track plays one second of silence (each sample at the 8-bit midpoint 128),
        // whatever its duration and the play_size values listed for it.
        server.route(HOST, "/audio/", r -> MusicApi.audio(r, RadioApi::hasTrack, i -> 128));
    }

    private interface Call {
        StubServer.Reply run() throws IOException;
    }

    private static StubServer.Reply signed(StubServer.Request r, Call call) throws IOException {
        String secret = r.param("app_secret");
        // Only the presence of a non-empty app_secret is checked; no request signature is
        // verified, so any value passes.
        return secret == null || secret.isEmpty() ? error(206, "app_secret is required") : call.run();
    }

    private static StubServer.Reply error(int no, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("error_no", no);
        o.addProperty("error_desc", desc);
        byte[] body = o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return new StubServer.Reply(400, "application/json; charset=utf-8", body);
    }

    private static JsonArray albumData() throws IOException {
        return new JsonParser().parse(StubServer.data("radio-albums.json")).getAsJsonArray();
    }

    private static StubServer.Reply tags(StubServer.Request r) throws IOException {
        String category = r.param("category_id");
        if (category == null || r.param("type") == null) {
            return error(201, "category_id and type are required");
        }
        JsonArray tags = new JsonArray();
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        for (JsonElement e : albumData()) {
            JsonObject a = e.getAsJsonObject();
            if ("0".equals(r.param("type")) && a.get("category_id").getAsString().equals(category)) {
                for (JsonElement t : a.getAsJsonArray("tags")) {
                    if (seen.add(t.getAsString())) {
                        JsonObject tag = new JsonObject();
                        tag.addProperty("kind", "tag");
                        tag.addProperty("tag_name", t.getAsString());
                        tags.add(tag);
                    }
                }
            }
        }
        return StubServer.Reply.json(tags.toString());
    }

    private static StubServer.Reply albums(StubServer.Request r) throws IOException {
        String category = r.param("category_id");
        if (category == null) {
            return error(201, "category_id is required");
        }
        String tag = r.param("tag_name");
        JsonArray all = new JsonArray();
        for (JsonElement e : albumData()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("category_id").getAsString().equals(category)
                    && (tag == null || tag.isEmpty() || a.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag)))) {
                JsonArray tracks = a.getAsJsonArray("tracks");
                JsonObject album = new JsonObject();
                album.addProperty("id", a.get("id").getAsLong());
                album.addProperty("kind", "album");
                album.addProperty("album_title", a.get("album_title").getAsString());
                album.addProperty("cover_url_large", "http://" + HOST + "/cover/" + a.get("id") + ".png");
                album.addProperty("include_track_count", tracks.size());
                album.add("announcer", announcer(a));
                JsonObject last = new JsonObject();
                last.addProperty("track_id", tracks.get(tracks.size() - 1).getAsJsonObject().get("id").getAsLong());
                last.addProperty("track_title", tracks.get(tracks.size() - 1).getAsJsonObject().get("title").getAsString());
                album.add("last_uptrack", last);
                all.add(album);
            }
        }
        JsonObject reply = page(r, all, "albums");
        reply.addProperty("category_id", Long.parseLong(category));
        if (tag != null) {
            reply.addProperty("tag_name", tag);
        }
        return StubServer.Reply.json(reply.toString());
    }

    private static StubServer.Reply tracks(StubServer.Request r) throws IOException {
        JsonObject a = null;
        for (JsonElement e : albumData()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.param("album_id"))) {
                a = e.getAsJsonObject();
            }
        }
        if (a == null) {
            return error(604, "no album " + r.param("album_id"));
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("tracks")) {
            JsonObject t = e.getAsJsonObject();
            int duration = t.get("duration").getAsInt();
            JsonObject track = new JsonObject();
            track.addProperty("id", t.get("id").getAsLong());
            track.addProperty("kind", "track");
            track.addProperty("track_title", t.get("title").getAsString());
            track.addProperty("duration", duration);
            track.addProperty("cover_url_large", "http://" + HOST + "/cover/" + a.get("id") + ".png");
            String audio = "http://" + HOST + "/audio/" + t.get("id") + ".wav";
            track.addProperty("play_url_32", audio);
            track.addProperty("play_size_32", duration * 4000L);
            track.addProperty("play_url_64", audio);
            track.addProperty("play_size_64", duration * 8000L);
            track.addProperty("download_url", audio);
            track.addProperty("download_size", duration * 8000L);
            JsonObject sub = new JsonObject();
            sub.addProperty("id", a.get("id").getAsLong());
            sub.addProperty("album_title", a.get("album_title").getAsString());
            track.add("subordinated_album", sub);
            track.add("announcer", announcer(a));
            all.add(track);
        }
        if ("desc".equals(r.param("sort"))) {
            JsonArray reversed = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                reversed.add(all.get(i));
            }
            all = reversed;
        }
        JsonObject reply = page(r, all, "tracks");
        reply.addProperty("album_id", a.get("id").getAsLong());
        reply.addProperty("album_title", a.get("album_title").getAsString());
        return StubServer.Reply.json(reply.toString());
    }

    private static JsonObject announcer(JsonObject album) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", "user");
        o.addProperty("nickname", album.get("announcer").getAsString());
        return o;
    }

    /** Cuts one page (page from 1, count 20 unless given) of items into {total_*, current_page, key}. */
    private static JsonObject page(StubServer.Request r, JsonArray items, String key) {
        int page = Math.max(1, r.intParam("page", 1));
        int count = Math.max(1, r.intParam("count", 20));
        JsonArray cut = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(items.size(), page * count); i++) {
            cut.add(items.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total_count", items.size());
        o.addProperty("total_page", (items.size() + count - 1) / count);
        o.addProperty("current_page", page);
        o.add(key, cut);
        return o;
    }

    private static boolean hasTrack(String id) throws IOException {
        for (JsonElement a : albumData()) {
            for (JsonElement t : a.getAsJsonObject().getAsJsonArray("tracks")) {
                if (t.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }
}
