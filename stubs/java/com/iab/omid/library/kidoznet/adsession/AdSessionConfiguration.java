/*
 * Stand-in for the measurement SDK (OMID) bundled with the ad SDK: only the members that
 * measurement.session calls. It measures nothing.
 */
package com.iab.omid.library.kidoznet.adsession;

public final class AdSessionConfiguration {

    private AdSessionConfiguration() {
    }

    /**
     * Ignores every argument; OMID validates them and throws when invalid.
     */
    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType,
                                                                      Owner impressionOwner, Owner mediaEventsOwner,
                                                                      boolean isolateVerificationScripts) {
        return new AdSessionConfiguration();
    }
}
