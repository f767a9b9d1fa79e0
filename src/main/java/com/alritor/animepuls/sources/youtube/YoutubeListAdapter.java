/*
 * Binds VideoItems to rows of the listview_row_youtube layout. ArrayAdapter inflates or reuses the
 * row and fills R.id.title with toString; getView then replaces that with the video's title and
 * sets the publish date as the API gave it.
 */
package com.alritor.animepuls.sources.youtube;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alritor.animepuls.R;
import com.alritor.animepuls.sources.youtube.api.model.VideoItem;

import java.util.List;

/**
 * Shows each video of the list as a row with its title and publish date.
 */
public class YoutubeListAdapter extends ArrayAdapter<VideoItem> {

    public YoutubeListAdapter(Activity activity, List<VideoItem> items) {
        super(activity, R.layout.listview_row_youtube, R.id.title, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        VideoItem item = getItem(position);
        ((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.date)).setText(item.getPublishDate());
        return row;
    }
}
