/*
 * Maps html_type codes to kinds of HTML page and back; NONE with code 0 is the only constant, so
 * every code reads as NONE.
 */
package com.dorlebex.sdk.api.general.widget;

/**
 * Kind of HTML page a content item opens, by the numeric code of its "html_type" extra.
 */
public enum HtmlType {
    NONE(0);

    private final int value;

    HtmlType(int value) {
        this.value = value;
    }

    /**
     * Unknown codes give NONE.
     */
    public static HtmlType fromValue(int value) {
        for (HtmlType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NONE;
    }

    /**
     * The inverse of fromValue for known codes: toValue(NONE) gives 0.
     */
    public static int toValue(HtmlType type) {
        return type.value;
    }
}
