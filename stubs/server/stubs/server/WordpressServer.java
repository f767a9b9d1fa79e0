/*
 * Stand-in for the WordPress REST API (wp-json/wp/v2/posts), used by the tests and the start.
 * Serves the posts of stubs/server/data/wordpress-posts.json on 127.0.0.1: paging with page and
 * per_page, the categories filter, the X-WP-Total and X-WP-TotalPages headers, and 400 for a
 * page past the last, as the real API does.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WordpressServer {

    /**
     * The port of the News section's address in the app's resources (R.array.sections).
     */
    public static final int PORT = 8090;
    public static final String DATA = "stubs/server/data/wordpress-posts.json";

    private final HttpServer server;
    private final JSONArray posts;

    public WordpressServer(int port) throws IOException, JSONException {
        posts = new JSONArray(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Any HTTP method gets the post list here; WordPress treats a POST to this route as
            // creating a post.
            if (!exchange.getRequestURI().getPath().equals("/wp-json/wp/v2/posts")) {
                StubHttp.sendJson(exchange, 404, error("rest_no_route", "No route was found matching the URL and request method."));
                return;
            }
            Map<String, String> query = StubHttp.decode(exchange.getRequestURI().getRawQuery());
            int page;
            int perPage;
            Set<Integer> categories = null;
            try {
                page = Integer.parseInt(query.getOrDefault("page", "1"));
                perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
                if (query.containsKey("categories")) {
                    categories = new HashSet<>();
                    for (String id : query.get("categories").split(",")) {
                        categories.add(Integer.parseInt(id.trim()));
                    }
                }
            } catch (NumberFormatException e) {
                StubHttp.sendJson(exchange, 400, error("rest_invalid_param", "Invalid parameter(s): " + query.keySet()));
                return;
            }
            if (page < 1 || perPage < 1 || perPage > 100) {
                StubHttp.sendJson(exchange, 400, error("rest_invalid_param", "Invalid parameter(s): page, per_page"));
                return;
            }

            // Posts keep the file's order; the real API sorts by date, newest first, by default
            // and honours orderby, order, search and other parameters ignored here.
            JSONArray matching = new JSONArray();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                if (categories == null || inCategory(post, categories)) {
                    matching.put(post);
                }
            }
            int total = matching.length();
            int totalPages = (total + perPage - 1) / perPage;
            if (page > totalPages && total > 0) {
                StubHttp.sendJson(exchange, 400, error("rest_post_invalid_page_number",
                        "The page number requested is larger than the number of pages available."));
                return;
            }

            JSONArray result = new JSONArray();
            for (int i = (page - 1) * perPage; i < Math.min(total, page * perPage); i++) {
                result.put(matching.get(i));
            }
            // No Link header is sent; WordPress also adds rel next and prev links.
            exchange.getResponseHeaders().set("X-WP-Total", String.valueOf(total));
            exchange.getResponseHeaders().set("X-WP-TotalPages", String.valueOf(totalPages));
            StubHttp.sendJson(exchange, 200, result.toString());
        } catch (JSONException e) {
            StubHttp.sendJson(exchange, 500, error("internal_server_error", String.valueOf(e.getMessage())));
        }
    }

    private static boolean inCategory(JSONObject post, Set<Integer> categories) throws JSONException {
        JSONArray ids = post.getJSONArray("categories");
        for (int i = 0; i < ids.length(); i++) {
            if (categories.contains(ids.getInt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The real error body also carries a data object holding the status.
     */
    private static String error(String code, String message) {
        return "{\"code\":\"" + code + "\",\"message\":" + JSONObject.quote(message) + "}";
    }
}
