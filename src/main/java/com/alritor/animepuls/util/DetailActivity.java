/*
 * Base activity for detail screens: it keeps the shared header views in protected fields and hides
 * the header when no image URL is given.
 */
package com.alritor.animepuls.util;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * A detail screen with its own toolbar and a header image. The subclass assigns toolbar,
 * imageView and headerLayout before calling setUpHeader.
 */
public class DetailActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected ImageView imageView;
    protected View headerLayout;

    /**
     * Shows the header only when there is an image for it.
     */
    protected void setUpHeader(String imageUrl) {
        // Null and "" both count as no image: setUpHeader("") gives GONE, so the header takes up
        // no space.
        headerLayout.setVisibility(imageUrl == null || imageUrl.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
