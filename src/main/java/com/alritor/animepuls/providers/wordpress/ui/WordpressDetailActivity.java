/*
 * Reads the serialized post from the intent and fills the layout's title, date and content views;
 * the content is HTML, so Html.fromHtml turns its tags into styled text before display.
 */
package com.alritor.animepuls.providers.wordpress.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alritor.animepuls.R;
import com.alritor.animepuls.sources.wordpress.WordpressPostItem;

/**
 * Shows the post given in the "postitem" extra: title, date and content.
 */
public class WordpressDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordpress_detail);

        // The extra must be a WordpressPostItem; the cast fails for any other Serializable.
        WordpressPostItem item = (WordpressPostItem) getIntent().getSerializableExtra("postitem");
        ((TextView) findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.date)).setText(item.getDate());
        ((TextView) findViewById(R.id.content)).setText(Html.fromHtml(item.getContent()));
    }
}
