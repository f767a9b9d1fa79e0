/*
 * Lays out a card of fixed size with a centre-cropped thumbnail that fills it and a white title
 * pinned to its bottom edge over the image. The rounded background is a single GradientDrawable
 * set once, so setData changes its colour in place. setData fills the views from a ContentItem,
 * and setActionType labels the card for accessibility.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.sdk.api.content.ContentItem;
import com.dorlebex.sdk.api.general.widget.ActionType;
import com.dorlebex.sdk.api.network.ApiConfig;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * Shows one content item: its thumbnail, its title along the bottom and its background colour,
 * in a card whose corner radius comes from the view config ("viewItemCorenrRadiusPx", 20 by
 * default).
 */
public class OneContentItemView extends FrameLayout {

    private final GradientDrawable background = new GradientDrawable();
    private final ImageView thumbView;
    private final TextView titleView;

    public OneContentItemView(JSONObject config, Context context, int width, int height) {
        super(context);
        // The width and height are pixels chosen by the caller.
        setLayoutParams(new ViewGroup.LayoutParams(width, height));

        // The key is read as spelled; a null config or a missing key gives 20 px.
        background.setCornerRadius(config != null ? config.optInt("viewItemCorenrRadiusPx", 20) : 20);
        setBackground(background);

        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // Added after the image, so the title is drawn on top of it.
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Names what a tap opens for accessibility services.
     */
    public void setActionType(ActionType actionType) {
        // The enum name, e.g. "WEBSITE_URL", becomes the description.
        setContentDescription(actionType.name());
    }

    /**
     * Shows the item; the thumbnail loads through Picasso.
     */
    public void setData(ContentItem item) {
        background.setColor(item.getBgColor());
        titleView.setText(item.getTitle());
        // An empty or null thumb address skips the load, leaving whatever image the view already
        // shows.
        if (!TextUtils.isEmpty(item.getThumbUrl())) {
            // Picasso loads off the main thread and sets the image when it is ready; the address
            // goes through resolve, so serverAddress applies to thumbnails too.
            Picasso.get().load(ApiConfig.resolve(item.getThumbUrl())).into(thumbView);
        }
    }
}
