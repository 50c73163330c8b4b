/*
 * Shows the terms of service in a dialog-styled screen and picks the text from SdkConfig2 by the
 * configured language code. onCreate inflates the layout and then runs findViews, loadContent and
 * bindListeners in that order, because the later steps use the views found first. The back button
 * and the back key only finish the screen.
 */
package com.calvira.sdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.SdkConfig2;
import com.calvira.sdk.activity.base.BaseActivity;

public class TermOfServiceActivity extends BaseActivity implements View.OnClickListener {
	private View rootView;
	private ImageView backButton;
	private TextView contentText;
	private String loginName = "";
	private String loginPwd = "";
	
	private void loadContent() {
		// getStringExtra returns null for an absent extra, so these replace the empty-string
		// defaults with null when the intent lacks them.
		loginName = getIntent().getStringExtra("loginName");
		loginPwd = getIntent().getStringExtra("loginPwd");
		// Code 1001 selects the simplified Chinese text and 1002 the traditional Chinese text. Any
		// other code, for example 1003, falls back to English. defaultLanguage must not be null,
		// or equals throws.
		if (SdkConfig2.defaultLanguage.equals("1001")) {
			contentText.setText(SdkConfig2.termsServiceZhCn);
		} else if (SdkConfig2.defaultLanguage.equals("1002")) {
			contentText.setText(SdkConfig2.termsServiceZhTw);
		} else {
			contentText.setText(SdkConfig2.termsServiceEn);
		}
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					return true;
				}
				return false;
			}
		});
	}
	
	private void findViews() {
		backButton = (ImageView) ResourceHelper.getInstance(this).findViewByName(rootView, "iv_back");
		contentText = (TextView) ResourceHelper.getInstance(this).findViewByName(rootView, "tv_term_ofservice");
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		rootView = ResourceHelper.getInstance(this).inflateLayout("dialog_term_ofservice");
		setContentView(rootView);
		findViews();
		loadContent();
		bindListeners();
	}
}
