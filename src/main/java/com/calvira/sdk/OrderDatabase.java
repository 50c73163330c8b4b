/*
 * Static helpers over the BuildOrderRequest table, reached through DatabaseManager's DAO. The
 * finders build raw where clauses with their values embedded in the text, pass no query arguments,
 * and return the first row or null. upsertOrder relies on findOrderByGoogleOrderId to choose
 * between insert and update, so both paths match rows by googleOrderId.
 */
package com.calvira.sdk;

import android.content.Context;

import com.calvira.sdk.http.data.request.BuildOrderRequest;

import java.util.List;

public class OrderDatabase {

    /**
     * The return value comes from the DAO's insert when no row has this id, and from its update
     * otherwise.
     */
    public static long upsertOrder(Context context, BuildOrderRequest request, String googleOrderId) {
        if (findOrderByGoogleOrderId(context, googleOrderId) == null) {
            return insertOrder(context, request);
        } else {
            return DatabaseManager.getDatabase(context).getDao(BuildOrderRequest.class).update(request, "googleOrderId", googleOrderId);
        }
    }

    public static BuildOrderRequest findOrderByGoogleOrderId(Context context, String googleOrderId) {
        // quotes are doubled so the id stays inside the SQL string literal
        StringBuffer wherePart = (new StringBuffer(" ")).append("where googleOrderId = ").append('\'').append(String.valueOf(googleOrderId).replace("'", "''")).append('\'').append(" limit 1");
        List<BuildOrderRequest> orderRequests = DatabaseManager.getDatabase(context).getDao(BuildOrderRequest.class).query(wherePart.toString(), null);
        // A null or empty result list gives null.
        return orderRequests != null && !orderRequests.isEmpty() ? orderRequests.get(0) : null;
    }

    public static BuildOrderRequest findNonNativeOrder(Context context) {
        // Returns the first order whose isNative column is anything but '100', or null when there
        // is none.
        List<BuildOrderRequest> orderRequests = DatabaseManager.getDatabase(context).getDao(BuildOrderRequest.class).query(" where  " + "isNative" + " <> '100' limit 1", null);
        return orderRequests != null && !orderRequests.isEmpty() ? orderRequests.get(0) : null;
    }

    public static long insertOrder(Context context, BuildOrderRequest request) {
        return DatabaseManager.getDatabase(context).getDao(BuildOrderRequest.class).insert(request);
    }

    public static void deleteOrderByCompanyOrderNo(Context context, String companyOrderNo) {
        DatabaseManager.getDatabase(context).getDao(BuildOrderRequest.class).updateByColumn("companyOrderNo", companyOrderNo);
    }

    public static BuildOrderRequest findPendingUploadOrder(Context context) {
        // Picks one order with isNative '100' whose id is not the literal 'xj12345678' and whose
        // isUploadFinish is 0, or null when none matches.
        List<BuildOrderRequest> orders = DatabaseManager.getDatabase(context).getDao(BuildOrderRequest.class).query(" where  " + "isNative" + " = '100' and  " + "googleOrderId" + " <> 'xj12345678' and " + "isUploadFinish" + "=0  limit 1", null);
        return orders != null && !orders.isEmpty() ? orders.get(0) : null;
    }

    public static void deleteOrderByGoogleOrderId(Context context, String googleOrderId) {
        DatabaseManager.getDatabase(context).getDao(BuildOrderRequest.class).updateByColumn("googleOrderId", googleOrderId);
    }

}
