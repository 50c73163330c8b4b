/*
 * GetOAIDHelper's proxy reads the supplier from args[0] for TYPE_1_0_26, otherwise from args[1].
 */
package com.calvira.sdk.util.common;

/**
 * 标识库版本：决定OAID回调的哪个参数里是supplier
 */
public enum OAIDType {
    TYPE_1_0_0,
    TYPE_1_0_25,
    TYPE_1_0_26
}
