/*
 * Lists YouTube videos from a playlist, a channel's live streams or a search, loading pages in the
 * background with YoutubeFeedLoader and appending them to a shared list. args[0] of "live" selects
 * live mode and any other value is taken as a playlist id; submitting a search switches to search
 * mode and closing the search view switches back. loadPage(null) starts a fresh list, while the
 * next-page token from the last result appends to it. fetchItems makes the request on an AsyncTask
 * thread and applies the result on the UI thread, where a load counter discards results from loads
 * that a newer one replaced. Tapping a live item opens the player directly; other items open the
 * detail screen.
 */
package com.alritor.animepuls.providers.yt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.alritor.animepuls.MainActivity;
import com.alritor.animepuls.R;
import com.alritor.animepuls.sources.youtube.YoutubeListAdapter;
import com.alritor.animepuls.sources.youtube.api.YoutubeFeedLoader;
import com.alritor.animepuls.sources.youtube.api.model.FeedPage;
import com.alritor.animepuls.sources.youtube.api.model.VideoItem;
import com.alritor.animepuls.providers.yt.player.YouTubePlayerActivity;
import com.alritor.animepuls.util.ActivityUtils;

import java.util.ArrayList;

public class YoutubeListFragment extends Fragment {

    /**
     * The mode constants are distinct values compared against mode; search mode is reached only
     * through a submitted query.
     */
    private static int MODE_SEARCH = 1;
    private static int MODE_PLAYLIST = 2;
    private static int MODE_LIVE = 3;
    /**
     * The Loading View
     */
    public RelativeLayout loadingView;
    private RelativeLayout contentView;
    private ListView listView;
    private Activity activity;
    private View footerView;
    /**
     * Starts true so that the scroll, reload and search-close handlers start no load before the
     * first one has finished.
     */
    private boolean isLoading = true;
    /**
     * Null on a fresh list or when the last result reported no further page; scrolling requests a
     * page only when it is non-null.
     */
    private String nextPageToken;
    /**
     * Raised by every fetchItems call; a result is applied only if its number still equals this
     * value.
     */
    private int loadCount;
    /**
     * Backing list of the adapter; cleared and filled only on the UI thread.
     */
    private ArrayList<VideoItem> items;
    private YoutubeListAdapter adapter;
    private YoutubeFeedLoader feedLoader;
    private String query;
    private int mode;

    static int getSearchMode() {
        return MODE_SEARCH;
    }

