/*
 * Stand-in for SolarEngine's class lookup helper (com.reyun.solar.engine.utils.store.ReflectUtil):
 * the class of that binary name, or null when it is absent.
 */
package com.reyun.solar.engine.utils.store;

public class ReflectUtil {
    public static Class<?> getClassFromBinaryName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
