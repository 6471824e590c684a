/*
 * Stand-in for the RTC config host that RemoteCompat fetches its config from: the JDK's HTTP server
 * on 127.0.0.1, on a port the system picks, serving one file at url(). Each answer carries the file's
 * Last-Modified and an ETag made of its time and length; a request whose If-None-Match (or, without
 * it, If-Modified-Since) matches them gets 304 and no body. answers lists the codes sent.
 */
package com.netease.nrtc.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConfigHost {
    public final List<Integer> answers = Collections.synchronizedList(new ArrayList<Integer>());
    private final File file;
    private final HttpServer server;

    public ConfigHost(File file) throws IOException {
        this.file = file;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/" + file.getName(), this::serve);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file.getName();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        long seconds = file.lastModified() / 1000;
        String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(
                ZonedDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneOffset.UTC));
        String etag = "\"" + Long.toHexString(file.lastModified()) + "-" + Long.toHexString(file.length()) + "\"";
        exchange.getResponseHeaders().set("Last-Modified", lastModified);
        exchange.getResponseHeaders().set("ETag", etag);

        String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
        String ifModifiedSince = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        // Unlike HTTP, only an exact single tag matches (no list, W/ or *), and an unparsable date
        // throws instead of being ignored.
        boolean unchanged = ifNoneMatch != null ? ifNoneMatch.equals(etag)
                : ifModifiedSince != null && ZonedDateTime.parse(ifModifiedSince,
                DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond() >= seconds;
        if (unchanged) {
            answers.add(304);
            exchange.sendResponseHeaders(304, -1);
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            answers.add(200);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
