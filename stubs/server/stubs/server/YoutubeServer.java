/*
 * Stand-in for the YouTube Data API v3, used by the start and the tests: playlist items by
 * playlist id, search by channel id with a query or eventType=live, and comment threads by video
 * id, each paged with page tokens, over stubs/server/data/youtube.json. It also serves the video
 * thumbnails (one placeholder image). Listens on 127.0.0.1:18301, the address in the app's
 * R.string.youtube_api_url.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class YoutubeServer {

    public static final int PORT = 18301;
    private static final String BASE = "http://127.0.0.1:" + PORT;

    private final JSONObject data;

    private YoutubeServer(JSONObject data) {
        this.data = data;
    }

    /**
     * Starts the server once per JVM (test sandboxes load this class more than once).
     */
    public static synchronized void start() throws IOException, JSONException {
        if (System.getProperty("stubs.server.youtube") != null) {
            return;
        }
        YoutubeServer api = new YoutubeServer(new JSONObject(
                new String(Files.readAllBytes(Paths.get("stubs/server/data/youtube.json")), StandardCharsets.UTF_8)));
        byte[] thumb = Files.readAllBytes(Paths.get("stubs/server/data/thumb.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/youtube/v3/", exchange -> {
            try {
                api.handle(exchange);
            } catch (Exception e) {
                StubHttp.sendJson(exchange, 500, error(500, String.valueOf(e)));
            }
        });
        server.createContext("/thumbs/", exchange -> StubHttp.send(exchange, 200, thumb, "image/png"));
        server.start();
        System.setProperty("stubs.server.youtube", BASE);
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> query = StubHttp.decode(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestURI().getPath().substring("/youtube/v3/".length());
        // Any key value passes, even an empty one; the real API answers an invalid key with 400.
        if (query.get("key") == null) {
            StubHttp.sendJson(exchange, 403, error(403, "The request is missing a valid API key."));
            return;
        }
        List<JSONObject> results = new ArrayList<>();
        // The part parameter is ignored and snippets always come back; the real API requires part
        // and answers 400 without it.
        switch (method) {
            case "playlistItems": {
                JSONArray ids = data.getJSONObject("playlists").optJSONArray(String.valueOf(query.get("playlistId")));
                if (ids == null) {
                    StubHttp.sendJson(exchange, 404, error(404, "playlistNotFound"));
                    return;
                }
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject snippet = snippet(video(ids.getString(i)));
                    snippet.put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", ids.getString(i)));
                    results.add(new JSONObject().put("kind", "youtube#playlistItem").put("snippet", snippet));
                }
                break;
            }
            // Only videos are returned, and every query word must appear in the title or
            // description. The real search ranks by relevance, also returns channels and playlists
            // unless type=video, and rejects eventType without type=video.
            case "search": {
                String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                boolean live = "live".equals(query.get("eventType"));
                JSONArray videos = data.getJSONArray("videos");
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject video = videos.getJSONObject(i);
                    String text = (video.getString("title") + " " + video.getString("description")).toLowerCase(Locale.ROOT);
                    // Without a channel id every channel is searched.
                    if ((!query.containsKey("channelId") || video.getString("channelId").equals(query.get("channelId")))
                            && (!live || video.getBoolean("live")) && containsAll(text, q)) {
                        results.add(new JSONObject()
                                .put("id", new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id")))
                                .put("snippet", snippet(video)));
                    }
                }
                break;
            }
            case "commentThreads": {
                String videoId = String.valueOf(query.get("videoId"));
                if (video(videoId) == null) {
                    StubHttp.sendJson(exchange, 404, error(404, "videoNotFound"));
                    return;
                }
                JSONArray comments = data.getJSONObject("comments").optJSONArray(videoId);
                for (int i = 0; comments != null && i < comments.length(); i++) {
                    JSONObject comment = comments.getJSONObject(i);
                    JSONObject top = new JSONObject().put("snippet", new JSONObject()
                            .put("authorDisplayName", comment.getString("author"))
                            .put("textDisplay", comment.getString("text")));
                    results.add(new JSONObject().put("snippet",
                            new JSONObject().put("videoId", videoId).put("topLevelComment", top)));
                }
                break;
            }
            default:
                StubHttp.sendJson(exchange, 404, error(404, "Not found: " + method));
                return;
        }
        // A page token is "p" and the offset of the page's first result.
        int perPage = Math.max(0, Math.min(50, Integer.parseInt(query.getOrDefault("maxResults", "5"))));
        String token = query.get("pageToken");
        int start = 0;
        if (token != null) {
            start = token.matches("p\\d+") ? Integer.parseInt(token.substring(1)) : -1;
            if (start < 0 || start >= results.size()) {
                StubHttp.sendJson(exchange, 400, error(400, "invalidPageToken"));
                return;
            }
        }
        int end = Math.min(results.size(), start + perPage);
        // The page lacks the kind and etag fields that real responses carry.
        JSONObject page = new JSONObject()
                .put("items", new JSONArray(results.subList(start, end)))
                .put("pageInfo", new JSONObject().put("totalResults", results.size()).put("resultsPerPage", perPage));
        // Only nextPageToken is set; the real API also sends prevPageToken after the first page.
        if (end < results.size()) {
            page.put("nextPageToken", "p" + end);
        }
        StubHttp.sendJson(exchange, 200, page.toString());
    }

    private JSONObject video(String id) throws JSONException {
        JSONArray videos = data.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).getString("id").equals(id)) {
                return videos.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject snippet(JSONObject video) throws JSONException {
        String channelId = video.getString("channelId");
        // Real thumbnails also include default and medium sizes with width and height.
        return new JSONObject()
                .put("publishedAt", video.getString("publishedAt"))
                .put("channelId", channelId)
                .put("channelTitle", data.getJSONObject("channels").getString(channelId))
                .put("title", video.getString("title"))
                .put("description", video.getString("description"))
                .put("liveBroadcastContent", video.getBoolean("live") ? "live" : "none")
                .put("thumbnails", new JSONObject().put("high",
                        new JSONObject().put("url", BASE + "/thumbs/" + video.getString("id") + ".png")));
    }

    private static boolean containsAll(String text, String query) {
        for (String word : query.split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Real error bodies also carry an errors list and a status.
     */
    private static String error(int code, String message) {
        return "{\"error\":{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}}";
    }
}
