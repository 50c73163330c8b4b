/*
 * Shows a centered toast built from a custom layout, with a line of text and a success or failure
 * icon. Every public method ends in the four-argument showToast with duration 0, the short toast
 * length; the int variant first resolves a string resource through ResourceHelper.
 */
package com.calvira.sdk.util.common;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvira.sdk.R;
import com.calvira.sdk.ResourceHelper;

public class ToastUtil {

	private static int sysVersion;
	private static Object synObj;
	private static Handler handler;

	static {
		handler = new Handler(Looper.getMainLooper());
		sysVersion = Integer.parseInt(Build.VERSION.SDK);
		synObj = new Object();
	}

	public static void showToast(String text, Context context) {
		showToast(context, false, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(int resId, Context context) {
		ResourceHelper helper = ResourceHelper.getInstance(context);
		String str = helper.getString(resId);
		showToast(context, false, str, Toast.LENGTH_SHORT);
	}

	public static void showSucToast(String text,Context context){
		showToast(context,true,text,Toast.LENGTH_SHORT);
	}
	public static void showFailToast(String text,Context context){
		showToast(context,false,text,Toast.LENGTH_SHORT);
	}

	/**
	 * suc selects the icon, and duration goes straight to setDuration, so it should be
	 * Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). The view is inflated with no parent and the toast
	 * is shown at once on the calling thread.
	 */
	public static void showToast(final Context context, final boolean suc,final String text, final int duration) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_customer_view, null);
		ImageView img = view.findViewById(R.id.iv_icon);
		TextView tvContent = view.findViewById(R.id.tv_content);
		tvContent.setText(text);
		int  imgId =suc ? R.drawable.xj_toast_suc:R.drawable.xj_toast_fail;
		img.setImageResource(imgId);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER,0,0);
		toast.show();
	}

}
