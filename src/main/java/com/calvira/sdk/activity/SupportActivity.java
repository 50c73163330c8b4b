/*
 * Shows a dialog-styled screen of customer service contacts from SdkConfig2: phone and email as
 * plain text, and an IM entry that becomes a blue link only when an IM value is configured.
 * onCreate inflates the layout by name and then calls findViews, bindContactInfo and bindListeners
 * in that order, because the last two use the views the first looks up. Both the back button and
 * the back key finish this screen and reopen the login flow through ActivityNavigator.
 */
package com.calvira.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.ActivityNavigator;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.SdkConfig2;
import com.calvira.sdk.activity.base.BaseActivity;

public class SupportActivity extends BaseActivity implements View.OnClickListener {
	
	private View rootView;
	private ImageView backButton;
	private TextView telText;
	private TextView emailText;
	private TextView imText;
	
	/**
	 * Repeats the availability test from bindContactInfo, so tapping the IM text does nothing when
	 * it shows an empty value or the marker text; otherwise the IM value goes to
	 * CustomServiceActivity as its webUrl.
	 */
	private void openCustomService() {
		if (!TextUtils.isEmpty(SdkConfig2.customServiceIm) && !SdkConfig2.customServiceIm.equals("暂不提供")) {
			Intent customServiceIntent = new Intent(this, CustomServiceActivity.class);
			customServiceIntent.putExtra("webUrl", SdkConfig2.customServiceIm);
			startActivity(customServiceIntent);
		}
	}
	
	private void bindContactInfo() {
		telText.setText(SdkConfig2.customServiceTelephone);
		emailText.setText(SdkConfig2.customServiceEmail);
		
		// An empty IM value or the fixed marker text means no IM service, so the value is shown as
		// is in the default color; any other value is replaced by the localized xj_go label in
		// blue.
		if (TextUtils.isEmpty(SdkConfig2.customServiceIm) || SdkConfig2.customServiceIm.equals("暂不提供")) {
			imText.setText(SdkConfig2.customServiceIm);
		} else {
			imText.setText(ResourceHelper.getInstance(this).getString("xj_go"));
			imText.setTextColor(Color.parseColor("#0087d1"));
		}
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		imText.setOnClickListener(this);
		
		// The root view has to be focusable in touch mode and hold focus, or the key listener
		// below never receives the back key.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down is handled, so one press acts once and the key-up is not handled
				// here.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					ActivityNavigator.openLoginMode(SupportActivity.this);
					return true;
				}
				return false;
			}
		});
	}
	
	private void findViews() {
		backButton = (ImageView) ResourceHelper.getInstance(this).findViewByName(rootView, "iv_back");
		telText = (TextView) ResourceHelper.getInstance(this).findViewByName(rootView, "tv_custom_tel");
		emailText = (TextView) ResourceHelper.getInstance(this).findViewByName(rootView, "tv_custom_email");
		imText = (TextView) ResourceHelper.getInstance(this).findViewByName(rootView, "tv_custom_im");
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == backButton.getId()) {
			finish();
			ActivityNavigator.openLoginMode(SupportActivity.this);
		} else if (id == imText.getId()) {
			openCustomService();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		rootView = ResourceHelper.getInstance(this).inflateLayout("dialog_support");
		setContentView(rootView);
		findViews();
		bindContactInfo();
		bindListeners();
	}
}
