package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the vendor's REST API and the Remote Config backend, which can't be reached here.
 * It answers from a data file (stubs/vendor-api.json) looked up by package_name:
 * GET /api?get_apk_config, /api?get_apk_url, /api?get_kode and /remote_config, in the JSON that
 * CallbackApkConfig, CallbackUrl, CallbackKode and the Remote Config stand-in read. An unknown
 * package gets status "failed".
 * It is also the licence source, and it never grants a licence: a config whose type is "permanen"
 * or whose aktif_dari..aktif_sampai window reaches today is refused with status "no_licence".
 * The app reaches it through the system property "vendor.api.url".
 */
public final class VendorApiServer {

    private final HttpServer server;
    private final JsonObject data;

    private VendorApiServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts on the given port (0: any free one) and returns the running server. */
    public static VendorApiServer start(int port, File dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        VendorApiServer api = new VendorApiServer(HttpServer.create(new InetSocketAddress("localhost", port), 0), data);
        api.server.createContext("/", api::handle);
        api.server.start();
        return api;
    }

    /** The base URL to give the app as "vendor.api.url". */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JsonElement entry = data.get(String.valueOf(query.get("package_name")));
        JsonObject answer = new JsonObject();
        String path = exchange.getRequestURI().getPath();
        if (entry == null) {
            answer.addProperty("status", "failed");
        } else if (path.equals("/remote_config")) {
            answer.addProperty("status", "ok");
            answer.add("entries", entry.getAsJsonObject().get("remote_config"));
        } else if (path.equals("/api") && query.containsKey("get_apk_config")) {
            JsonObject config = entry.getAsJsonObject().getAsJsonObject("apkconfig");
            if (grantsLicence(config)) {
                answer.addProperty("status", "no_licence");
            } else {
                answer.addProperty("status", "ok");
                answer.add("apkconfig", config);
            }
        } else if (path.equals("/api") && query.containsKey("get_apk_url")) {
            answer.addProperty("status", "ok");
            answer.add("posts", entry.getAsJsonObject().get("posts"));
        } else if (path.equals("/api") && query.containsKey("get_kode")) {
            JsonObject kode = new JsonObject();
            kode.add("kode", entry.getAsJsonObject().get("kode"));
            answer.addProperty("status", "ok");
            answer.add("kode", kode);
        } else {
            answer.addProperty("status", "failed");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean grantsLicence(JsonObject config) {
        String today = LocalDate.now().toString();
        return "permanen".equals(config.get("type").getAsString())
                || config.get("aktif_sampai").getAsString().compareTo(today) >= 0;
    }
}
