/*
 * Extends the fullscreen video layer so that entering or leaving fullscreen also changes the host
 * window. The constructor passes the views to the layer and then registers a listener. On enable,
 * the listener sets window flags and hides the system bars in a way that depends on the API level.
 * On disable, it clears those flags and shows the bars again. With a null window the listener does
 * nothing.
 */
package com.dorlebex.sdk.api.ui_views.banner;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.dorlebex.sdk.api.fullscreen_video_layer.FullscreenVideoLayer;

public class FullscreenBanner extends FullscreenVideoLayer {

   /**
    * The host window that changes on each fullscreen transition; it may be null.
    */
   private final Window window;

   public FullscreenBanner(View activityNonVideoView,
         ViewGroup activityVideoView, View loadingView, WebView webView,
         Window window) {
      super(activityNonVideoView, activityVideoView, loadingView, webView);
      this.window = window;

      initFullscreenListener();
   }

   private void initFullscreenListener() {
      setFullscreenListener(new FullscreenListener() {

         @Override
         public void onFullscreenChanged(boolean fullscreenEnabled) {
            if (window != null) {
               if (fullscreenEnabled) {
                  // Changed flags take effect only when passed back through setAttributes.
                  WindowManager.LayoutParams attrs = window.getAttributes();
                  attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                  attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                  window.setAttributes(attrs);
                  int sdkVersion = Build.VERSION.SDK_INT;
                  int uiVisibility;
                  // Below API 16 only navigation hiding is used. From API 16 the layout flags keep
                  // content laid out as if the bars were hidden, so it does not shift when they
                  // hide or show.
                  if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                     uiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

                  }
                  else if (sdkVersion < Build.VERSION_CODES.KITKAT) {
                     uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                           | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                           | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                           | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                           | View.SYSTEM_UI_FLAG_FULLSCREEN;

                  }
                  else { // Kit Kat
                     // IMMERSIVE keeps the bars hidden through touches until the user swipes from
                     // an edge; without it, a touch brings the navigation bar back.
                     uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                           | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                           | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                           | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                           | View.SYSTEM_UI_FLAG_FULLSCREEN
                           | View.SYSTEM_UI_FLAG_IMMERSIVE;

                  }
                  window.getDecorView().setSystemUiVisibility(uiVisibility);

               }
               else {
                  WindowManager.LayoutParams attrs = window.getAttributes();
                  // On exit both flags set on entry are cleared, so the window is as before.
                  attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                  attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                  window.setAttributes(attrs);
                  // Resets all system UI flags on API 14 and up.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                     window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                  }
               }
            }
         }
      });
   }

   /**
    * This layer does not act on progress updates.
    */
   @Override
   public void onProgressChanged(WebView view, int progress) {

   }

}
