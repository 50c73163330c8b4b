/*
 * Stand-in for SolarEngine's remote-config settings (com.reyun.solar.engine.config.RemoteConfig).
 */
package com.reyun.solar.engine.config;

public class RemoteConfig {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }
}
