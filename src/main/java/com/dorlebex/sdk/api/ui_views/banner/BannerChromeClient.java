/*
 * A chrome client for banner web views that replaces the default video poster with a small blank
 * bitmap and logs each progress step with the current URL.
 */
package com.dorlebex.sdk.api.ui_views.banner;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorlebex.sdk.api.general.util.Logger;

public class BannerChromeClient extends WebChromeClient {

  @Override
  public Bitmap getDefaultVideoPoster() {

    // A new ARGB_8888 bitmap starts fully transparent, so no poster image shows.
    Bitmap image = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

    if (image != null) {
      return image;
    }
    return super.getDefaultVideoPoster();
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    Logger
        .logInfo("DorlebexBannerPresenter | onProgressChanged | newProgress = " +
             newProgress +
             " url = " +
             view.getUrl());
  }

}
