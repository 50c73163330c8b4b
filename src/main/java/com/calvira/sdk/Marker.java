/*
 * Declares no members; implementing it only tags a type.
 */
package com.calvira.sdk;

public interface Marker {
}
