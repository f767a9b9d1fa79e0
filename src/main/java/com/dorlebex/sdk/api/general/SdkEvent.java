/*
 * Carries one SdkEventType value; receivers read it through getEventType to tell an SDK start from
 * a parental lock dialog closing.
 */
package com.dorlebex.sdk.api.general;

/**
 * An SDK event posted on the default EventBus.
 */
public class SdkEvent {

    public enum SdkEventType {
        /**
         * The SDK start has stored the config and cached the assets.
         */
        INIT_SDK,
        /**
         * The parental lock dialog has closed.
         */
        PARENTAL_DIALOG_CLOSE
    }

    /**
     * Set once in the constructor and never changed.
     */
    private final SdkEventType eventType;

    public SdkEvent(SdkEventType eventType) {
        this.eventType = eventType;
    }

    public SdkEventType getEventType() {
        return eventType;
    }
}
