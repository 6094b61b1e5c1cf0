/*
 * Stand-in for the ad report back end behind com.wellenex.skin.api.ReportApi: a small HTTP server
 * on this machine that answers its nine paths from report-data.json and prints each request.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReportServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The form fields of the last request of each path, so a try can read what was sent. */
    public static final Map<String, Map<String, String>> lastFields = new ConcurrentHashMap<>();

    private ReportServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18480;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/server/report-data.json");
        HttpServer server = start(port, dataFile);
        System.out.println("report-server: listening on http://127.0.0.1:"
                + server.getAddress().getPort() + "/ with " + dataFile);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) and returns it. */
    public static HttpServer start(int port, File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, dataFile);
            } catch (RuntimeException e) {
                System.out.println("report-server: error " + e);
                send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File dataFile) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder("report-server: ").append(path);
        Map<String, String> fields = decodeForm(body);
        lastFields.put(path, fields);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            line.append(' ').append(field.getKey()).append('=').append(field.getValue());
        }
        System.out.println(line);

        String text = Files.readString(dataFile.toPath(), StandardCharsets.UTF_8);
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        if (!data.has(path)) {
            send(exchange, 404, "text/plain; charset=utf-8", "unknown path: " + path);
            return;
        }
        JsonObject entry = data.getAsJsonObject(path);
        if (path.equals("Dassp/diadal") || path.equals("Dassp/addks")) {
            JsonElement plain = entry.get("data");
            JsonObject encoded = new JsonObject();
            encoded.add("code", entry.get("code"));
            if (plain != null && !plain.isJsonNull()) {
                JsonObject source = plain.getAsJsonObject();
                JsonObject result = path.equals("Dassp/diadal") ? diadal(source) : addks(source);
                encoded.addProperty("data", base64(GSON.toJson(result)));
            }
            entry = encoded;
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(entry));
    }

    /** Data of diadal: {"timestamp": now + timestampOffset, "tips": tips}. */
    private static JsonObject diadal(JsonObject source) {
        long offset = source.has("timestampOffset") ? source.get("timestampOffset").getAsLong() : 0L;
        JsonObject result = new JsonObject();
        result.addProperty("timestamp", System.currentTimeMillis() / 1000L + offset);
        result.add("tips", source.get("tips"));
        return result;
    }

    /** Data of addks: the file's object with every key in disableKeys.tt/gt/ks Base64-encoded. */
    private static JsonObject addks(JsonObject source) {
        JsonObject result = source.deepCopy();
        JsonObject disableKeys = result.getAsJsonObject("disableKeys");
        if (disableKeys != null) {
            for (String list : new String[] {"tt", "gt", "ks"}) {
                if (disableKeys.has(list) && disableKeys.get(list).isJsonArray()) {
                    JsonArray encoded = new JsonArray();
                    for (JsonElement key : disableKeys.getAsJsonArray(list)) {
                        encoded.add(base64(key.getAsString()));
                    }
                    disableKeys.add(list, encoded);
                }
            }
        }
        return result;
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> decodeForm(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
