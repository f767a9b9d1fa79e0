/*
 * Stand-in for the mediation host's types that the adapter callbacks use; the host hands its
 * listeners in. Only the members that mediation.adapter calls.
 */
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
