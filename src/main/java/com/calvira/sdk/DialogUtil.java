package com.calvira.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Message dialogs for order problems, which may be raised from the heartbeat thread: the dialog is
 * shown on the main thread, over the given activity; without a live activity the message is
 * shown as a toast through the context from init.
 */
public class DialogUtil {

    private static Context appContext;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(final Context context, final String title, final String message,
                            final DialogInterface.OnClickListener listener, final boolean cancelable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    new AlertDialog.Builder(context)
                            .setTitle(title)
                            .setMessage(message)
                            .setCancelable(cancelable)
                            .setPositiveButton(android.R.string.ok, listener)
                            .show();
                } else if (appContext != null) {
                    Toast.makeText(appContext, title + "：" + message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public static void showDialog(Activity activity, String title, String message,
                                  DialogInterface.OnClickListener listener, boolean cancelable) {
        show(activity, title, message, listener, cancelable);
    }
}
