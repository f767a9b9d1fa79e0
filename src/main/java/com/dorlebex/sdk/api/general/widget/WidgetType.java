/*
 * Enumerates widget kinds, each carrying a numeric code from 0 to 8. fromString turns decimal text
 * into a constant and toValueString gives the code back as text, so the two round-trip.
 */
package com.dorlebex.sdk.api.general.widget;

import java.io.Serializable;

/**
 * WidgetType enum
 */
public enum WidgetType implements Serializable {
    WIDGET_TYPE_NONE(0),
    WIDGET_TYPE_FEED(1),
    WIDGET_TYPE_PANEL(2),
    WIDGET_TYPE_BANNER(3),
    WIDGET_TYPE_FLEXI_VIEW(4),
    WIDGET_TYPE_INTERSTITIAL(5),
    WIDGET_TYPE_VIDEO_UNIT(6),
    WIDGET_TYPE_INTERSTITIAL_REWARDED(7),
    WIDGET_TYPE_TOONS_TV(8);

    private final int value;


    WidgetType(int value) {
        this.value = value;
    }

    public static WidgetType fromString(String valueStr){
        // Null, non-numeric, padded or unknown input keeps this default. For example, " 3", "9"
        // and "0" all give WIDGET_TYPE_NONE, while "03" parses to 3 and gives WIDGET_TYPE_BANNER.
        WidgetType widgetType = WIDGET_TYPE_NONE;
        try {
            if (valueStr != null) {
                // The cases repeat the constructor codes by hand, so a new constant needs a
                // matching case here or it parses as NONE.
                switch (Integer.parseInt(valueStr)) {
                    case 1:
                        widgetType = WIDGET_TYPE_FEED;
                        break;
                    case 2:
                        widgetType = WIDGET_TYPE_PANEL;
                        break;
                    case 3:
                        widgetType = WIDGET_TYPE_BANNER;
                        break;
                    case 4:
                        widgetType = WIDGET_TYPE_FLEXI_VIEW;
                        break;
                    case 5:
                        widgetType = WIDGET_TYPE_INTERSTITIAL;
                        break;
                    case 6:
                        widgetType = WIDGET_TYPE_VIDEO_UNIT;
                        break;
                    case 7:
                        widgetType = WIDGET_TYPE_INTERSTITIAL_REWARDED;
                        break;
                    case 8:
                        widgetType = WIDGET_TYPE_TOONS_TV;
                        break;
                    default:
                        break;
                }
            }
        }catch (Exception e){
            // non-numeric values fall back to WIDGET_TYPE_NONE
        }

        return widgetType;
    }

    public String toValueString() {
        // Gives the code as decimal text; for example, WIDGET_TYPE_BANNER gives "3".
        return value+"";
    }
}
