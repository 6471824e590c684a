/*
 * Replacement of the app's backend (its own server can't be had): an HTTP server on loopback (the JDK's
 * com.sun.net.httpserver) over an in-memory store seeded from stubs/server/seed.json. Each area registers its
 * endpoints from its own file, listed in register(); each endpoint computes its answer from the request and the store.
 */
package com.system.prestigeFun.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.netease.nimlib.sdk.LocalUserService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    /** Computes the reply, usually reply(code, data), from the request and the store. */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** The parameters of the query string, the form body or the multipart fields; uploaded files by field name. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        /** An upload's file name is in params under its field name. */
        public final Map<String, byte[]> files = new HashMap<>();

        public String get(String key) {
            return params.get(key);
        }

        public int getInt(String key, int defaultValue) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? defaultValue : (int) Double.parseDouble(value);
        }
    }

    private static Backend instance;

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, JSONArray> tables = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    /**
     * Starts the server once per JVM, on the port of the property prestigefun.server when it is set, else on a free
     * port that it then writes into the property (so the app's SettingUtil points at it). Call it before the app
     * first loads HttpRequest.
     */
    public static synchronized Backend start() {
        if (instance == null) {
            instance = new Backend();
            instance.listen();
        }
        return instance;
    }

    /** Puts the store back to the seed, and each endpoint back to its area's. */
    public static void reset() {
        start().register();
        start().seed();
    }

    public static void main(String[] args) {
        start();
        System.out.println("backend on " + System.getProperty("prestigefun.server"));
    }

    private Backend() {
        register();
        seed();
    }

    /** Each area's endpoints, e.g. LoginApi.register(this); */
    private void register() {
        LoginApi.register(this);
        SettingsApi.register(this);
        WalletApi.register(this);
        ChatApi.register(this);
        CallApi.register(this);
        InviteApi.register(this);
        HomeApi.register(this);
        CommunityApi.register(this);
        DiscoverApi.register(this);
        OrdersApi.register(this);
        MeApi.register(this);
    }

    /** path without the leading '/', e.g. "user/login". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public static JSONObject reply(int code, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("data", data);
        return reply;
    }

    /** The rows of a table of the store; a table not in the seed starts empty. */
    public synchronized JSONArray table(String name) {
        JSONArray rows = tables.get(name);
        if (rows == null) {
            rows = new JSONArray();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field, read as text, equals value; null if none. */
    public synchronized JSONObject find(String table, String field, Object value) {
        for (Object row : table(table)) {
            if (String.valueOf(value).equals(((JSONObject) row).getString(field))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    /** Adds the row under the next free id and returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        int id = 0;
        for (Object other : table(table)) {
            id = Math.max(id, ((JSONObject) other).getIntValue("id"));
        }
        row.put("id", id + 1);
        table(table).add(row);
        return row;
    }

    /** Keeps an uploaded file and answers the URL that serves it (with no "_" of its own: posts join photos by "_"). */
    public synchronized String saveFile(String name, byte[] data) {
        String path = "files/" + (uploads.size() + 1) + "/" + name;
        uploads.put(path, data);
        return System.getProperty("prestigefun.server") + path;
    }

    private synchronized void seed() {
        tables.clear();
        uploads.clear();
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
            for (String name : seed.keySet()) {
                tables.put(name, seed.getJSONArray(name));
            }
            for (Object p : table("persion")) {
                toNim((JSONObject) p);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Gives NIM the user's name, as the app's server does when it creates or edits an account. */
    static void toNim(JSONObject p) {
        LocalUserService.giveName(p.getString("id"), p.getString("nick_name"));
    }

    private void listen() {
        String configured = System.getProperty("prestigefun.server");
        int port = configured == null ? 0 : URI.create(configured).getPort();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", this::handle);
            server.start();
            if (configured == null) {
                System.setProperty("prestigefun.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            }
            // where NIM copies the app's ended calls (CallApi)
            System.setProperty("nim.cc", System.getProperty("prestigefun.server") + "im/avchat_cc");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        byte[] body;
        try {
            Request request = parse(exchange);
            synchronized (this) {
                Endpoint endpoint = endpoints.get(path);
                if (uploads.containsKey(path)) {
                    body = uploads.get(path);
                } else if (endpoint == null) {
                    status = 404;
                    body = ("no endpoint " + path).getBytes(UTF_8);
                } else {
                    Object answer = endpoint.answer(request);
                    // A page (text) goes as it is; anything else as JSON.
                    body = (answer instanceof String ? (String) answer
                            : JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)).getBytes(UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        putQuery(request, exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            putMultipart(request, body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            putQuery(request, new String(body, UTF_8));
        }
        return request;
    }

    private static void putQuery(Request request, String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    private static void putMultipart(Request request, byte[] body, String boundary) {
        // ISO-8859-1 keeps each byte as one char, so a file's bytes come back unchanged.
        for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            byte[] content = part.substring(headersEnd + 4, part.length() - 2).getBytes(ISO_8859_1);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                request.files.put(name, content);
                request.params.put(name, fileName);
            } else if (name != null) {
                request.params.put(name, new String(content, UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        Matcher matcher = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }
}
