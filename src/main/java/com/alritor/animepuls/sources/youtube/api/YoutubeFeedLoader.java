/*
 * Builds YouTube Data API request addresses, fetches them with HttpURLConnection and turns the
 * JSON into FeedPage objects or comment strings. getJson is the one place that appends maxResults,
 * the key and an optional pageToken, and it rejects any status but 200. getPage and getComments
 * parse what getJson returns. Failures are logged and become a FeedPage with null videos or a null
 * comment list, never an exception. Every public method blocks on the network.
 */
package com.alritor.animepuls.sources.youtube.api;

import android.content.Context;
import android.util.Log;

import com.alritor.animepuls.R;
import com.alritor.animepuls.sources.youtube.api.model.FeedPage;
import com.alritor.animepuls.sources.youtube.api.model.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Loads pages of videos and the comments of a video from the YouTube Data API v3, at the address
 * in R.string.youtube_api_url. Called off the UI thread.
 */
public class YoutubeFeedLoader {

    private static final String TAG = "YoutubeFeedLoader";
    /**
     * Results per request, sent as maxResults; a feed page or a batch of comment threads holds at
     * most this many.
     */
    private static final int PER_PAGE = 10;

    private final String apiUrl;
    private final String apiKey;

    public YoutubeFeedLoader(Context context, String apiKey) {
        this.apiUrl = context.getResources().getString(R.string.youtube_api_url);
        this.apiKey = apiKey;
    }

    public FeedPage getPlaylistVideos(String playlistId, String token) {
        return getPage("playlistItems?part=snippet&playlistId=" + encode(playlistId), token);
    }

    /**
     * encode throws NullPointerException on null, so both channelId and query must be given.
     */
    public FeedPage searchVideos(String query, String channelId, String token) {
        return getPage("search?part=snippet&type=video&channelId=" + encode(channelId) + "&q=" + encode(query), token);
    }

    public FeedPage getLiveVideos(String channelId, String token) {
        // Without a channelId the live search isn't restricted to one channel.
        return getPage("search?part=snippet&type=video&eventType=live" + (channelId == null ? "" : "&channelId=" + encode(channelId)), token);
    }

    /**
     * All the comment threads of a video, page after page, each as "author: text". Null when a
     * request failed.
     */
    public ArrayList<String> getComments(String videoId) {
        ArrayList<String> comments = new ArrayList<>();
        String token = null;
        try {
            do {
                // Each pass fetches one page of at most PER_PAGE threads, selected by the previous
                // page's token; 25 threads take three requests returning 10, 10 and 5.
                JSONObject json = getJson("commentThreads?part=snippet&videoId=" + encode(videoId), token);
                JSONArray items = json.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject comment = items.getJSONObject(i).getJSONObject("snippet")
                            .getJSONObject("topLevelComment").getJSONObject("snippet");
                    comments.add(comment.getString("authorDisplayName") + ": " + comment.getString("textDisplay"));
                }
                // optString with a null fallback yields null when the key is absent, which ends
                // the loop after the last page.
                token = json.optString("nextPageToken", null);
            } while (token != null);
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Loading the comments failed", e);
            // One failed page discards the comments already collected.
            return null;
        }
        return comments;
    }

    private FeedPage getPage(String request, String token) {
        try {
            JSONObject json = getJson(request, token);
            ArrayList<VideoItem> videos = new ArrayList<>();
            JSONArray items = json.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject snippet = item.getJSONObject("snippet");
                // Search results carry the video id in "id", playlist items in the snippet.
                JSONObject id = item.opt("id") instanceof JSONObject ? item.getJSONObject("id") : snippet.getJSONObject("resourceId");
                // Every field is required: a single video without, say, a high thumbnail throws
                // JSONException and fails the whole page.
                videos.add(new VideoItem(id.getString("videoId"), snippet.getString("title"),
                        snippet.getString("description"), snippet.getString("channelTitle"),
                        snippet.getString("publishedAt"),
                        snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url")));
            }
            // The next-page token is null on the last page.
            return new FeedPage(videos, json.optString("nextPageToken", null));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Loading " + request + " failed", e);
            // A failed request yields null videos and a null token, so it also reads as having no
            // next page.
            return new FeedPage(null, null);
        }
    }

    private JSONObject getJson(String request, String token) throws IOException, JSONException {
        // Request strings already contain a "?", so the extra parameters are joined with "&":
        // "playlistItems?part=snippet&playlistId=X" becomes apiUrl + that +
        // "&maxResults=10&key=…".
        String url = apiUrl + request + "&maxResults=" + PER_PAGE + "&key=" + encode(apiKey);
        if (token != null) {
            url += "&pageToken=" + encode(token);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // An error status such as 403 or 404 becomes an IOException before any body is read,
            // so callers handle it like a network failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            // Runs whether the read succeeded or threw.
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is never taken.
            throw new IllegalStateException(e);
        }
    }
}
