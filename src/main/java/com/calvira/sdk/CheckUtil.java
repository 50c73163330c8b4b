/*
 * Static checks made before a request. isNetworkAvailable asks ConnectivityManager for the active
 * network. Each validator tests fields in a fixed order and returns the localized message of the
 * first failure, so the player sees one problem at a time.
 */
package com.calvira.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.calvira.sdk.base.pay.XJOrderRequest;
import com.calvira.sdk.http.data.request.UserGameRoleRequest;

/**
 * Checks before a request: network, order and role. validateOrder and validateRole return "" when
 * the data is complete, otherwise the message to show the player.
 */
public class CheckUtil {

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both count as
        // offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String validateOrder(Context context, XJOrderRequest request) {
        // Zero or negative amounts fail first; e.g. amount 0 returns xj_check_order_amount before
        // the product fields are examined.
        if (request.getAmount() <= 0) {
            return context.getString(R.string.xj_check_order_amount);
        }
        // An empty or null product id or product name fails the whole product check.
        if (TextUtils.isEmpty(request.getProductId()) || TextUtils.isEmpty(request.getProductName())) {
            return context.getString(R.string.xj_check_order_product);
        }
        if (TextUtils.isEmpty(request.getCompanyOrderNo())) {
            return context.getString(R.string.xj_check_order_no);
        }
        return "";
    }

    public static String validateRole(Context context, UserGameRoleRequest request) {
        // The server number and server name are checked before the role id and role name.
        if (TextUtils.isEmpty(request.getServerNum()) || TextUtils.isEmpty(request.getServerName())) {
            return context.getString(R.string.xj_check_role_server);
        }
        if (TextUtils.isEmpty(request.getGamersRoleId()) || TextUtils.isEmpty(request.getGamersRole())) {
            return context.getString(R.string.xj_check_role);
        }
        return "";
    }
}
