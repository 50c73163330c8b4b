/*
 * Plain holder pairing a login type with a display name and icon id.
 */
package com.calvira.sdk.entity;

public class LoginTypeInfo {
    public LoginType loginType;
    public String name;
    public int iconDrawableId;
}
