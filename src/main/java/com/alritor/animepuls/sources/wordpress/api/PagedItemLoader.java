/*
 * Collects the posts PageFetcher delivers and binds them to the ListView through one adapter,
 * built on the first successful page. startLoading adds the footer and sets isLoading. showPage,
 * posted to the UI thread, removes the footer, clears isLoading and hides the loading screen on
 * the first result. It then merges the page into the shared posts list. currentPage and totalPages
 * change only on success, so after a failure they still describe the last page shown.
 */
package com.alritor.animepuls.sources.wordpress.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritor.animepuls.R;
import com.alritor.animepuls.sources.wordpress.WordpressPostItem;
import com.alritor.animepuls.util.ActivityUtils;

import java.util.ArrayList;

/**
 * Holds the posts of a WordPress list and fills its ListView page by page. The footer shows while
 * a page loads; the loading screen is hidden once the first page is done.
 */
public class PagedItemLoader {

    /**
     * Null until the first page arrives.
     */
    public ArrayAdapter<WordpressPostItem> adapter;
    /**
     * Set from the start of a page request until its result is shown.
     */
    public boolean isLoading;
    /**
     * Number of the last page shown; 0 before any page has succeeded.
     */
    public int currentPage;
    /**
     * From the X-WP-TotalPages header of the last page shown.
     */
    public int totalPages;

    final String apiUrl;
    private final View footerView;
    private final ListView listView;
    private final Activity activity;
    private final RelativeLayout loadingView;
    private final RelativeLayout rootView;
    /**
     * The adapter is created over this same list, so changes to it appear once
     * notifyDataSetChanged is called.
     */
    private final ArrayList<WordpressPostItem> posts = new ArrayList<>();

    /**
     * apiUrl is the REST API address ending in "/", e.g. "http://host/wp-json/wp/v2/". rootView
     * holds the list and loading screen; the list fragment passes false for the last argument,
     * which changes nothing here.
     */
    public PagedItemLoader(View footerView, ListView listView, Activity activity, RelativeLayout loadingView,
                           RelativeLayout rootView, String apiUrl, boolean unused) {
        this.footerView = footerView;
        this.listView = listView;
        this.activity = activity;
        this.loadingView = loadingView;
        this.rootView = rootView;
        this.apiUrl = apiUrl;
    }

    /**
     * Called on the UI thread when a page request starts.
     */
    void startLoading() {
        isLoading = true;
        // Each start adds the footer and each showPage removes it, so the two calls have to come
        // in pairs.
        listView.addFooterView(footerView);
    }

    /**
     * Shows a page on the UI thread. Page 1 replaces the posts, later pages are appended; null
     * posts show the loading error and keep the list as it was.
     */
    void showPage(final int page, final ArrayList<WordpressPostItem> result, final int pages) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                listView.removeFooterView(footerView);
                isLoading = false;

                // Only the first result, success or failure, finds the loading screen visible; the
                // screen is hidden then, and the list fades in once.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                    ActivityUtils.revealList(listView, rootView);
                }

                if (result == null) {
                    ActivityUtils.showLoadingError(activity);
                    return;
                }

                // With 20 posts shown, page 3 with 10 posts makes 30, while a new page 1 with 10
                // posts leaves 10.
                if (page == 1) {
                    posts.clear();
                }
                posts.addAll(result);
                currentPage = page;
                totalPages = pages;

                if (adapter == null) {
                    // ArrayAdapter fills the row's R.id.title with toString; getView then
                    // overwrites it with the real title and sets the date.
                    adapter = new ArrayAdapter<WordpressPostItem>(activity, R.layout.list_row_wordpress, R.id.title, posts) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View row = super.getView(position, convertView, parent);
                            WordpressPostItem post = getItem(position);
                            ((TextView) row.findViewById(R.id.title)).setText(post.getTitle());
                            ((TextView) row.findViewById(R.id.date)).setText(post.getDate());
                            return row;
                        }
                    };
                    listView.setAdapter(adapter);
                } else {
                    // The adapter already wraps posts, so it only needs to be told that the list
                    // changed.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
