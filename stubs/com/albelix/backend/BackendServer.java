// Stand-in for the app's servers (SL API and legacy host): an in-process HTTP server on 127.0.0.1 answering from in-memory state.
package com.albelix.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both hosts of the app point here. Each area registers its routes in start(); a route answers
 * from the request and {@link #state} (seeded from stubs/backend-seed.json). Routes run one at a
 * time on the server thread.
 */
public class BackendServer {

    public interface Route {
        /** Returns a JSONObject or JSONArray answered with 200, or throws ApiError. */
        Object handle(Call c) throws Exception;
    }

    /** An error answer: HTTP status and the body {"code","title","message"}. */
    public static class ApiError extends RuntimeException {
        public final int httpStatus;
        public final int code;
        public final String title;

        public ApiError(int httpStatus, int code, String title, String message) {
            super(message);
            this.httpStatus = httpStatus;
            this.code = code;
            this.title = title;
        }
    }

    /** One request received. */
    public static class Call {
        public final String method;
        /** Without leading slash, e.g. "user/login". */
        public final String path;
        /** Raw query string, or null. */
        public final String query;
        /** Lower-case names, first value. */
        public final Map<String, String> headers;
        public final String body;

        Call(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** The body as JSON ({} when empty); a body that is not JSON is answered 400. */
        public JSONObject json() {
            if (body == null || body.trim().isEmpty()) {
                return new JSONObject();
            }
            try {
                return new JSONObject(body);
            } catch (JSONException e) {
                throw new ApiError(400, 400, "Bad request", "The body is not JSON.");
            }
        }

        /** Form parameters of the query string and of a form-encoded body. */
        public Map<String, String> form() {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(query, params);
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            return params;
        }

        private static void parseForm(String text, Map<String, String> params) {
            if (text == null || text.isEmpty()) {
                return;
            }
            try {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static class Entry {
        final String method;
        final String prefix;
        final Route route;

        Entry(String method, String prefix, Route route) {
            this.method = method;
            this.prefix = prefix;
            this.route = route;
        }
    }

    public JSONObject state;
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    private final List<Entry> routes = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public static BackendServer start() {
        final BackendServer backend = new BackendServer();
        try {
            backend.state = new JSONObject(new String(
                    Files.readAllBytes(new File("stubs/backend-seed.json").toPath()), "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read stubs/backend-seed.json", e);
        }
        AccountEndpoints.register(backend);
        ScheduleEndpoints.register(backend);
        AttendanceEndpoints.register(backend);
        ShopFrontEndpoints.register(backend);
        InstallationEndpoints.register(backend);
        try {
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        backend.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.answer(exchange);
            }
        });
        backend.server.start();
        return backend;
    }

    /** e.g. http://127.0.0.1:PORT, no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Routes requests of this method whose path starts with pathPrefix; the longest prefix wins. */
    public void route(String method, String pathPrefix, Route r) {
        routes.add(new Entry(method, pathPrefix, r));
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String text;
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                if (!header.getValue().isEmpty()) {
                    headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
                }
            }
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    headers, readAll(exchange.getRequestBody()));
            calls.add(call);
            Entry match = null;
            for (Entry entry : routes) {
                if (entry.method.equalsIgnoreCase(call.method) && path.startsWith(entry.prefix)
                        && (match == null || entry.prefix.length() > match.prefix.length())) {
                    match = entry;
                }
            }
            if (match == null) {
                throw new ApiError(404, 404, "Not found", "No endpoint for " + call.method + " " + path);
            }
            Object result = match.route.handle(call);
            text = result == null ? "{}" : result.toString();
        } catch (ApiError e) {
            status = e.httpStatus;
            text = errorBody(e.code, e.title, e.getMessage());
        } catch (Exception e) {
            status = 500;
            text = errorBody(500, "Server error", String.valueOf(e));
        }
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String errorBody(int code, String title, String message) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
            body.put("title", title);
            body.put("message", message);
        } catch (JSONException ignored) {
        }
        return body.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
