/*
 * Holds one row of the RequestedScope table, filled through setters. ALL_COLUMNS lists the column
 * names in table order, and each Column constant carries the position of its name in that array,
 * so ALL_COLUMNS[c.index] gives the name for c. For example, SCOPE.index is 1, which gives
 * "scope".
 */
package com.calvira.sdk;

/**
 * 应用申请过的授权范围（表 RequestedScope 的一行）
 */
public class RequestedScope {
    /**
     * Order matters here, because Column indexes point into this array. Inserting or reordering a
     * name shifts the index of every name after it.
     */
    public static final String[] ALL_COLUMNS = {"_id", "scope", "app_family_id", "directed_id",
            "authz_access_token_id", "authz_refresh_token_id"};

    /**
     * Each index must stay equal to the position of the matching name in ALL_COLUMNS.
     */
    public enum Column {
        ROW_ID(0), SCOPE(1), APP_FAMILY_ID(2), DIRECTED_ID(3), AUTHORIZATION_ACCESS_TOKEN_ID(4), AUTHORIZATION_REFRESH_TOKEN_ID(5);

        public final int index;

        Column(int index) {
            this.index = index;
        }
    }

    private long rowId;
    private String scope;
    private String appFamilyId;
    private String directedId;
    private long authorizationAccessTokenId;
    private long authorizationRefreshTokenId;

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setAppFamilyId(String appFamilyId) {
        this.appFamilyId = appFamilyId;
    }

    public void setDirectedId(String directedId) {
        this.directedId = directedId;
    }

    public void setAuthorizationAccessTokenId(long authorizationAccessTokenId) {
        this.authorizationAccessTokenId = authorizationAccessTokenId;
    }

    public void setAuthorizationRefreshTokenId(long authorizationRefreshTokenId) {
        this.authorizationRefreshTokenId = authorizationRefreshTokenId;
    }
}
