/*
 * Supplies a ViewPager with one OneContentItemView per page, built from a list of ContentItem.
 * With two or more items it reports 100 pages and maps each page position onto an item by modulo,
 * so the items repeat as the user pages on. A tap first plays a press animation and calls the
 * click listener only when that animation ends; the shared clickEnabled flag ignores other taps
 * until then. The first-show listener fires at most once, when page 0 is built with a non-null
 * item.
 */
package com.dorlebex.sdk.api.ui_views.one_item_view;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dorlebex.sdk.api.content.ContentItem;
import com.dorlebex.sdk.api.general.util.ButtonAnimator;
import com.dorlebex.sdk.api.ui_views.panel_view.OneContentItemView;

import java.util.ArrayList;

import org.json.JSONObject;

public class ContentPagerAdapter extends PagerAdapter {
    private ArrayList<ContentItem> items = new ArrayList<>();
    ContentPagerAdapter.ItemClickListener itemClickListener;
    boolean clickEnabled = true;
    protected int itemWidth;
    protected int itemHeight;
    private ContentPagerAdapter.FirstShowListener firstShowListener;
    private boolean firstShown = false;
    private JSONObject config;

    public ContentPagerAdapter(JSONObject config, int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.config = config;
    }

    public boolean isEmpty() {
        // A null list counts as empty, since setItems stores whatever reference it is given, null
        // included.
        return this.items != null ? this.items.isEmpty() : true;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the view itself, which is also why
        // isViewFromObject can compare by identity.
        OneContentItemView itemView = (OneContentItemView) object;
        container.removeView(itemView);
    }

    // More than one item reports a fixed page count so the pager can cycle through the items
    public int getCount() {
        return this.items != null && this.items.size() > 0 ? (this.items.size() != 1 ? 100 : 1) : 0;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 items, page 7 maps to index 1. This needs a non-empty list, because getCount
        // reports 0 pages when there are no items.
        int index = position % this.items.size();
        ContentItem item = this.items.get(index);
        OneContentItemView itemView = new OneContentItemView(this.config, container.getContext(), this.itemWidth, this.itemHeight);
        // The tag keeps the raw page position, not the wrapped index.
        itemView.setTag(position);
        // The listener gets the wrapped index, so onItemClick receives an index into items rather
        // than the page position.
        itemView.setOnClickListener(new ContentPagerAdapter.AnimatedClickListener(item, index));
        // A null item still gets a page and a click listener but no data or action type.
        if (item != null) {
            itemView.setActionType(item.getActionType());
            itemView.setData(item);
        }

        container.addView(itemView);
        // firstShown is never reset, not even by setItems or clearItems, so the callback fires at
        // most once per adapter.
        if (position == 0 && !this.firstShown && item != null) {
            this.firstShown = true;
            if (this.firstShowListener != null) {
                this.firstShowListener.onFirstShow();
            }
        }
        return itemView;
    }

    // POSITION_NONE: pages are recreated on every data change
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public int getItemCount() {
        // Unlike getCount, this gives the real number of items, for example 3 rather than 100.
        return this.items.size();
    }

    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    public void setItemClickListener(ContentPagerAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(ArrayList<ContentItem> items) {
        // The list is kept by reference, so clearItems later empties the caller's list as well.
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public ContentItem getItem(int index) {
        // Returns null when the index is past the end or there is no list.
        return this.items != null && this.items.size() > index ? this.items.get(index) : null;
    }

    public void setFirstShowListener(ContentPagerAdapter.FirstShowListener firstShowListener) {
        this.firstShowListener = firstShowListener;
    }

    public interface FirstShowListener {
        void onFirstShow();
    }

    public interface ItemClickListener {
        void onItemClick(ContentItem item, int position);
    }

    class AnimatedClickListener implements View.OnClickListener {
        final ContentItem item;
        final int position;

        AnimatedClickListener(ContentItem item, int position) {
            this.item = item;
            this.position = position;
        }

        public void onClick(View v) {
            if (ContentPagerAdapter.this.clickEnabled) {
                // Clicks stay disabled until the press animation ends, so a quick second tap is
                // ignored.
                ContentPagerAdapter.this.clickEnabled = false;
                ButtonAnimator.playPressAnimation(v,
                        new ContentPagerAdapter.AnimatedClickListener.ClickAnimationListener(this), 50, 100);
            }
        }

        class ClickAnimationListener implements Animator.AnimatorListener {
            final AnimatedClickListener listener;

            ClickAnimationListener(AnimatedClickListener listener) {
                this.listener = listener;
            }

            public void onAnimationEnd(Animator animation) {
                // The listener is called without a null check, and clickEnabled is set back only
                // after it returns.
                ContentPagerAdapter.this.itemClickListener.onItemClick(this.listener.item, this.listener.position);
                ContentPagerAdapter.this.clickEnabled = true;
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
            }
        }
    }
}
