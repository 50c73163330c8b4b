/*
 * Stand-in for the SolarEngine analytics SDK (com.reyun.solar.engine.SolarEngineManager): nothing
 * is sent; after initialize, the name of every event tracked is kept in memory, and a first event
 * is kept only once per event name and check id.
 */
package com.reyun.solar.engine;

import android.content.Context;

import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SEBaseFirstEventModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps the name of each tracked event in the public events list instead of sending it as the
 * SolarEngine SDK does; properties, amounts, config and user id are ignored, and purchases are
 * recorded as "appPurchase:" plus the status or product id.
 */
public class SolarEngineManager {
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    public String appKey;
    public String accountId;
    private String distinctId;
    public final Map<String, JSONObject> superProperties = new HashMap<>();
    public final List<String> events = new ArrayList<>();
    private final Set<String> firstEvents = new HashSet<>();

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void initialize(Context context, String appKey, String userId, SolarEngineConfig config) {
        this.appKey = appKey;
        distinctId = UUID.randomUUID().toString();
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void setSuperProperties(Context context, String key, JSONObject properties) {
        superProperties.put(key, properties);
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    private void record(String eventName) {
        if (distinctId != null) {
            events.add(eventName);
        }
    }

    public void trackAppRegister(String type, String status, JSONObject properties) {
        record("appRegister");
    }

    public void trackAppLogin(String type, String status, JSONObject properties) {
        record("appLogin");
    }

    public void trackFirstEvent(SEBaseFirstEventModel model) {
        if (firstEvents.add(model.eventName + "/" + model.checkId)) {
            record(model.eventName);
        }
    }

    public void track(String eventName, JSONObject properties) {
        record(eventName);
    }

    public void track(String orderId, double amount, String currency, String payType, String status, JSONObject properties) {
        record("appPurchase:" + status);
    }

    public void track(String orderId, double amount, String currency, String payType, String productId, String productName,
                      int productCount, int status, String failReason, JSONObject properties) {
        record("appPurchase:" + productId);
    }

    public void trackAdImpression(SEAdImpEventModel model) {
        record("appAdImpression:" + model.placementId);
    }
}
