package com.obnelor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app calls (vendor API, app store, online music, HiFi, radio, video,
 * QR log-in, object storage): one plain JDK HTTP server on 127.0.0.1, ports 80 and 8888, that routes
 * by Host header and path. stubs/hosts points the app's host names here. Each area registers its
 * routes in its own class; replies are computed from the request, the area's state and stubs/data.
 */
public final class StubServer {
    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    private static StubServer running;
    private final List<Object[]> routes = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();

    /** Starts the server once per JVM, with every area's routes. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            StubServer s = new StubServer();
            AccountApi.register(s);
            LikesApi.register(s);
            SoundApi.register(s);
            AppStoreApi.register(s);
            MusicApi.register(s);
            HiFiApi.register(s);
            RadioApi.register(s);
            VideoApi.register(s);
            ObjectStorage.register(s);
            s.listen(80);
            s.listen(8888);
            running = s;
        }
        return running;
    }

    /** Routes requests for host (any host if null) whose path starts with pathPrefix. */
    public void route(String host, String pathPrefix, Handler handler) {
        routes.add(new Object[]{host, pathPrefix, handler});
    }

    private void listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        servers.add(server);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Handler handler = find(request.host, request.path);
            reply = handler == null ? Reply.status(404, "no route for " + request.host + request.path)
                    : handler.handle(request);
        } catch (RuntimeException e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Handler find(String host, String path) {
        Handler best = null;
        int bestLength = -1;
        for (Object[] r : routes) {
            String h = (String) r[0], prefix = (String) r[1];
            if ((h == null || h.equalsIgnoreCase(host)) && path.startsWith(prefix) && prefix.length() > bestLength) {
                best = (Handler) r[2];
                bestLength = prefix.length();
            }
        }
        return best;
    }

    /** Reads a data file of stubs/data. */
    public static String data(String name) throws IOException {
        Path dir = Paths.get(System.getProperty("stubs.data", "stubs/data"));
        return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
    }

    /** One request: host, path, method, query and form parameters, body. */
    public static final class Request {
        public final String method, host, path;
        public final byte[] body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "");
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            body = readAll(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** One reply. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        public static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
