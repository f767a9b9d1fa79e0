/*
 * Stand-in for the measurement SDK (OMID) bundled with the ad SDK: only the members that
 * measurement.session calls. It measures nothing.
 */
package com.iab.omid.library.kidoznet.adsession;

public final class Partner {

    private Partner() {
    }

    /**
     * Unchecked; OMID rejects empty arguments.
     */
    public static Partner createPartner(String name, String version) {
        return new Partner();
    }
}
