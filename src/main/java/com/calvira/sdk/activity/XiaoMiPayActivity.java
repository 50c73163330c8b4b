/*
 * Runs one in-app purchase through PayDispatcher for the XJOrderRequest passed in createIntent,
 * and reports each stage of the order to CalviraSdk. The activity forwards its create, resume and
 * destroy to PayDispatcher, starts a payment when the pay button is tapped, and receives outcomes
 * through payResultListener. The paying flag links those outcomes: onPaySuc sets it and blocks the
 * back key, and onPayConsumeSuc reports success only if it was set, then clears it and finishes.
 * Cancel and error go to the same pay callback in CallbackRegistry.
 */
package com.calvira.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvira.sdk.CallbackRegistry;
import com.calvira.sdk.EventDispatcher;
import com.calvira.sdk.CalviraSdk;
import com.calvira.sdk.PayDispatcher;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.activity.base.BaseActivity;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.base.pay.PayResultListener;
import com.calvira.sdk.base.pay.XJOrderRequest;
import com.calvira.sdk.entity.PayType;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.manager.DialogManager;

public class XiaoMiPayActivity extends BaseActivity {
	private String activityName;
	private View rootView;
	private TextView payButton;
	private XJOrderRequest request;
	
	public XiaoMiPayActivity() {
		activityName = "XiaoMiPayActivity";
		paying = false;
		productId = "";
		payResultListener = new PayResultListener() {
			public void onPayCancel() {
				DialogManager.getInstance().closeLoadingDialog();
				CalviraSdk.InstanceHolder.getInstance().submitOrderWithSign("result", new BuildOrderRequest(request), "用户取消支付");
				LogUtil.getInstall().e("用户取消支付");
				notifyCancel();
			}
			
			// The parameter shadows the request field, so the report below reaches the field
			// through XiaoMiPayActivity.this.
			public void onPayConsumeSuc(XJOrderRequest request) {
				// Success is reported only when onPaySuc ran first and set paying. A consume
				// result without it still closes the dialog and finishes the activity, but sends
				// no success callback.
				if (paying) { notifySuccess(); }
				DialogManager.getInstance().closeLoadingDialog();
				paying = false;
				CalviraSdk.InstanceHolder.getInstance().submitOrderWithSign("result", new BuildOrderRequest(XiaoMiPayActivity.this.request), "支付消费成功");
				finish();
			}
			
			public void onPayError(XJBaseException error) {
				LogUtil.getInstall().e(error.getMessage());
				DialogManager.getInstance().closeLoadingDialog();
				notifyFailed(error);
				CalviraSdk.InstanceHolder.getInstance().submitOrderWithSign("result", new BuildOrderRequest(request), "支付失败：" + error.getMessage());
			}
			
			public void onPayStart(XJOrderRequest orderRequest) {

			}
			
			public void onPaySuc(XJOrderRequest orderRequest) {
				// Does nothing once the activity is finishing or destroyed, because a loading
				// dialog cannot be shown on it then.
				if (!XiaoMiPayActivity.this.isFinishing() && !XiaoMiPayActivity.this.isDestroyed()) {
					DialogManager.getInstance().showLoadingDialog(XiaoMiPayActivity.this, ResourceHelper.getInstance(XiaoMiPayActivity.this).getString("xj_loading"), false);
					XiaoMiPayActivity.this.setFinishOnTouchOutside(false);
					XiaoMiPayActivity.this.paying = true;
					CalviraSdk.InstanceHolder.getInstance().submitOrderWithSign("result", new BuildOrderRequest(request), "支付成功");
				}
			}
		};
	}
	
	@Override
	public void onBackPressed() {
		// While a payment is in progress the back press is ignored; otherwise the exit is reported
		// as click_back before leaving.
		if (!paying) {
			CalviraSdk.InstanceHolder.getInstance().submitOrder("click_back", new BuildOrderRequest(request));
			super.onBackPressed();
		}
	}
	
	
	private boolean paying;
	private String productId;
	private PayResultListener payResultListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order must be present under order_info, the key createIntent uses, or the next line
		// throws.
		request = (XJOrderRequest) getIntent().getSerializableExtra("order_info");
		request.setPayType(PayType.XIAO_MI_PAY.getPayType());
		productId = request.getProductId();
		rootView = ResourceHelper.getInstance(this).inflateLayout("activity_xiaomi_pay");
		setContentView(rootView);
		payButton = (TextView) ResourceHelper.getInstance(this).findViewByName(rootView, "tv_google_pay");
		// An order without a product id leaves the button with no effect.
		payButton.setOnClickListener((view) -> {
			if (!TextUtils.isEmpty(productId)) { startXiaoMiPay(); }
		});
		
		PayDispatcher.getInstance().onCreate(this);
		CalviraSdk.InstanceHolder.getInstance().submitOrder("show", new BuildOrderRequest(request));
	}
	
	
	@Override
	protected void onDestroy() {
		payResultListener = null;
		DialogManager.getInstance().closeAllDialog();
		PayDispatcher.getInstance().onDestroy();
		CalviraSdk.InstanceHolder.getInstance().submitOrder("close", new BuildOrderRequest(request));
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// PayDispatcher learns of the resume 200 ms later; posting on the button runs that on the
		// UI thread.
		payButton.postDelayed(new Runnable() {
			public void run() {
				PayDispatcher.getInstance().onResume();
			}
		},200L);
	}
	
	private void notifySuccess() {
		if (CallbackRegistry.getInstance().getPayCallBack() != null) {
			CallbackRegistry.getInstance().getPayCallBack().onSuccess();
		}
	}
	
	private void startXiaoMiPay() {
		request.setPayType(PayType.XIAO_MI_PAY.getPayType());
		// The order is reported as completed as soon as the payment starts, before any result
		// arrives.
		PayDispatcher.getInstance().startPay(request, productId, payResultListener);
		EventDispatcher.getInstance().reportOrderCompleted(this, new BuildOrderRequest(request));
	}
	
	
	public static Intent createIntent(Activity activity, XJOrderRequest request) {
		Intent result = new Intent(activity, XiaoMiPayActivity.class);
		Bundle args = new Bundle();
		args.putSerializable("order_info", request);
		result.putExtras(args);
		return result;
	}
	
	private void notifyFailed(XJBaseException error) {
		if (CallbackRegistry.getInstance().getPayCallBack() != null) {
			CallbackRegistry.getInstance().getPayCallBack().onFailed(error);
		}
	}
	
	private void notifyCancel() {
		if (CallbackRegistry.getInstance().getPayCallBack() != null) {
			CallbackRegistry.getInstance().getPayCallBack().onCancel();
		}
	}
}
