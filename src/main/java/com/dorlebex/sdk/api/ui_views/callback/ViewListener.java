/*
 * Callbacks for a selected URL value and for the view closing.
 */
package com.dorlebex.sdk.api.ui_views.callback;

public interface ViewListener {
  public void onUrlSelected(String value);

  public void onClosed();
}
