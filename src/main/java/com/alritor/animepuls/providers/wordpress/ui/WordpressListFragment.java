/*
 * Shows a paged list of WordPress posts and opens a detail screen for a tapped post. onCreateView
 * inflates the layout, reads the string arguments and wires item clicks. onActivityCreated runs
 * after it: it builds a PagedItemLoader over the list, footer and loading views, hooks scrolling,
 * then starts the first load. args[0] is the API URL given to the loader and the detail screen, a
 * non-empty args[1] sends the load through PageFetcher.loadPostsFor instead of loadPosts, and
 * args[2], when present, is passed on as "disqus". Scrolling to the end asks PageFetcher for the
 * value held in nextPage, which each loadItems call replaces.
 */
package com.alritor.animepuls.providers.wordpress.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

import androidx.fragment.app.Fragment;

import com.alritor.animepuls.MainActivity;
import com.alritor.animepuls.R;
import com.alritor.animepuls.sources.wordpress.WordpressPostItem;
import com.alritor.animepuls.sources.wordpress.api.PageFetcher;
import com.alritor.animepuls.sources.wordpress.api.PagedItemLoader;

public class WordpressListFragment extends Fragment {

    private Activity activity;
    private PagedItemLoader loader;
    private ListView listView = null;
    /**
     * End position (first visible plus visible count) at which the last page request was sent, so
     * repeated onScroll callbacks at the same position do not request again.
     */
    private int lastScrollPos;
    private RelativeLayout rootView;
    private String[] args;
    /**
     * Value returned by the last loadPosts or loadPostsFor call, handed to loadMorePosts when the
     * list is scrolled to its end.
     */
    private String nextPage;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        View footerView = getLayoutInflater(savedInstanceState).inflate(R.layout.sample_footer_loading, null);

        RelativeLayout loadingView = rootView.findViewById(R.id.loadingscreen);

        // rootView, listView and args are assigned in onCreateView, which runs before this method,
        // so they are set by now.
        loader = new PagedItemLoader(footerView, listView, activity, loadingView, rootView, args[0], false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll can fire before the loader has an adapter or any items, and no more
                // pages are requested then.
                if (loader.adapter == null)
                    return;
                if (loader.adapter.getCount() == 0)
                    return;

                int l = firstVisibleItem + visibleItemCount;
                // Example: with 20 rows and 8 visible from row 12, l is 20 ≥ 20, so one request is
                // sent and 20 is stored; later callbacks at 20 do nothing until the list grows or
                // loadItems resets lastScrollPos.
                if (l >= totalItemCount && l != lastScrollPos && !loader.isLoading) {
                    // Paging stops once the loader's currentPage has reached totalPages.
                    if (loader.currentPage < loader.totalPages) {
                        PageFetcher.loadMorePosts(loader, nextPage);
                        lastScrollPos = l;
                    }
                }
            }
        });

        loadItems();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = (RelativeLayout) inflater.inflate(R.layout.activity_main, container, false);
        setHasOptionsMenu(true);

        Bundle extras = getArguments();
        // args must be non-null with at least one element, since args[0] is read unconditionally
        // here and in onActivityCreated.
        args = extras.getStringArray(MainActivity.FRAGMENT_DATA);

        listView = rootView.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                WordpressPostItem item = (WordpressPostItem) listView.getItemAtPosition(position);

                Intent i = new Intent(activity, WordpressDetailActivity.class);
                i.putExtra("postitem", item);
                i.putExtra("apiurl", args[0]);
                // The "disqus" extra is added only when a third argument exists.
                if (args.length > 2) {
                    i.putExtra("disqus", args[2]);
                }
                startActivity(i);
            }
        });
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_reload:
                // A reload starts only when the loader is idle; during a load the user gets the
                // loading_failed toast instead.
                if (!loader.isLoading) {
                    loadItems();
                } else {
                    Toast.makeText(activity, getString(R.string.loading_failed), Toast.LENGTH_LONG).show();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadItems() {
        // A reload starts at page 1 again, so its end position may ask for the next page again.
        lastScrollPos = 0;
        // nextPage is overwritten on every reload, so scroll requests continue from the fresh
        // first page.
        if (args.length > 1 && !args[1].equals("")) {
            nextPage = PageFetcher.loadPostsFor(loader, args[1]);
        } else {
            nextPage = PageFetcher.loadPosts(loader);
        }
    }

}
