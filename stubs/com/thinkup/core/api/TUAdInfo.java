/*
 * Stand-in for the ThinkUp (TopOn) ad SDK's impression info. The stand-in serves no paid ad, so
 * revenue and eCPM are zero.
 */
package com.thinkup.core.api;

public class TUAdInfo {
    private final String networkPlacementId;

    public TUAdInfo(String networkPlacementId) {
        this.networkPlacementId = networkPlacementId;
    }

    public String getAdNetworkType() {
        return "Stand-in";
    }

    public double getPublisherRevenue() {
        return 0;
    }

    public double getEcpm() {
        return 0;
    }

    public String getCurrency() {
        return "USD";
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    @Override
    public String toString() {
        return "TUAdInfo{network=" + getAdNetworkType() + ", placement=" + networkPlacementId + "}";
    }
}
