/*
 * Stand-in for SolarEngine's ad-impression model (com.reyun.solar.engine.infos.SEAdImpEventModel).
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

/**
 * Keeps only four of the nine constructor arguments, whereas SolarEngine's model stores them all.
 */
public class SEAdImpEventModel {
    public final String adNetworkPlatform;
    public final String placementId;
    public final double ecpm;
    public final String currency;

    public SEAdImpEventModel(String adNetworkPlatform, String mediationPlatform, int adType, String appId, String placementId,
                             double ecpm, String currency, boolean rendered, JSONObject customProperties) {
        this.adNetworkPlatform = adNetworkPlatform;
        this.placementId = placementId;
        this.ecpm = ecpm;
        this.currency = currency;
    }
}
