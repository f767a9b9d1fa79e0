/*
 * Stand-in for the mediation host's types that the adapter callbacks use; the host hands its
 * listeners in. Only the members that mediation.adapter calls.
 */
package com.applovin.mediation.adapter;

public class MaxAdapterError {

    public static final MaxAdapterError NO_FILL = new MaxAdapterError("No fill");
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError("Unspecified error");

    private final String message;

    private MaxAdapterError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
