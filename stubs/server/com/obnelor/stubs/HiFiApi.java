/*
 * Each route is wrapped in signed, which rebuilds the signing text from the query parameters in
 * key order. It skips signature and any name also posted in a form body, then compares
 * filter(Base64(HmacSHA1)) keyed by the MD5 hex of salt plus apikey before the handler runs. Only
 * thirdPartyLogin accepts the apikey "guest"; every other route, audio included, needs an
 * accountNo that login handed out. Account numbers run from 100001 in order of first login and
 * live only in the static map. Handlers re-parse the catalogue file on each call to catalogue(),
 * so they share no catalogue state.
 */
package com.obnelor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the HiFi API (if2.zhenxian.fm/interface2/ws/) and its audio files. Every call must be
 * signed: signature = filter(Base64(HmacSHA1(filter(sorted query keys and values), MD5(salt + apikey)))).
 * content/thirdPartyLogin (apikey "guest") registers or finds the user by uniqueId and answers its
 * accountNo, which is the apikey of every later call. Menus, albums and packs come from
 * stubs/data/hifi-catalogue.json; a track's audio is silence, 404 for an id the catalogue does not hold.
 * Billing: order/checkProductAlreadyBuy answers not bought and order/getNewMonthlyProduct no product.
 */
final class HiFiApi {
    static final String HOST = "if2.zhenxian.fm";
    private static final String SALT = "YOUR_SIGN_SALT";
    private static final String WS = "/interface2/ws/";
    private static final Map<String, String> accounts = new LinkedHashMap<>();

    private HiFiApi() {
    }

    static void register(StubServer server) {
        server.route(HOST, WS + "content/thirdPartyLogin", r -> signed(r, true, () -> login(r)));
        server.route(HOST, WS + "tv/index", r -> signed(r, false, () -> menu()));
        server.route(HOST, WS + "content/album/list", r -> signed(r, false, () -> albumList(r)));
        server.route(HOST, WS + "content/album/detail", r -> signed(r, false, () -> albumDetail(r)));
        server.route(HOST, WS + "content/pack/detail", r -> signed(r, false, () -> packDetail(r)));
        server.route(HOST, WS + "order/checkProductAlreadyBuy", r -> signed(r, false, () -> StubServer.Reply.json("{\"result\":false}")));
        server.route(HOST, WS + "order/getNewMonthlyProduct", r -> signed(r, false, () -> StubServer.Reply.json("{\"total\":0,\"newMonthlySet\":[]}")));
        server.route(HOST, "/audio/", r -> signed(r, false, () -> MusicApi.audio(r, HiFiApi::hasMusic, i -> 128)));
    }

    private interface Call {
        StubServer.Reply run() throws IOException;
    }

