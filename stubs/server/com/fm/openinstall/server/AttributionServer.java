/*
 * Stand-in for the OpenInstall attribution service, which cannot be had here: an HTTP server on
 * 127.0.0.1 (ephemeral port) that ApiClient reaches through the system property openinstall.server.
 * decode/install and decode/wakeup answer with the channel and data that a test registered (for a
 * wake-up, under its link), or code -6 and a message when none is; report/* calls are recorded.
 */
package com.fm.openinstall.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AttributionServer {

    private final HttpServer server;
    private final Map<String, String[]> registered = new ConcurrentHashMap<>();
    private final Map<String, List<String>> reports = new ConcurrentHashMap<>();

    public AttributionServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("openinstall.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** The install that decode/install answers with. */
    public void registerInstall(String channel, String data) {
        registered.put("install", new String[]{channel, data});
    }

    /** The wake-up that decode/wakeup answers with for this link. */
    public void registerWakeUp(String uri, String channel, String data) {
        registered.put("wakeup " + uri, new String[]{channel, data});
    }

    /** Bodies of the reports received on report/{kind}, in order. */
    public List<String> reports(String kind) {
        return reports.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject reply = new JSONObject();
        try {
            if (path.startsWith("/report/")) {
                reports(path.substring("/report/".length())).add(body);
                reply.put("code", 0);
            } else {
                boolean install = path.equals("/decode/install");
                String[] found = registered.get(install ? "install" : "wakeup " + body);
                if (found == null) {
                    reply.put("code", -6).put("message", "nothing registered for " + path);
                } else if (install) {
                    reply.put("code", 0).put("data", new JSONObject().put("channel", found[0]).put("data", found[1]).toString());
                } else {
                    reply.put("code", 1).put("data", new JSONObject().put("c", found[0]).put("d", found[1]).toString());
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
