/*
 * Stand-in for the measurement SDK (OMID) bundled with the ad SDK: only the members that
 * measurement.session calls. It measures nothing.
 */
package com.iab.omid.library.kidoznet.adsession;

public enum Owner {
    /**
     * OMID defines more constants.
     */
    JAVASCRIPT
}
