/*
 * Maps rows of the RequestedScope table to RequestedScope entities and finds them by app family id
 * or by the scope, app family and directed id triple. BaseDao runs the queries, while this class
 * supplies the table name, columns, tag and row mapping. One shared instance is created lazily
 * over the database from DatabaseProvider.
 */
package com.calvira.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Data access object for requested scopes
 */
public final class RequestedScopeDao extends BaseDao<RequestedScope> {
    private static final String TAG = "com.calvira.sdk.RequestedScopeDao";
    private static RequestedScopeDao instance;

    /**
     * Column names are indexed by RequestedScope.Column.index, so queries and row mapping use the
     * same positions.
     */
    private static final String[] COLUMNS = RequestedScope.ALL_COLUMNS;

    private RequestedScopeDao(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public RequestedScope toEntity(Cursor cursor) {
        // A null or empty cursor yields null; otherwise the current row is read and the cursor is
        // not moved.
        if (cursor == null || cursor.getCount() == 0) return null;

        // Any read failure is logged and returns null instead of throwing.
        try {
            RequestedScope requestedScope = new RequestedScope();
            requestedScope.setRowId(cursor.getLong(getColumnIndex(cursor, RequestedScope.Column.ROW_ID.index)));
            requestedScope.setScope(cursor.getString(getColumnIndex(cursor, RequestedScope.Column.SCOPE.index)));
            requestedScope.setAppFamilyId(cursor.getString(getColumnIndex(cursor, RequestedScope.Column.APP_FAMILY_ID.index)));
            requestedScope.setDirectedId(cursor.getString(getColumnIndex(cursor, RequestedScope.Column.DIRECTED_ID.index)));
            requestedScope.setAuthorizationAccessTokenId(cursor.getLong(getColumnIndex(cursor, RequestedScope.Column.AUTHORIZATION_ACCESS_TOKEN_ID.index)));
            requestedScope.setAuthorizationRefreshTokenId(cursor.getLong(getColumnIndex(cursor, RequestedScope.Column.AUTHORIZATION_REFRESH_TOKEN_ID.index)));
            return requestedScope;
        } catch (Exception e) {
            Logger.error(TAG, "" + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the context is used only on
     * that first call.
     */
    public static synchronized RequestedScopeDao getInstance(Context context) {
        if (instance == null)
            instance = new RequestedScopeDao(DatabaseProvider.getDatabase(context));
        return instance;
    }

    @Override
    public String[] getColumns() {
        return COLUMNS;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public List<RequestedScope> findByAppFamilyId(
            final String appFamilyId
    ) {
        return findAllByColumn(
                COLUMNS[RequestedScope.Column.APP_FAMILY_ID.index],
                appFamilyId);
    }

    /**
     * Returns the first row matching all three values, in the order the column and value arrays
     * pair them.
     */
    public RequestedScope findByKey(final String scope, final String appFamilyId, final String directedId) {
        return findFirstByColumns(
                new String[] {
                        COLUMNS[RequestedScope.Column.SCOPE.index],
                        COLUMNS[RequestedScope.Column.APP_FAMILY_ID.index],
                        COLUMNS[RequestedScope.Column.DIRECTED_ID.index],
                },
                new String[] { scope, appFamilyId, directedId }
        );
    }

    @Override
    public String getTableName() {
        return "RequestedScope";
    }
}
