/*
 * Stand-in for SolarEngine's init options (com.reyun.solar.engine.SolarEngineConfig).
 */
package com.reyun.solar.engine;

public class SolarEngineConfig {
    public static class Builder {
        public SolarEngineConfig build() {
            return new SolarEngineConfig();
        }
    }
}
