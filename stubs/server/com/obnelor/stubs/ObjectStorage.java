package com.obnelor.stubs;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the object storage (OSS PUT and GET of uploads): the OSS SDK's PutObject
 * (PUT http://BUCKET.oss-cn-shenzhen.aliyuncs.com/KEY, signed "OSS <access key id>:<signature>")
 * and GetObject, plus the public read addresses the app builds (media-bucket.example serves the
 * bucket obnelor-img, sample-img.example the bucket sample-img). Objects are kept in memory.
 */
public final class ObjectStorage {
    static final String ENDPOINT = "oss-cn-shenzhen.aliyuncs.com";
    /** The one access key id the store accepts (the one the app is set up with). */
    static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    private static final Map<String, byte[]> objects = new LinkedHashMap<>();

    private ObjectStorage() {
    }

    static void register(StubServer server) {
        for (String bucket : new String[]{"obnelor-img", "sample-img"}) {
            server.route(bucket + "." + ENDPOINT, "/", r -> serve(bucket, r, true));
        }
        server.route("media-bucket.example", "/", r -> serve("obnelor-img", r, false));
        server.route("sample-img.example", "/", r -> serve("sample-img", r, false));
    }

    /** The bytes stored under bucket/key, or null. */
    public static synchronized byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    private static synchronized StubServer.Reply serve(String bucket, StubServer.Request r, boolean api) {
        String key = r.path.substring(1);
        if (api && r.method.equals("PUT")) {
            List<String> auth = r.headers.get("Authorization");
            // Only the access key id at the start of the header is compared; the signature after
            // the colon is never checked, whereas OSS rejects a PUT whose signature fails.
            if (auth == null || !auth.get(0).startsWith("OSS " + ACCESS_KEY_ID + ":")) {
                return error(403, "AccessDenied", "The OSS Access Key Id you provided does not exist in our records.");
            }
            objects.put(bucket + "/" + key, r.body);
            return StubServer.Reply.status(200, "");
        }
        if (r.method.equals("GET")) {
            byte[] body = objects.get(bucket + "/" + key);
            if (body == null) {
                return error(404, "NoSuchKey", "The specified key does not exist.");
            }
            // The type is guessed from the key's ending, not taken from the Content-Type sent with
            // the PUT, which OSS stores and returns.
            return StubServer.Reply.bytes(key.endsWith(".png") ? "image/png" : "image/jpeg", body);
        }
        return error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
    }

    private static StubServer.Reply error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>stub</RequestId><HostId>" + ENDPOINT + "</HostId></Error>";
        return new StubServer.Reply(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
