/*
 * Read-only view of a user's number, login name, token and binding flags.
 */
package com.calvira.sdk.entity;

public interface IXJUserInfo {

    String getXJUserNo();

    String getXJLoginName();

    String getXJToken();


    boolean hasBindEmail();


    boolean hasBindPhone();
}