    public int determineMode() {
        // Only the first argument decides; any value other than "live" is treated as a playlist
        // id.
        if (getArgs()[0].equals("live")) {
            return MODE_LIVE;
        }
        return MODE_PLAYLIST;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        String apiKey = getResources().getString(R.string.youtube_api_key);
        feedLoader = new YoutubeFeedLoader(activity, apiKey);
        items = new ArrayList<>();

        adapter = new YoutubeListAdapter(activity, items);
        mode = determineMode();

        // The first load runs here because onCreateView has already set up the views and the
        // adapter and mode are now ready.
        loadPage(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        final SearchView searchView = new SearchView(activity);
        searchView.setQueryHint(getResources().getString(R.string.search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A submitted query replaces the current list with page one of the search results.
                query = s;
                mode = YoutubeListFragment.getSearchMode();
                loadPage(null);

                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves typing to the default handling; searching happens only on
                // submit.
                return false;
            }
        });

        final String[] args = getArgs();
        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            // When the search view is detached, the argument mode is restored and page one
            // reloaded; if a load is running at that moment, mode and query stay as they are.
            @Override
            public void onViewDetachedFromWindow(View view) {
                if (!isLoading) {
                    mode = determineMode();
                    query = null;
                    loadPage(null);
                }
            }
        });

        // The search item appears only with exactly two arguments, and args[1] is then the channel
        // id passed to the search.
        if (args.length == 2) {
            MenuItem searchItem = menu.add("search");
            searchItem.setIcon(R.drawable.action_search);
            searchItem.setActionView(searchView);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = (RelativeLayout) inflater.inflate(R.layout.activity_main, container, false);
        setHasOptionsMenu(true);

        footerView = inflater.inflate(R.layout.sample_footer_loading, null);
        loadingView = contentView.findViewById(R.id.loadingscreen);
        listView = contentView.findViewById(R.id.list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                VideoItem item = (VideoItem) listView.getItemAtPosition(position);
                // Live items skip the detail screen and play at once, without staying in history.
                if (mode == MODE_LIVE) {
                    Intent i = new Intent(activity, YouTubePlayerActivity.class);
                    i.putExtra("video_id", item.getVideoId());
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(i);
                } else {
                    Intent i = new Intent(activity, YoutubeDetailActivity.class);
                    i.putExtra("videoitem", item);
                    startActivity(i);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listView == null)
                    return;
                if (listView.getCount() == 0)
                    return;

                int l = firstVisibleItem + visibleItemCount;
                // Example: with 10 rows and 6 visible from row 4, l is 10 ≥ 10, so the next page
                // loads if nothing is loading and a token exists.
                if (l >= totalItemCount) {
                    if (!isLoading) {
                        if (nextPageToken != null)
                            loadPage(nextPageToken);
                    }
                }
            }
        });
        return contentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_reload:
                // Reload restarts from page one only when idle; otherwise the loading_failed toast
                // is shown.
                if (!isLoading) {
                    loadPage(null);
                } else {
                    Toast.makeText(activity, getString(R.string.loading_failed), Toast.LENGTH_LONG).show();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private String[] getArgs() {
        Bundle extras = getArguments();
        return extras.getStringArray(MainActivity.FRAGMENT_DATA);
    }

    private void loadPage(String token) {
        ActivityUtils.prepareForLoading(this);

        int i = getArgs().length;
        // The channel id is args[1] when present and is used by search and live loads.
        String channelid = (i > 1) ? getArgs()[1] : null;

        // In live mode queryOrId stays null, since only the channel id is needed.
        String queryOrId = null;
        if (mode == MODE_PLAYLIST) {
            queryOrId = getArgs()[0];
        } else if (mode == MODE_SEARCH) {
            queryOrId = query;
        }

        fetchItems(token, queryOrId, channelid);
    }

    private void fetchItems(final String pageToken, final String queryOrId, final String channelid) {
        // The footer is added at the start of each fetch and removed in its callback, and it is
        // added before the adapter is first set.
        listView.addFooterView(footerView);
        if (listView.getAdapter() == null) {

            listView.setAdapter(adapter);
        }

        isLoading = true;
        // Each load is numbered. One that a newer load replaced, such as a search submitted while
        // it ran, drops its results.
        final int load = ++loadCount;

        // A null token means a fresh list: items are cleared and nextPageToken reset, so scrolling
        // cannot request a page from the old list while this load runs.
        if (pageToken == null) {
            items.clear();
            adapter.notifyDataSetChanged();
            nextPageToken = null;
        }

        AsyncTask.execute(new Runnable() {
            public void run() {
                FeedPage fp = null;

                // mode is read when the task runs, not when it was queued.
                if (mode == getSearchMode()) {
                    fp = feedLoader.searchVideos(queryOrId, channelid, pageToken);
                } else if (mode == MODE_PLAYLIST) {
                    fp = feedLoader.getPlaylistVideos(queryOrId, pageToken);
                } else if (mode == MODE_LIVE) {
                    fp = feedLoader.getLiveVideos(channelid, pageToken);
                }

                // The loader returns a page object whose video list is null on failure, which the
                // UI callback handles below.
                final ArrayList<VideoItem> li = fp.getVideos();
                // A null next page token ends paging.
                final String token = fp.getNextPageToken();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The footer is removed before the stale check, so a replaced load still
                        // takes its footer away.
                        listView.removeFooterView(footerView);
                        // Example: a search submitted while page load 2 runs becomes load 3; when
                        // load 2 finishes it sees loadCount 3 and returns, leaving isLoading true
                        // for load 3.
                        if (load != loadCount) {
                            return;
                        }
                        nextPageToken = token;
                        isLoading = false;


                        // The first result to arrive hides the loading screen and reveals the
                        // list; later pages skip this.
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.setVisibility(View.INVISIBLE);
                            ActivityUtils.revealList(listView, contentView);
                        }

                        if (li != null) {
                            if (li.size() > 0) {

                                items.addAll(li);


                                View nlv = contentView.findViewById(R.id.no_live_view);
                                // In live mode a result of exactly one item shows no_live_view;
                                // any other non-empty result hides it if it is showing.
                                if (li.size() == 1 && mode == MODE_LIVE) {
                                    nlv.setVisibility(View.VISIBLE);

                                } else if (nlv.getVisibility() == View.VISIBLE) {
                                    nlv.setVisibility(View.GONE);
                                }

                            } else {

                                // An empty result shows an empty view, with live-specific text in
                                // live mode and the generic no-results text otherwise.
                                if (mode == MODE_LIVE) {

                                    ActivityUtils.showEmptyView(YoutubeListFragment.this, R.string.no_live_streams_now, R.string.no_live_streams_now_hint);
                                } else {

                                    ActivityUtils.showEmptyView(YoutubeListFragment.this, R.string.no_results, R.string.no_results_hint);
                                }

                            }
                        } else {

                            // A null list means the request failed; channel IDs start with "UC",
                            // and only a playlist load takes its id from the arguments
                            if (mode == MODE_PLAYLIST && queryOrId != null && queryOrId.startsWith("UC")) {
                                ActivityUtils.showErrorDialog(activity, "First parameter should be a Playlist ID and not a Channel ID!");
                            } else {

                                ActivityUtils.showLoadingError(activity);
                            }
                        }
                        // Runs for every result that was not discarded, so the adapter sees
                        // additions and the earlier clear together.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

}