    private static StubServer.Reply fail(int status, String msg) {
        return new StubServer.Reply(status, "application/json; charset=utf-8",
                ("{\"code\":" + status + ",\"msg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** Checks the signature over the query parameters (form fields excluded) and the apikey. */
    private static StubServer.Reply signed(StubServer.Request r, boolean guest, Call call) throws IOException {
        Set<String> form = new HashSet<>();
        if ("POST".equals(r.method)) {
            for (String pair : new String(r.body, StandardCharsets.UTF_8).split("&")) {
                form.add(URLDecoder.decode(pair.split("=")[0], "UTF-8"));
            }
        }
        String apikey = r.param("apikey");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(r.params).entrySet()) {
            if (!e.getKey().equals("signature") && !form.contains(e.getKey())) {
                text.append(e.getKey()).append(e.getValue());
            }
        }
        if (apikey == null || !sign(text.toString(), md5(SALT + apikey)).equals(r.param("signature"))) {
            return fail(403, "bad signature");
        }
        if (guest ? !apikey.equals("guest") : !accounts.containsValue(apikey)) {
            return fail(401, "not logged in");
        }
        return call.run();
    }

    static String filter(String s) {
        return s.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]", "").trim();
    }

    static String sign(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return filter(Base64.getEncoder().encodeToString(mac.doFinal(filter(text).getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServer.Reply login(StubServer.Request r) {
        String id = r.param("uniqueId");
        if (id == null || id.isEmpty()) {
            return fail(400, "uniqueId is required");
        }
        String account;
        synchronized (accounts) {
            account = accounts.computeIfAbsent(id, k -> String.valueOf(100001 + accounts.size()));
        }
        JsonObject user = new JsonObject();
        user.addProperty("accountNo", account);
        user.addProperty("userName", r.param("userName"));
        user.addProperty("avatarUrl", r.param("avatarUrl"));
        return StubServer.Reply.json(user.toString());
    }

    private static JsonObject catalogue() throws IOException {
        return new JsonParser().parse(StubServer.data("hifi-catalogue.json")).getAsJsonObject();
    }

    private static JsonObject find(JsonObject c, String list, long id) {
        for (JsonElement e : c.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean hasMusic(String id) throws IOException {
        for (JsonElement a : catalogue().getAsJsonArray("albums")) {
            for (JsonElement m : a.getAsJsonObject().getAsJsonArray("musics")) {
                if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static StubServer.Reply menu() throws IOException {
        JsonObject c = catalogue();
        JsonArray menus = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("menus")) {
            JsonObject m = e.getAsJsonObject();
            JsonArray slider = new JsonArray();
            for (JsonElement s : m.getAsJsonArray("slider")) {
                JsonObject item = s.getAsJsonObject().deepCopy();
                String type = item.get("type").getAsString();
                JsonObject content = find(c, type.equals("album") ? "albums" : "packs", item.get("contentId").getAsLong());
                if (content != null && (type.equals("album") || type.equals("musiclist"))) {
                    boolean album = type.equals("album");
                    item.addProperty("contentTitle", content.get(album ? "cn_name" : "title").getAsString());
                    item.addProperty("artistName", content.get("artist").getAsString());
                    item.addProperty("albumName", album ? content.get("name").getAsString() : "");
                    item.addProperty("imgUrl", "http://" + HOST + "/img/" + type + content.get("id") + ".png");
                }
                slider.add(item);
            }
            JsonObject menu = new JsonObject();
            menu.add("menuid", m.get("menuid"));
            menu.add("menuname", m.get("menuname"));
            menu.add("sliderContent", slider);
            menus.add(menu);
        }
        JsonObject reply = new JsonObject();
        reply.add("menus", menus);
        return StubServer.Reply.json(reply.toString());
    }

    /** The menu's albums from startitem, at most maxitems of them. */
    private static StubServer.Reply albumList(StubServer.Request r) throws IOException {
        JsonObject c = catalogue();
        JsonArray ids = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("menus")) {
            if (e.getAsJsonObject().get("menuid").getAsString().equals(r.param("id"))) {
                ids = e.getAsJsonObject().getAsJsonArray("albums");
            }
        }
        int start = Math.max(0, r.intParam("startitem", 0));
        int max = Math.max(0, r.intParam("maxitems", 20));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(ids.size(), start + max); i++) {
            JsonObject a = find(c, "albums", ids.get(i).getAsLong());
            JsonObject album = new JsonObject();
            for (String k : new String[]{"id", "cn_name", "name", "artist"}) {
                album.add(k, a.get(k));
            }
            album.addProperty("smallimg", "http://" + HOST + "/img/album" + a.get("id") + ".png");
            page.add(album);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("num", page.size());
        reply.add("album", page);
        return StubServer.Reply.json(reply.toString());
    }

    private static JsonObject track(JsonObject album, JsonObject m) {
        JsonObject t = m.deepCopy();
        t.addProperty("artist", album.get("artist").getAsString());
        t.addProperty("albumname", album.get("cn_name").getAsString());
        t.addProperty("albumid", album.get("id").getAsString());
        t.addProperty("albumimg", "http://" + HOST + "/img/album" + album.get("id") + ".png");
        String url = "http://" + HOST + "/audio/" + m.get("id") + ".wav";
        t.addProperty("playurl", url);
        JsonObject file = new JsonObject();
        file.addProperty("audioCategoryId", 1);
        file.addProperty("name", "MP3 320K");
        file.addProperty("code", "mp3");
        file.addProperty("bitDepth", 16);
        file.addProperty("musicUrl", url);
        JsonArray files = new JsonArray();
        files.add(file);
        t.add("audioFileList", files);
        return t;
    }

    private static StubServer.Reply albumDetail(StubServer.Request r) throws IOException {
        JsonObject a = find(catalogue(), "albums", r.intParam("id", -1));
        if (a == null) {
            return fail(404, "no album " + r.param("id"));
        }
        JsonArray musics = new JsonArray();
        for (JsonElement m : a.getAsJsonArray("musics")) {
            musics.add(track(a, m.getAsJsonObject()));
        }
        JsonObject disk = new JsonObject();
        disk.add("musics", musics);
        JsonArray disks = new JsonArray();
        disks.add(disk);
        JsonObject reply = new JsonObject();
        reply.add("id", a.get("id"));
        reply.add("cn_name", a.get("cn_name"));
        reply.add("disks", disks);
        return StubServer.Reply.json(reply.toString());
    }

    private static StubServer.Reply packDetail(StubServer.Request r) throws IOException {
        JsonObject c = catalogue();
        JsonObject p = find(c, "packs", r.intParam("id", -1));
        if (p == null) {
            return fail(404, "no pack " + r.param("id"));
        }
        JsonArray items = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("musics")) {
            for (JsonElement a : c.getAsJsonArray("albums")) {
                for (JsonElement m : a.getAsJsonObject().getAsJsonArray("musics")) {
                    if (m.getAsJsonObject().get("id").getAsLong() == id.getAsLong()) {
                        items.add(track(a.getAsJsonObject(), m.getAsJsonObject()));
                    }
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("id", p.get("id"));
        reply.add("title", p.get("title"));
        reply.add("musicListItems", items);
        return StubServer.Reply.json(reply.toString());
    }
}
