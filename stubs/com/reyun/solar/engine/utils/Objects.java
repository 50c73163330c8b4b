/*
 * Stand-in for SolarEngine's null check helper (com.reyun.solar.engine.utils.Objects).
 */
package com.reyun.solar.engine.utils;

public class Objects {
    public static boolean isNull(Object o) {
        return o == null;
    }
}
