/*
 * Stand-in for SolarEngine's first-event model (com.reyun.solar.engine.infos.SEBaseFirstEventModel):
 * an event reported once per check id.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEBaseFirstEventModel {
    public String eventName;
    public String checkId;
    public JSONObject customProperties;
}
