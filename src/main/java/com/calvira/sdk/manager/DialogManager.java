/*
 * A single shared instance keeps one reference per dialog kind. Each show method first checks that
 * the activity can host a window and that the same kind is not already up; each close method
 * dismisses the dialog and drops the reference. The loading dialog works differently: a new one
 * replaces the old one instead of being skipped.
 */
package com.calvira.sdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calvira.sdk.CallbackRegistry;
import com.calvira.sdk.LoadingDialog;
import com.calvira.sdk.R;
import com.calvira.sdk.SdkConfig2;
import com.calvira.sdk.SdkInitManager;
import com.calvira.sdk.callback.ExitCallBack;

/**
 * The SDK's own dialogs: init failed (with a retry that asks for the config again), a new SDK
 * version, exit-game confirmation and the loading dialog. Each kind is shown at most once at a
 * time; closeAllDialog closes them all.
 */
public class DialogManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final DialogManager instance = new DialogManager();

    private Dialog initFailDialog;
    private Dialog updateDialog;
    private Dialog exitDialog;
    private LoadingDialog loadingDialog;

    public static DialogManager getInstance() {
        return instance;
    }

    private static boolean canShow(Activity activity) {
        // Showing a dialog on a finishing or destroyed activity fails with a window token error,
        // so those cases are skipped.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static void close(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private boolean isInitFailDialogShowing() {
        return initFailDialog != null && initFailDialog.isShowing();
    }

    public void showInitFailDialog(final Activity activity) {
        // The dialog cannot be cancelled, so retry is the only way out. AlertDialog dismisses it
        // when the button is pressed, which lets a later failure show it again.
        if (!canShow(activity) || isInitFailDialogShowing()) {
            return;
        }
        initFailDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.xj_init_fail_title)
                .setMessage(R.string.xj_init_fail_message)
                .setCancelable(false)
                .setPositiveButton(R.string.xj_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The retry repeats init with the same activity captured when the dialog
                        // was built.
                        SdkInitManager.getInstance().init(activity);
                    }
                })
                .show();
    }

    public void closeInitFailDialog() {
        close(initFailDialog);
        // Clearing the reference means a later show builds a fresh dialog instead of checking a
        // stale one.
        initFailDialog = null;
    }

    /**
     * 版本更新：打开配置里的更新地址（SdkConfig2.sdkUpdateUrl）
     */
    public void showUpdateDialog(final Activity activity) {
        if (!canShow(activity) || (updateDialog != null && updateDialog.isShowing())) {
            return;
        }
        updateDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.xj_update_title)
                .setMessage(R.string.xj_update_message)
                .setNegativeButton(R.string.xj_cancel, null)
                .setPositiveButton(R.string.xj_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SdkConfig2.sdkUpdateUrl));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    public void showExitGameDialog(Activity activity) {
        if (!canShow(activity) || (exitDialog != null && exitDialog.isShowing())) {
            return;
        }
        exitDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.xj_exit_message)
                .setNegativeButton(R.string.xj_cancel, null)
                .setPositiveButton(R.string.xj_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExitCallBack exitCallBack = CallbackRegistry.getInstance().getExitCallBack();
                        if (exitCallBack != null) {
                            exitCallBack.onExit();
                        }
                    }
                })
                .show();
    }

    public void showLoadingDialog(Context context, String message, boolean cancelOnBack) {
        // The previous loading dialog is closed first, so only the newest message stays on screen,
        // even if the new one is then skipped.
        closeLoadingDialog();
        // A context that is not an Activity skips the lifecycle check entirely.
        if (context instanceof Activity && !canShow((Activity) context)) {
            return;
        }
        loadingDialog = new LoadingDialog(context, cancelOnBack);
        loadingDialog.show();
        loadingDialog.setMessage(message);
    }

    public void closeLoadingDialog() {
        close(loadingDialog);
        loadingDialog = null;
    }

    public void closeAllDialog() {
        closeInitFailDialog();
        close(updateDialog);
        updateDialog = null;
        close(exitDialog);
        exitDialog = null;
        closeLoadingDialog();
    }
}
