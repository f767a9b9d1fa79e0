/*
 * The WebView calls onShowCustomView when a page element enters full screen. The client keeps that
 * view and its callback, hides the normal content and fills the container with the video.
 * onHideCustomView undoes this in the opposite order and tells the WebView through the saved
 * callback that the view is gone. It also clears both fields, so a second hide does nothing.
 * getVideoLoadingProgressView supplies the optional loading view.
 */
package com.dorlebex.sdk.api.fullscreen_video_layer;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebChromeClient that plays a page's full-screen video in a container view: the video view
 * moves into the container while the non-video view hides, and back when the page leaves full
 * screen. Its FullscreenListener hears of each change.
 */
public class FullscreenVideoLayer extends WebChromeClient {

   public interface FullscreenListener {
      void onFullscreenChanged(boolean fullscreenEnabled);
   }

   /**
    * Hidden with INVISIBLE, not GONE, so it keeps its place in the layout while the video plays.
    */
   private final View activityNonVideoView;
   private final ViewGroup activityVideoView;
   private final View loadingView;
   private FullscreenListener fullscreenListener;
   private View videoView;
   /**
    * The WebView expects onCustomViewHidden on this callback once the full-screen view is gone.
    */
   private CustomViewCallback videoViewCallback;

   /**
    * @param loadingView shown while a video loads; may be null
    * @param webView     the web view whose page this client serves
    */
   public FullscreenVideoLayer(View activityNonVideoView, ViewGroup activityVideoView, View loadingView,
         WebView webView) {
      this.activityNonVideoView = activityNonVideoView;
      this.activityVideoView = activityVideoView;
      this.loadingView = loadingView;
   }

   public void setFullscreenListener(FullscreenListener fullscreenListener) {
      this.fullscreenListener = fullscreenListener;
   }

   @Override
   public void onShowCustomView(View view, CustomViewCallback callback) {
      videoView = view;
      videoViewCallback = callback;

      activityNonVideoView.setVisibility(View.INVISIBLE);
      activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

      if (fullscreenListener != null) {
         fullscreenListener.onFullscreenChanged(true);
      }
   }

   @Override
   public void onHideCustomView() {
      // Nothing is showing, as after a repeated hide, so there is nothing to undo.
      if (videoView == null) {
         return;
      }
      activityVideoView.removeView(videoView);
      activityNonVideoView.setVisibility(View.VISIBLE);
      videoView = null;

      if (videoViewCallback != null) {
         videoViewCallback.onCustomViewHidden();
         videoViewCallback = null;
      }
      if (fullscreenListener != null) {
         fullscreenListener.onFullscreenChanged(false);
      }
   }

   @Override
   public View getVideoLoadingProgressView() {
      // Without a loading view, the platform's default is returned.
      return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
   }
}
