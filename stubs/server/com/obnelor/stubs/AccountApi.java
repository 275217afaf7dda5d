package com.obnelor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the vendor API's account side (app.vendor.example, app.example, service.example:8888):
 * user, SMS, profile, feedback, messages, activation codes, update check and its download (a small zip,
 * not an Android package, so the app's package check refuses it), QR log-in. Users, SMS codes
 * (readable through smsCode, as if texted), feedback and QR sessions are kept in memory; a user's
 * history_count and store_count are counted from LikesApi's music and radio history and likes; messages,
 * activation-code kinds and the latest app version come from stubs/data/account-*.json.
 * Replies: {"code":1|0|2,"msg",...}; the form fields are those the app posts.
 */
public final class AccountApi {
    static final String HOST = "app.vendor.example";
    /** The DES key and IV the box and the app share for the QR log-in (DESUtils). */
    private static final byte[] QR_KEY = "CHANGEME".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] QR_IV = {1, 2, 3, 4, 5, 6, 7, 8};
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<String, JsonObject> users = new LinkedHashMap<>();
    private static final Map<String, String> passwords = new LinkedHashMap<>();
    /** phone -> {type, code} of the last code texted. */
    private static final Map<String, String[]> smsCodes = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> vipCodes = new LinkedHashMap<>();
    public static final List<Map<String, String>> feedback = new ArrayList<>();
    /** QR session shown on the box -> id of the user who logged it in (null until then). */
    public static final Map<String, String> qrSessions = new LinkedHashMap<>();

    private AccountApi() {
    }

    static void register(StubServer server) {
        server.route(HOST, "/sms/send", AccountApi::sendSms);
        server.route(HOST, "/user/register", AccountApi::register);
        server.route(HOST, "/user/updatePassword", AccountApi::resetPassword);
        server.route(HOST, "/user/login", AccountApi::login);
        server.route(HOST, "/user/info", r -> withUser(r.param("id"), u -> reply(1, "ok", counted(u))));
        server.route(HOST, "/user/edit", AccountApi::edit);
        server.route(HOST, "/user/setFace", AccountApi::edit);
        server.route(HOST, "/user/sendSuggestion", AccountApi::suggestion);
        server.route(HOST, "/message/getList", AccountApi::messages);
        server.route(HOST, "/vip/getVipByUid", AccountApi::vip);
        server.route("app.example", "/system/getMobileVersion", AccountApi::version);
        server.route("app.example", "/download/", AccountApi::download);
        server.route("service.example", "/login/", AccountApi::qrLogin);
    }

    /** The code last texted to phone (what the user reads on the phone), or null. */
    public static synchronized String smsCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[1];
    }

    /** A new QR session as the box shows it: base64 of the DES-encrypted session id. */
    public static synchronized String newQrCode() throws Exception {
        String session = "qr" + RANDOM.nextInt(1000000);
        qrSessions.put(session, null);
        return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, session.getBytes(StandardCharsets.UTF_8)));
    }

    private interface UserCall {
        StubServer.Reply run(JsonObject user) throws IOException;
    }

    private static synchronized StubServer.Reply withUser(String id, UserCall call) throws IOException {
        JsonObject user = id == null ? null : users.get(id);
        return user == null ? reply(0, "用户不存在", null) : call.run(user);
    }

    private static StubServer.Reply reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return StubServer.Reply.json(o.toString());
    }

    private static JsonObject byName(String name) {
        for (JsonObject u : users.values()) {
            if (u.get("username").getAsString().equals(name)) {
                return u;
            }
        }
        return null;
    }

    private static synchronized StubServer.Reply sendSms(StubServer.Request r) {
        String phone = r.param("phone"), type = r.param("type");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return reply(0, "手机号格式错误", null);
        }
        if ("register".equals(type) && byName(phone) != null) {
            return reply(0, "该手机号已注册", null);
        }
        if ("reset".equals(type) && byName(phone) == null) {
            return reply(0, "该手机号未注册", null);
        }
        smsCodes.put(phone, new String[]{type, String.format("%06d", RANDOM.nextInt(1000000))});
        return reply(1, "验证码已发送", null);
    }

    /** Takes the code texted to phone for type; false if it does not match. */
    private static boolean useCode(StubServer.Request r, String type) {
        String[] sent = smsCodes.get(r.param("phone"));
        if (sent == null || !type.equals(sent[0]) || !sent[1].equals(r.param("code"))) {
            return false;
        }
        smsCodes.remove(r.param("phone"));
        return true;
    }

    private static synchronized StubServer.Reply register(StubServer.Request r) throws IOException {
        String phone = r.param("phone"), password = r.param("password");
        if (password == null || password.isEmpty()) {
            return reply(0, "密码不能为空", null);
        }
        if (!useCode(r, "register")) {
            return reply(0, "验证码错误", null);
        }
        if (byName(phone) != null) {
            return reply(0, "该手机号已注册", null);
        }
        String id = String.valueOf(users.size() + 1);
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("username", phone);
        u.addProperty("phone", phone);
        for (String key : new String[]{"nickname", "face", "addr", "email", "birthday", "hobby", "sign"}) {
            u.addProperty(key, "");
        }
        users.put(id, u);
        passwords.put(id, password);
        Map<String, String> codes = new LinkedHashMap<>();
        for (JsonElement kind : new JsonParser().parse(StubServer.data("account-vip.json")).getAsJsonArray()) {
            codes.put(kind.getAsString(), Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36).toUpperCase());
        }
        vipCodes.put(id, codes);
        return reply(1, "注册成功", null);
    }

    private static synchronized StubServer.Reply resetPassword(StubServer.Request r) {
        JsonObject u = byName(String.valueOf(r.param("phone")));
        String password = r.param("newpwd");
        if (password == null || password.isEmpty()) {
            return reply(0, "密码不能为空", null);
        }
        if (u == null || !useCode(r, "reset")) {
            return reply(0, "验证码错误", null);
        }
        passwords.put(u.get("id").getAsString(), password);
        return reply(1, "密码修改成功", null);
    }

    private static synchronized StubServer.Reply login(StubServer.Request r) {
        String name = r.param("name"), password = r.param("password");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return reply(0, "用户名和密码不能为空", null);
        }
        JsonObject u = byName(name);
        if (u == null || !password.equals(passwords.get(u.get("id").getAsString()))) {
            return reply(0, "用户名或密码错误", null);
        }
        return reply(1, "登录成功", counted(u));
    }

    /** The user as log-in and /user/info send it: history_count and store_count from what LikesApi holds for them. */
    private static JsonObject counted(JsonObject u) {
        String id = u.get("id").getAsString();
        JsonObject o = u.deepCopy();
        o.addProperty("history_count", String.valueOf(LikesApi.count(id, LikesApi.musicHistory, LikesApi.radioHistory)));
        o.addProperty("store_count", String.valueOf(LikesApi.count(id, LikesApi.musicLikes, LikesApi.radioLikes)));
        return o;
    }

    /** /user/edit and /user/setFace: id plus the fields to change. */
    private static StubServer.Reply edit(StubServer.Request r) throws IOException {
        return withUser(r.param("id"), u -> {
            int changed = 0;
            for (String key : new String[]{"nickname", "addr", "email", "birthday", "hobby", "sign", "face"}) {
                if (r.param(key) != null && (key.equals("face") == r.path.equals("/user/setFace"))) {
                    u.addProperty(key, r.param(key));
                    changed++;
                }
            }
            return changed == 0 ? reply(0, "没有要修改的内容", null) : reply(1, "修改成功", null);
        });
    }

    private static synchronized StubServer.Reply suggestion(StubServer.Request r) {
        String id = r.param("user_id");
        if (id == null || !users.containsKey(id)) {
            return reply(2, "请先登录", null);
        }
        if (r.param("content") == null || r.param("content").trim().isEmpty()) {
            return reply(0, "反馈内容不能为空", null);
        }
        feedback.add(new LinkedHashMap<>(r.params));
        return reply(1, "反馈成功", null);
    }

    /** ?page=N (1-based), 10 a page, newest first as the data file lists them; past the end no "item". */
    private static StubServer.Reply messages(StubServer.Request r) throws IOException {
        JsonArray all = new JsonParser().parse(StubServer.data("account-messages.json")).getAsJsonArray();
        int page = r.intParam("page", 1), size = 10;
        JsonArray item = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            item.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        if (item.size() > 0) {
            o.add("item", item);
        }
        return StubServer.Reply.json(o.toString());
    }

    /** data: {kind: code} of the user's activation codes. */
    private static StubServer.Reply vip(StubServer.Request r) throws IOException {
        return withUser(r.param("user_id"), u -> {
            JsonObject data = new JsonObject();
            for (Map.Entry<String, String> e : vipCodes.get(u.get("id").getAsString()).entrySet()) {
                data.addProperty(e.getKey(), e.getValue());
            }
            return reply(1, "ok", data);
        });
    }

    /** form version=<versionCode>: code "1" with the download when the data file's is newer. */
    private static StubServer.Reply version(StubServer.Request r) throws IOException {
        JsonObject latest = new JsonParser().parse(StubServer.data("account-version.json")).getAsJsonObject();
        JsonObject o = new JsonObject();
        if (r.intParam("version", Integer.MAX_VALUE) < latest.get("versionCode").getAsInt()) {
            o.addProperty("code", "1");
            o.addProperty("msg", "发现新版本 " + latest.get("versionName").getAsString());
            JsonArray data = new JsonArray();
            JsonObject item = new JsonObject();
            item.addProperty("url_android", latest.get("url_android").getAsString());
            data.add(item);
            o.add("data", data);
        } else {
            o.addProperty("code", "0");
            o.addProperty("msg", "已是最新版本");
        }
        return StubServer.Reply.json(o.toString());
    }

    /** The file the data file's url_android names: a zip of one text entry, no Android package; other paths 404. */
    private static StubServer.Reply download(StubServer.Request r) throws IOException {
        JsonObject latest = new JsonParser().parse(StubServer.data("account-version.json")).getAsJsonObject();
        if (!("http://" + r.host + r.path).equals(latest.get("url_android").getAsString())) {
            return StubServer.Reply.status(404, "no file " + r.path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("readme.txt"));
            zip.write(("Stand-in download of version " + latest.get("versionName").getAsString()
                    + ": not an Android package.\n").getBytes(StandardCharsets.UTF_8));
        }
        return StubServer.Reply.bytes("application/zip", out.toByteArray());
    }

    /** GET /login/<base64(DES(session + "," + user id))>: the box's session is logged in. */
    private static synchronized StubServer.Reply qrLogin(StubServer.Request r) {
        String[] parts;
        try {
            String token = r.path.substring("/login/".length());
            parts = new String(des(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(token)), StandardCharsets.UTF_8).split(",");
        } catch (Exception e) {
            return StubServer.Reply.status(400, "bad token");
        }
        if (parts.length != 2 || !qrSessions.containsKey(parts[0]) || !users.containsKey(parts[1])) {
            return StubServer.Reply.status(404, "unknown session or user");
        }
        qrSessions.put(parts[0], parts[1]);
        return reply(1, "ok", null);
    }

    private static byte[] des(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(QR_KEY)), new IvParameterSpec(QR_IV));
        return cipher.doFinal(data);
    }
}
