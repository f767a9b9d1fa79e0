/*
 * Maps content row codes 0 to 5 onto tap actions, with NONE as the fallback.
 */
package com.dorlebex.sdk.api.general.widget;

/**
 * What tapping a content item opens. Each constant carries the numeric code of a content row's
 * "type" cell.
 */
public enum ActionType {
    NONE(0),
    EXTERNAL_BROWSER_URL(1),
    WEB_GAME_URL(2),
    WEBSITE_URL(3),
    GOOGLE_PLAY_APPLICATION(4),
    PROMOTED_PLAY_APPLICATION(5);

    /**
     * The codes are distinct, so fromValue finds at most one match.
     */
    private final int value;

    ActionType(int value) {
        this.value = value;
    }

    /**
     * Unknown codes, such as -1 for a missing cell, give NONE.
     */
    public static ActionType fromValue(int value) {
        // Scans the six constants in order; e.g. 4 gives GOOGLE_PLAY_APPLICATION and 9 gives NONE.
        for (ActionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NONE;
    }
}
