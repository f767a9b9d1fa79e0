/*
 * Stand-in for the ad SDK's own server (an ad service, not rebuilt): it answers initSDK with the
 * SDK config of stubs/server/data/sdk.json, getContent and the waterfall with that file's content
 * rows, takes the analytics events post, and serves the files of stubs/server/data/files by name.
 * It keeps every request it was sent, so tests can read the values that arrived. Listens on
 * 127.0.0.1; the SDK reaches it through ApiConfig.serverAddress.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {

    /** One request as it arrived: method, path and its decoded query and form values. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }
    }

    private static final File DATA = new File("stubs/server/data");

    private final HttpServer server;
    private final JSONObject data;
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();

    public SdkServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(DATA, "sdk.json").toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address to put in ApiConfig.serverAddress. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last request sent to path, or null. */
    public Request last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = StubHttp.decode(exchange.getRequestURI().getRawQuery());
            params.putAll(StubHttp.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            requests.add(new Request(exchange.getRequestMethod(), path, params));

            switch (path) {
                case "/api/initSDK":
                    StubHttp.sendJson(exchange, 200, config().toString());
                    break;
                case "/api/sdk":
                case "/api/waterfall":
                    JSONObject content = new JSONObject().put("content_items", data.getJSONArray("content"));
                    StubHttp.sendJson(exchange, 200, new JSONObject().put("success", true).put("data", content).toString());
                    break;
                case "/parents/RestMobile.php":
                    StubHttp.sendJson(exchange, 200, "{\"success\":" + takeEvents(params.get("DorlebexEventsLogAsJson")) + "}");
                    break;
                case "/event":
                    StubHttp.sendJson(exchange, 200, "{\"success\":true}");
                    break;
                default:
                    File file = new File(new File(DATA, "files"), path.substring(path.lastIndexOf('/') + 1));
                    if (file.isFile()) {
                        StubHttp.send(exchange, 200, Files.readAllBytes(file.toPath()), file.getName().endsWith(".png") ? "image/png" : "text/html");
                    } else {
                        StubHttp.send(exchange, 404, "not found", "text/plain");
                    }
            }
        } catch (JSONException e) {
            StubHttp.send(exchange, 500, e.getMessage(), "text/plain");
        }
    }

    /** The config as the SDK reads it: each style object goes out as JSON text. */
    private JSONObject config() throws JSONException {
        JSONObject styles = data.getJSONObject("config");
        JSONObject config = new JSONObject();
        for (Iterator<String> keys = styles.keys(); keys.hasNext(); ) {
            String key = keys.next();
            config.put(key, styles.get(key).toString());
        }
        return config;
    }

    /** Keeps the posted events (a URL-encoded JSON list); false when they cannot be read. */
    private boolean takeEvents(String encoded) {
        try {
            JSONArray list = new JSONArray(URLDecoder.decode(encoded, "UTF-8"));
            for (int i = 0; i < list.length(); i++) {
                events.add(list.getJSONObject(i));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
