package com.obnelor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntUnaryOperator;

/**
 * Stand-in for the online-music API that com.selvanix.core.api.ApiClient calls (GET
 * http://spark.api.musicsite.example/api?method=...&api_key=...&api_sig=...; api_sig = MD5 of every other
 * parameter as name+value sorted by name, then the app's secret), answering in the envelope
 * {status, message, state, data} from stubs/data/music-catalogue.json and music-lists.json; its
 * songs' audio (/audio/ID.wav, a short tone, 404 for an id the catalogue does not hold; audio() writes
 * HiFiApi's and RadioApi's too) and lyrics (/lyric/ID.lrc); OAuth tokens (account.oauth,
 * account.refresh-token; an unknown or expired access token answers state 12006, an unknown refresh
 * token 12004). The vendor's music sheets (/music/getSheet?id=) come from music-sheets.json.
 */
final class MusicApi {
    static final String HOST = "spark.api.musicsite.example";
    private static final String VENDOR = "app.vendor.example";
    /** The apps the API knows: key -> secret. */
    private static final Map<String, String> APPS = new HashMap<>();
    private static final Map<String, Long> accessTokens = new HashMap<>();
    private static final Map<String, Long> refreshTokens = new HashMap<>();
    private static long tokenSerial;

    static {
        APPS.put("YOUR_XIAMI_APP_KEY", "YOUR_XIAMI_APP_SECRET");
    }

    private MusicApi() {
    }

