// Stand-in for the app's backend (the server it posts to is not to be had): a small HTTP server, JDK
// only, on localhost. POST /version answers a CheckVersionModel for the posted androidVersion from the
// latest and minimum versions and the promotion in its settings file (read on every request); POST
// /submit appends each report (the posted "data") as a line to its record file. Every answer is
// encoded as the app's native-lib decrypt expects: the UTF-8 text XORed with the posted crc's four
// bytes (big-endian), repeated, then Base64.
//
// Start: java stubs/backend/BackendServer.java [settings file] [port] [record file]
// (defaults: stubs/backend/backend.properties, 8765, target/backend-reports.log)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Runs two form-posted endpoints that share one reply path: each handler parses the body with
 * readForm, builds its reply text and hands it, with the posted crc, to answer, which encodes it
 * through encrypt or replies 400. start binds only the loopback address and returns the running
 * server, so a caller can stop it. main reads its arguments by position, so a port can only be
 * given after a settings file.
 */
public class BackendServer {

    public static void main(String[] args) throws IOException {
        Path settings = Paths.get(args.length > 0 ? args[0] : "stubs/backend/backend.properties");
        // A port that is not a number throws here, before the server starts.
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        Path record = Paths.get(args.length > 2 ? args[2] : "target/backend-reports.log");
        start(settings, port, record);
        System.out.println("backend stand-in on http://localhost:" + port + " settings " + settings + " record " + record);
    }

    public static HttpServer start(Path settings, int port, Path record) throws IOException {
        // A backlog of 0 lets the JDK pick its default queue length.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/version", exchange -> {
            Map<String, String> form = readForm(exchange);
            Properties properties = new Properties();
            // The settings are read again on each request, so edits apply without a restart; a
            // missing file throws out of the handler before any answer is sent.
            try (Reader reader = Files.newBufferedReader(settings, StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
            // A missing androidVersion counts as 0; a non-numeric one throws out of the handler.
            int version = Integer.parseInt(form.getOrDefault("androidVersion", "0").trim());
            int latest = Integer.parseInt(properties.getProperty("latestVersion", "0").trim());
            int minimum = Integer.parseInt(properties.getProperty("minimumVersion", "0").trim());
            // With latest 14 and minimum 13, version 12 gives isUpdate and isForceUpdate both
            // true, version 13 gives only isUpdate, and version 14 gives neither.
            String json = "{\"isUpdate\":" + (version < latest)
                    + ",\"isForceUpdate\":" + (version < minimum)
                    + ",\"promotionUrl\":" + quote(properties.getProperty("promotionUrl", ""))
                    + ",\"promotionImage\":" + quote(properties.getProperty("promotionImage", ""))
                    + ",\"promotionWidth\":" + Integer.parseInt(properties.getProperty("promotionWidth", "0").trim())
                    + ",\"promotionHeight\":" + Integer.parseInt(properties.getProperty("promotionHeight", "0").trim())
                    + "}";
            answer(exchange, json, form.get("crc"));
        });
        server.createContext("/submit", exchange -> {
            Map<String, String> form = readForm(exchange);
            // A bare file name has no parent, so there is no folder to create.
            if (record.getParent() != null) {
                Files.createDirectories(record.getParent());
            }
            // Newlines are replaced so that each report stays on one line of the record.
            String line = form.getOrDefault("data", "").replace("\n", " ") + "\n";
            Files.write(record, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            answer(exchange, "{\"result\":\"recorded\"}", form.get("crc"));
        });
        server.start();
        return server;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream body = exchange.getRequestBody()) {
            String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
            // An empty body gives no entries; a pair without '=' or with an empty name is dropped,
            // and a repeated name keeps its last value.
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    /**
     * Only the low 32 bits of crc form the key: crc 0x01020304 gives key bytes 01 02 03 04, so "{"
     * (0x7B) XORed with 01 becomes 0x7A. Applying the same key twice gives back the text.
     */
    public static String encrypt(String text, long crc) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] key = {(byte) (crc >>> 24), (byte) (crc >>> 16), (byte) (crc >>> 8), (byte) crc};
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % 4];
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static void answer(HttpExchange exchange, String json, String crc) throws IOException {
        byte[] body;
        int status = 200;
        try {
            // A missing, blank or non-numeric crc, or one beyond the long range, ends in a
            // plain-text 400 instead of an encoded body.
            body = encrypt(json, Long.parseLong(crc == null ? "" : crc.trim())).getBytes(StandardCharsets.UTF_8);
        } catch (NumberFormatException e) {
            status = 400;
            body = "missing crc".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        // The exact body length is sent as Content-Length.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Only a double quote or a backslash gets a backslash in front: a"b becomes "a\"b".
     */
    private static String quote(String value) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\');
            }
            quoted.append(c);
        }
        return quoted.append('"').toString();
    }
}
