/*
 * Extends SdkEvent with the widget type of the dialog, while the event type still comes from
 * getEventType.
 */
package com.dorlebex.sdk.api.general;

import com.dorlebex.sdk.api.general.widget.WidgetType;

/**
 * An SDK event of a dialog, with the widget type the dialog belongs to.
 */
public class DialogEvent extends SdkEvent {

    private final WidgetType widgetType;

    public DialogEvent(SdkEventType eventType, WidgetType widgetType) {
        super(eventType);
        this.widgetType = widgetType;
    }
}
