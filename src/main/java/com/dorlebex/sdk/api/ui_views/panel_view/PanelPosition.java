/*
 * Two values only, so code that places a panel chooses between its top and bottom edge.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

/**
 * The screen edge a panel is attached to.
 */
public enum PanelPosition {
    TOP,
    BOTTOM
}
