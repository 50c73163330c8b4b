/*
 * Asks the user what to do with a page whose certificate failed: continue loading it, or cancel.
 * Closing the dialog any other way cancels too, so the handler always gets one answer.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

public class SslErrorUtil {

    public static void handle(Activity activity, final SslErrorHandler handler, SslError error) {
        if (activity.isFinishing()) {
            handler.cancel();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.xj_ssl_error_message)
                .setPositiveButton(R.string.xj_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                })
                .setNegativeButton(R.string.xj_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handler.cancel();
                    }
                })
                .show();
    }
}
