/*
 * Starts the SDK's own screens through explicit intents: a web game center for a given URL, a
 * payment page, a Google Pay page and a login-mode chooser. Both payment launchers pass the order
 * as a Serializable extra under the key "order_info", so the receiving screens must read that same
 * key.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvira.sdk.activity.GooglePayActivity;
import com.calvira.sdk.activity.PayViewActivity;
import com.calvira.sdk.activity.YXWebGameCenterActivity;
import com.calvira.sdk.base.pay.XJOrderRequest;
import com.calvira.sdk.function.login.ui.LoginModeActivity;

public class ActivityNavigator {

    public static void openGameCenter(Context context, String url) {
        Intent intent = new Intent(context, YXWebGameCenterActivity.class);
        // The context here may not be an Activity, and starting an activity from a non-Activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    /**
     * 打开支付页面
     */
    public static void openPayPage(Activity activity, XJOrderRequest orderInfo) {
        Intent intent = new Intent(activity, PayViewActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("order_info", orderInfo);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }


    /**
     * 打开登陆模式
     */
    public static void openLoginMode(Context context) {
        Intent intent = new Intent(context, LoginModeActivity.class);
        context.startActivity(intent);
    }

    public static void openGooglePay(Activity activity, XJOrderRequest orderInfo) {
        Intent intent = new Intent(activity, GooglePayActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("order_info", orderInfo);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