    static void register(StubServer server) {
        server.route(HOST, "/api", MusicApi::api);
        // Every song the catalogue holds gets the same one-second 440 Hz tone (8000 samples of a
        // sine around 128), not its own recording, so the audio never runs for the song's listed
        // length.
        server.route(HOST, "/audio/", r -> audio(r, id -> find(catalogue(), "songs", "song_id", id) != null,
                i -> (int) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000))));
        server.route(HOST, "/lyric/", MusicApi::lyric);
        server.route(VENDOR, "/music/getSheet", MusicApi::sheet);
    }

    private static JsonObject catalogue() throws IOException {
        return new JsonParser().parse(StubServer.data("music-catalogue.json")).getAsJsonObject();
    }

    private static JsonObject lists() throws IOException {
        return new JsonParser().parse(StubServer.data("music-lists.json")).getAsJsonObject();
    }

    private static JsonObject find(JsonObject cat, String kind, String key, String id) {
        for (JsonElement e : cat.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A song as the API sends it: the listen_file is the URL-safe Base64 of the audio URL. */
    static JsonObject song(JsonObject cat, String id) {
        JsonObject s = find(cat, "songs", "song_id", id);
        if (s == null) {
            return null;
        }
        JsonObject album = find(cat, "albums", "album_id", s.get("album_id").getAsString());
        JsonObject artist = find(cat, "artists", "artist_id", s.get("artist_id").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("song_id", s.get("song_id").getAsLong());
        o.addProperty("song_name", s.get("song_name").getAsString());
        o.addProperty("album_id", album.get("album_id").getAsLong());
        o.addProperty("album_name", album.get("album_name").getAsString());
        o.addProperty("album_logo", albumLogo(album));
        o.addProperty("logo", albumLogo(album));
        o.addProperty("artist_id", artist.get("artist_id").getAsLong());
        o.addProperty("artist_name", artist.get("artist_name").getAsString());
        o.addProperty("artist_logo", artist.get("artist_logo").getAsString());
        o.addProperty("singers", artist.get("artist_name").getAsString());
        o.addProperty("length", s.get("length").getAsInt());
        String audio = "http://" + HOST + "/audio/" + id + ".wav";
        o.addProperty("listen_file", Base64.getUrlEncoder().encodeToString(audio.getBytes(StandardCharsets.UTF_8)));
        o.addProperty("lyric", "http://" + HOST + "/lyric/" + id + ".lrc");
        return o;
    }

    private static String albumLogo(JsonObject album) {
        return "http://" + HOST + "/img/al" + album.get("album_id").getAsString() + ".png";
    }

    private static JsonObject album(JsonObject cat, JsonObject a) {
        JsonObject artist = find(cat, "artists", "artist_id", a.get("artist_id").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("album_id", a.get("album_id").getAsLong());
        o.addProperty("album_name", a.get("album_name").getAsString());
        o.addProperty("album_logo", albumLogo(a));
        o.addProperty("artist_id", artist.get("artist_id").getAsLong());
        o.addProperty("artist_name", artist.get("artist_name").getAsString());
        o.addProperty("artist_logo", artist.get("artist_logo").getAsString());
        o.addProperty("grade", a.get("grade").getAsString());
        o.addProperty("song_count", a.getAsJsonArray("songs").size());
        return o;
    }

    private static JsonObject artist(JsonObject cat, JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("region");
        o.addProperty("area", a.get("region").getAsString().startsWith("chinese") ? "Chinese" : "Western");
        int albums = 0, songs = 0;
        for (JsonElement e : cat.getAsJsonArray("albums")) {
            if (e.getAsJsonObject().get("artist_id").equals(a.get("artist_id"))) {
                albums++;
                songs += e.getAsJsonObject().getAsJsonArray("songs").size();
            }
        }
        o.addProperty("albums_count", albums);
        o.addProperty("songs_count", songs);
        return o;
    }

    private static JsonArray songs(JsonObject cat, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            out.add(song(cat, id.getAsString()));
        }
        return out;
    }

    /** One page (page from 1, limit items) of all under key, with total and more. */
    private static JsonObject page(StubServer.Request r, JsonArray all, String key, int defaultLimit) {
        int page = Math.max(1, r.intParam("page", 1));
        int limit = Math.max(1, r.intParam("limit", defaultLimit));
        JsonArray cut = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            cut.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("more", page * limit < all.size());
        o.add(key, cut);
        return o;
    }

    private static StubServer.Reply ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("message", "");
        o.addProperty("state", 0);
        o.add("data", data);
        return StubServer.Reply.json(o.toString());
    }

    private static StubServer.Reply failed(int state, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "failed");
        o.addProperty("message", message);
        o.addProperty("state", state);
        return StubServer.Reply.json(o.toString());
    }

    private static synchronized StubServer.Reply api(StubServer.Request r) throws IOException {
        String secret = r.param("api_key") == null ? null : APPS.get(r.param("api_key"));
        if (secret == null) {
            return failed(10001, "unknown api_key");
        }
        TreeMap<String, String> signed = new TreeMap<>(r.params);
        signed.remove("api_sig");
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            data.append(e.getKey()).append(e.getValue());
        }
        if (!HiFiApi.md5(data + secret).equalsIgnoreCase(String.valueOf(r.param("api_sig")))) {
            return failed(10002, "invalid signature");
        }
        String token = r.param("access_token");
        if (token != null && !token.isEmpty()
                && (!accessTokens.containsKey(token) || accessTokens.get(token) < System.currentTimeMillis())) {
            return failed(12006, "access token expired");
        }
        String method = String.valueOf(r.param("method"));
        JsonObject cat = catalogue();
        JsonObject lists = lists();
        JsonObject o = new JsonObject();
        switch (method) {
            case "account.oauth":
                if (r.param("token") == null || r.param("token").isEmpty()) {
                    return failed(11001, "token is required");
                }
                // Any non-empty token is accepted, and the user id comes from its hashCode, so the
                // same token always gives the same user; no real OAuth exchange or check of the
                // token takes place.
                return ok(issue(Math.abs((long) r.param("token").hashCode())));
            case "account.refresh-token": {
                Long user = refreshTokens.remove(String.valueOf(r.param("refresh_token")));
                return user == null ? failed(12004, "refresh token expired") : ok(issue(user));
            }
            case "rank.week-hot-albums": {
                JsonArray all = new JsonArray();
                for (JsonElement id : lists.getAsJsonArray("week_hot_albums")) {
                    all.add(album(cat, find(cat, "albums", "album_id", id.getAsString())));
                }
                return ok(page(r, all, "albums", 20));
            }
            case "recommend.daily-songs":
                return ok(page(r, songs(cat, lists.getAsJsonArray("daily")), "songs", 20));
            case "recommend.hot-songs":
                return ok(page(r, songs(cat, lists.getAsJsonArray("hot")), "songs", 20));
            case "recommend.back-songs":
                return ok(page(r, songs(cat, lists.getAsJsonArray("back")), "songs", 20));
            case "tag.genre-list":
                o.add("genre_list", titled(lists.getAsJsonArray("genres"), 2));
                return ok(o);
            case "radio.scene":
                o.add("list", titled(lists.getAsJsonArray("scenes"), 1));
                return ok(o);
            case "radio.detail-by-type-id": {
                JsonObject radio = null;
                for (JsonElement e : lists.getAsJsonArray("1".equals(r.param("type")) ? "scenes" : "genres")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(r.param("object_id"))) {
                        radio = e.getAsJsonObject();
                    }
                }
                if (radio == null) {
                    return failed(10005, "no radio " + r.param("type") + "/" + r.param("object_id"));
                }
                return ok(page(r, songs(cat, radio.getAsJsonArray("songs")), "songs", 50));
            }
            case "rank.list": {
                JsonArray groups = new JsonArray();
                for (JsonElement g : lists.getAsJsonArray("ranks")) {
                    JsonObject group = g.getAsJsonObject().deepCopy();
                    for (JsonElement item : group.getAsJsonArray("items")) {
                        JsonArray ids = item.getAsJsonObject().remove("songs").getAsJsonArray();
                        JsonArray top = new JsonArray();
                        for (int i = 0; i < Math.min(3, ids.size()); i++) {
                            top.add(song(cat, ids.get(i).getAsString()));
                        }
                        item.getAsJsonObject().add("songs", top);
                    }
                    groups.add(group);
                }
                return ok(groups);
            }
            case "rank.detail":
                for (JsonElement g : lists.getAsJsonArray("ranks")) {
                    for (JsonElement item : g.getAsJsonObject().getAsJsonArray("items")) {
                        if (item.getAsJsonObject().get("type").getAsString().equals(r.param("type"))) {
                            o.add("songs", songs(cat, item.getAsJsonObject().getAsJsonArray("songs")));
                            return ok(o);
                        }
                    }
                }
                return failed(10005, "no ranking " + r.param("type"));
            case "collect.recommend": {
                JsonArray all = new JsonArray();
                for (JsonElement c : lists.getAsJsonArray("collects")) {
                    JsonObject collect = c.getAsJsonObject().deepCopy();
                    collect.addProperty("song_count", collect.remove("songs").getAsJsonArray().size());
                    all.add(collect);
                }
                return ok(page(r, all, "collects", 20));
            }
            case "collect.songs":
                for (JsonElement c : lists.getAsJsonArray("collects")) {
                    if (c.getAsJsonObject().get("list_id").getAsString().equals(r.param("list_id"))) {
                        return ok(page(r, songs(cat, c.getAsJsonObject().getAsJsonArray("songs")), "songs", 20));
                    }
                }
                return failed(10005, "no collect " + r.param("list_id"));
            case "recommend.promotion-artists": {
                JsonArray all = new JsonArray();
                for (JsonElement id : lists.getAsJsonArray("promotion_artists")) {
                    all.add(artist(cat, find(cat, "artists", "artist_id", id.getAsString())));
                }
                return ok(page(r, all, "artists", 20));
            }
            case "artist.wordbook": {
                JsonArray all = new JsonArray();
                for (JsonElement a : cat.getAsJsonArray("artists")) {
                    if (a.getAsJsonObject().get("region").getAsString().equals(r.param("type"))) {
                        all.add(artist(cat, a.getAsJsonObject()));
                    }
                }
                return ok(page(r, all, "artists", 20));
            }
            case "artist.detail": {
                JsonObject a = find(cat, "artists", "artist_id", String.valueOf(r.param("artist_id")));
                return a == null ? failed(10005, "no artist " + r.param("artist_id")) : ok(artist(cat, a));
            }
            case "artist.hot-songs":
            case "artist.albums": {
                JsonArray songs = new JsonArray(), albums = new JsonArray();
                for (JsonElement e : cat.getAsJsonArray("albums")) {
                    if (e.getAsJsonObject().get("artist_id").getAsString().equals(r.param("artist_id"))) {
                        albums.add(album(cat, e.getAsJsonObject()));
                        songs.addAll(songs(cat, e.getAsJsonObject().getAsJsonArray("songs")));
                    }
                }
                return method.equals("artist.albums") ? ok(page(r, albums, "albums", 20)) : ok(page(r, songs, "songs", 20));
            }
            case "album.detail": {
                JsonObject a = find(cat, "albums", "album_id", String.valueOf(r.param("album_id")));
                if (a == null) {
                    return failed(10005, "no album " + r.param("album_id"));
                }
                o = album(cat, a);
                o.add("songs", songs(cat, a.getAsJsonArray("songs")));
                return ok(o);
            }
            case "search.songs": {
                String key = String.valueOf(r.param("key")).toLowerCase();
                JsonArray hits = new JsonArray();
                for (JsonElement e : cat.getAsJsonArray("songs")) {
                    JsonObject s = song(cat, e.getAsJsonObject().get("song_id").getAsString());
                    if (!key.isEmpty() && (s.get("song_name").getAsString().toLowerCase().contains(key)
                            || s.get("artist_name").getAsString().toLowerCase().contains(key))) {
                        hits.add(s);
                    }
                }
                return ok(page(r, hits, "songs", 20));
            }
            case "song.detail": {
                JsonObject s = song(cat, String.valueOf(r.param("song_id")));
                return s == null ? failed(10005, "no song " + r.param("song_id")) : ok(s);
            }
            default:
                return failed(10004, "unknown method " + method);
        }
    }

    /** Genres and scenes as listed: id, title, logo (without their songs), and the radio type (scene 1, genre 2). */
    private static JsonArray titled(JsonArray items, int type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("songs");
            o.addProperty("type", type);
            out.add(o);
        }
        return out;
    }

    private static JsonObject issue(long user) {
        String access = "at" + (++tokenSerial) + "u" + user, refresh = "rt" + tokenSerial + "u" + user;
        accessTokens.put(access, System.currentTimeMillis() + 3600 * 1000L);
        refreshTokens.put(refresh, user);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("access_expires", 3600);
        o.addProperty("user_id", user);
        return o;
    }

    private static StubServer.Reply lyric(StubServer.Request r) throws IOException {
        String id = r.path.replaceAll(".*/(\\d+)\\.lrc$", "$1");
        for (JsonElement e : catalogue().getAsJsonArray("songs")) {
            if (e.getAsJsonObject().get("song_id").getAsString().equals(id)) {
                StringBuilder text = new StringBuilder();
                for (JsonElement line : e.getAsJsonObject().getAsJsonArray("lyric_lines")) {
                    text.append(line.getAsString()).append('\n');
                }
                return StubServer.Reply.bytes("text/plain; charset=utf-8", text.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return StubServer.Reply.status(404, "no lyric " + id);
    }

    /** The vendor's song sheet: {sheet{title,img,description}, list[{song_id,title,listen_file,...}]}. */
    private static StubServer.Reply sheet(StubServer.Request r) throws IOException {
        JsonObject cat = catalogue();
        for (JsonElement e : new JsonParser().parse(StubServer.data("music-sheets.json")).getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("id").getAsString().equals(r.param("id"))) {
                JsonObject sheet = new JsonObject();
                sheet.addProperty("title", s.get("title").getAsString());
                sheet.addProperty("img", s.get("img").getAsString());
                sheet.addProperty("description", s.get("description").getAsString());
                JsonArray list = new JsonArray();
                for (JsonElement id : s.getAsJsonArray("songs")) {
                    JsonObject song = song(cat, id.getAsString());
                    JsonObject item = new JsonObject();
                    item.addProperty("song_id", id.getAsString());
                    item.addProperty("title", song.get("song_name").getAsString());
                    item.addProperty("listen_file", "");
                    item.addProperty("album", song.get("album_name").getAsString());
                    item.addProperty("artist_logo", song.get("artist_logo").getAsString());
                    item.addProperty("artist", song.get("artist_name").getAsString());
                    list.add(item);
                }
                JsonObject o = new JsonObject();
                o.addProperty("code", 1);
                o.add("sheet", sheet);
                o.add("list", list);
                return StubServer.Reply.json(o.toString());
            }
        }
        return StubServer.Reply.json("{\"code\":0,\"msg\":\"no sheet\"}");
    }

    /** Whether the catalogue data holds an id. */
    interface Known {
        boolean has(String id) throws IOException;
    }

    /** GET /audio/ID.wav: for an ID known holds, one second of 8 kHz 8-bit mono WAV of sample(i); else 404. */
    static StubServer.Reply audio(StubServer.Request r, Known known, IntUnaryOperator sample) throws IOException {
        if (!known.has(r.path.replaceAll("^/audio/(\\d+)\\.wav$", "$1"))) {
            return StubServer.Reply.status(404, "no audio " + r.path);
        }
        int n = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        out.write(b.array(), 0, 44);
        for (int i = 0; i < n; i++) {
            out.write(sample.applyAsInt(i));
        }
        return StubServer.Reply.bytes("audio/wav", out.toByteArray());
    }
}
