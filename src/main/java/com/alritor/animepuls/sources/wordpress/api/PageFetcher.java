/*
 * Each public entry point builds or reuses a page address and calls loadPage. loadPage marks the
 * loader busy, fetches pageAddress + page on a background thread and parses the JSON array of
 * posts. The result always goes back through loader.showPage together with the total page count,
 * and showPage switches to the UI thread. Callers keep the address returned by loadPosts or
 * loadPostsFor and pass it to loadMorePosts, which counts from the loader's currentPage. Page 1
 * therefore replaces the list, and each later call appends the next page.
 */
package com.alritor.animepuls.sources.wordpress.api;

import android.os.AsyncTask;
import android.text.Html;

import com.alritor.animepuls.sources.wordpress.WordpressPostItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches pages of posts from the WordPress REST API into a PagedItemLoader. A page address is
 * the posts address ending in "page=", so the page number is appended to it.
 */
public class PageFetcher {

    /**
     * Starts page 1 of all posts and returns the page address for loadMorePosts.
     */
    public static String loadPosts(PagedItemLoader loader) {
        String pageAddress = loader.apiUrl + "posts?page=";
        loadPage(loader, pageAddress, 1);
        return pageAddress;
    }

    /**
     * Starts page 1 of the posts in the category with the given id and returns the page address
     * for loadMorePosts.
     */
    public static String loadPostsFor(PagedItemLoader loader, String category) {
        // The category id is inserted as given: "7" gives apiUrl + "posts?categories=7&page=", and
        // the first request ends in "&page=1".
        String pageAddress = loader.apiUrl + "posts?categories=" + category + "&page=";
        loadPage(loader, pageAddress, 1);
        return pageAddress;
    }

    /**
     * Starts the page after the loader's current page.
     */
    public static void loadMorePosts(PagedItemLoader loader, String pageAddress) {
        // currentPage changes only when a page succeeds, so after a failure the next call asks for
        // the same number again; after page 2 succeeds, this asks for page 3.
        loadPage(loader, pageAddress, loader.currentPage + 1);
    }

    /**
     * The request runs off the UI thread; the loader gets the posts, or null when the request
     * failed, together with the X-WP-TotalPages header.
     */
    private static void loadPage(final PagedItemLoader loader, final String pageAddress, final int page) {
        // Runs on the caller's thread before the request starts, so isLoading is already set when
        // the entry point returns.
        loader.startLoading();
        AsyncTask.execute(new Runnable() {
            public void run() {
                ArrayList<WordpressPostItem> posts = null;
                int totalPages = 0;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(pageAddress + page).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Only 200 yields posts; the API answers 400 for a page past the last.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // A missing header makes parseInt throw NumberFormatException, which the
                        // catch turns into a failed page.
                        totalPages = Integer.parseInt(connection.getHeaderField("X-WP-TotalPages"));
                        posts = parsePosts(readStream(connection.getInputStream()));
                    }
                    connection.disconnect();
                } catch (IOException | JSONException | NumberFormatException e) {
                    posts = null;
                }
                // Reached on every outcome: a non-200 status also leaves posts null, so the loader
                // always clears its loading state.
                loader.showPage(page, posts, totalPages);
            }
        });
    }

    /**
     * Each element needs title.rendered, date and content.rendered; one missing key throws
     * JSONException, and the whole page fails.
     */
    private static ArrayList<WordpressPostItem> parsePosts(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<WordpressPostItem> posts = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject post = array.getJSONObject(i);
            // The title is rendered HTML: its entities become text.
            posts.add(new WordpressPostItem(Html.fromHtml(post.getJSONObject("title").getString("rendered")).toString(),
                    post.getString("date"),
                    post.getJSONObject("content").getString("rendered")));
        }
        return posts;
    }

    private static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int read;
        try {
            while ((read = is.read(bytes)) > 0) {
                buffer.write(bytes, 0, read);
            }
        } finally {
            is.close();
        }
        // Decoded as UTF-8 whatever charset the response declares.
        return buffer.toString("UTF-8");
    }
}
