/*
 * Shows a bare ListView at once. Only for the YOUTUBE type does it then load every comment thread
 * of the video on a background thread and hand the result back to the UI thread. A null list from
 * the loader means a request failed, and the error dialog appears. Any other list, even an empty
 * one, becomes the list's adapter.
 */
package com.alritor.animepuls.comments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alritor.animepuls.R;
import com.alritor.animepuls.sources.youtube.api.YoutubeFeedLoader;
import com.alritor.animepuls.util.ActivityUtils;

import java.util.ArrayList;

/**
 * Lists the comments of the item whose id is passed in DATA_ID; DATA_TYPE tells where they come
 * from.
 */
public class CommentsActivity extends AppCompatActivity {

    public static final String DATA_TYPE = "type";
    public static final String DATA_ID = "id";
    public static final int YOUTUBE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.comments);

        final ListView listView = new ListView(this);
        setContentView(listView);

        // Any other type, or a missing extra (read as 0), leaves the list empty with no request
        // made.
        if (getIntent().getIntExtra(DATA_TYPE, 0) != YOUTUBE) {
            return;
        }
        final String videoId = getIntent().getStringExtra(DATA_ID);
        final YoutubeFeedLoader loader = new YoutubeFeedLoader(this, getResources().getString(R.string.youtube_api_key));
        // getComments blocks on the network and may page through many requests, so it can't run on
        // the UI thread; the views are touched again only inside runOnUiThread.
        AsyncTask.execute(new Runnable() {
            public void run() {
                final ArrayList<String> comments = loader.getComments(videoId);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (comments == null) {
                            ActivityUtils.showLoadingError(CommentsActivity.this);
                        } else {
                            listView.setAdapter(new ArrayAdapter<>(CommentsActivity.this, android.R.layout.simple_list_item_1, comments));
                        }
                    }
                });
            }
        });
    }
}
