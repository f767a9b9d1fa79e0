/*
 * Static helpers for the states a list screen passes through during a load. An empty view added to
 * the fragment's root is found again by its R.id.empty_view id and removed before the next load.
 * The list fades in when data arrives, and failures are reported in a plain alert dialog. The
 * fragment-based helpers do nothing when the fragment has no view.
 */
package com.alritor.animepuls.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alritor.animepuls.R;

/**
 * Views and dialogs shared by the list screens.
 */
public class ActivityUtils {

    /**
     * Removes the empty view that an earlier load left in the fragment's view, if it has one.
     */
    public static void prepareForLoading(Fragment fragment) {
        if (fragment.getView() == null) {
            return;
        }
        // Removes only the first view found with this id; each showEmptyView call adds one.
        View emptyView = fragment.getView().findViewById(R.id.empty_view);
        if (emptyView != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
    }

    /**
     * Shows the list, fading it in over the content view.
     */
    public static void revealList(ListView listView, View contentView) {
        listView.setVisibility(View.VISIBLE);
        // The list is made visible first so the platform's fade_in animation has something to
        // draw.
        listView.startAnimation(AnimationUtils.loadAnimation(contentView.getContext(), android.R.anim.fade_in));
    }

    /**
     * Shows a title and a hint in the fragment's view, in place of a list without items. A load
     * that ends after the user left the section has no view to show them in.
     */
    public static void showEmptyView(Fragment fragment, int titleRes, int hintRes) {
        // The fragment's root view must be a ViewGroup, since the empty view is added to it.
        ViewGroup root = (ViewGroup) fragment.getView();
        if (root == null) {
            return;
        }
        // Inflated with the root as parent so its layout params fit the root, but not attached
        // until the addView call, which makes it the root's last child.
        View emptyView = LayoutInflater.from(root.getContext()).inflate(R.layout.empty_view, root, false);
        ((TextView) emptyView.findViewById(R.id.empty_title)).setText(titleRes);
        ((TextView) emptyView.findViewById(R.id.empty_hint)).setText(hintRes);
        root.addView(emptyView);
    }

    public static void showErrorDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showLoadingError(Activity activity) {
        // Shows a dialog, so it must run on the UI thread; CommentsActivity and PagedItemLoader
        // call it from runOnUiThread.
        showErrorDialog(activity, activity.getResources().getString(R.string.loading_error));
    }
}
