/*
 * Phone-number-and-password sign-in screen with an area code drop-down. initData finds the views,
 * binds the click handlers, then builds the area code list from UserSessionManager and selects its
 * first entry. The popup is created on first open, and picking an item updates selectedAreaCode
 * and the label. A login tap is throttled, validated and handed to LoginLoadingDialog as an
 * XJUserInfo with the PHONE type id. The register and forgot-password links use plain
 * startActivity, so no result comes back to this screen.
 */
package com.calvira.sdk.function.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvira.sdk.DensityUtil;
import com.calvira.sdk.InputValidator;
import com.calvira.sdk.LoginLoadingDialog;
import com.calvira.sdk.PopupListAdapter;
import com.calvira.sdk.R;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.UserSessionManager;
import com.calvira.sdk.activity.base.BaseXJActivity;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.XJMobileAreaCode;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.util.common.ToastUtil;

import java.util.List;

/**
 * 描    述：手机登录
 */
public class PhoneLoginActivity extends BaseXJActivity {
    private final LoginType loginType = LoginType.PHONE;

    private EditText phoneInput;
    private EditText passwordInput;
    private ImageView showPsdIcon;

    private TextView areaCodeView;
    private View popupContent;
    private ListView areaCodeList;
    /**
     * Created on the first showAreaCodePopup and reused afterwards. It and areaCodeAdapter stay
     * null when there are no area codes.
     */
    private PopupWindow areaCodePopup;
    private PopupListAdapter areaCodeAdapter;
    private View anchorView;
    /**
     * Holds the first entry at start, then the last item picked; it stays null when the area code
     * list is empty.
     */
    private XJMobileAreaCode selectedAreaCode;

    private long lastClickTime = 0L;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void initViews() {
    }

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, PhoneLoginActivity.class);
    }

    private void bindListeners() {
        // Placeholder handler. initAreaCodeList replaces it with showAreaCodePopup only when area
        // codes exist, so with an empty list a tap on the area code does nothing.
        areaCodeView.setOnClickListener(v -> {
        });
        //切换密码显示状态
        findViewById(R.id.iv_show_psd).setOnClickListener(v -> {
            // The exact-equality check holds because the visible branch sets this same text
            // visible-password type. The caret is moved back to the end of the text after each
            // change.
            if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPsdIcon.setImageResource(R.drawable.xj_ic_hide_psd);
                passwordInput.setSelection(passwordInput.getText().length());
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showPsdIcon.setImageResource(R.drawable.xj_ic_show_psd);
                passwordInput.setSelection(passwordInput.getText().length());
            }

        });
        //登录
        findViewById(R.id.btn_login).setOnClickListener(v -> attemptLogin());
        //忘记密码
        findViewById(R.id.tv_forget_password).setOnClickListener(v -> startActivity(RegOrResetPsdActivity.createIntent(this, false, loginType)));
        //注册
        findViewById(R.id.tv_sign_up).setOnClickListener(v -> startActivity(RegOrResetPsdActivity.createIntent(this, true, loginType)));
        findViewById(R.id.iv_back).setOnClickListener((v) -> finish());
    }

    private void showAreaCodePopup() {
        if (areaCodePopup == null) {
            // The size is fixed at first creation: three times areaCodeView's width at that moment
            // by 150 dp, so a 100 px view gives a 300 px wide popup. Later width changes are not
            // picked up. The popup is focusable and outside-touchable, so a tap outside it closes
            // it.
            areaCodePopup = new PopupWindow(popupContent, areaCodeView.getWidth() * 3, DensityUtil.dip2px(this, 150.0F), true);
            areaCodePopup.setOutsideTouchable(true);
            areaCodePopup.setBackgroundDrawable(ResourceHelper.getInstance(this).getDrawable("yl_bg_transparent"));
            areaCodePopup.setFocusable(true);
        }

        // Drops the popup below the whole phone row (cl_phone) with no offset, then refreshes the
        // list through the adapter.
        areaCodePopup.showAsDropDown(anchorView, 0, 0);
        areaCodeAdapter.notifyDataSetChanged();
    }

    private void attemptLogin() {
        // Same order as the email screen: the throttle comes first, then the phone number is
        // checked before the password, and the first failure shows its toast and stops.
        if (!isNotFastClick()) return;
        String psd = passwordInput.getText().toString();
        String phone = phoneInput.getText().toString();
        if (!InputValidator.isValidPhone(phone)) {
            ToastUtil.showFailToast(getString(R.string.xj_tip_account_valid_fail), this);
            return;
        }
        if (!InputValidator.isValidPassword(psd)) {
            ToastUtil.showFailToast(getString(R.string.xj_tip_psd_valid_fail), this);
            return;
        }
        XJUserInfo userInfo = new XJUserInfo();
        userInfo.setTypeId(loginType.getLoginType());
        // loginId holds only the phone number as typed; the picked area code goes beside it.
        userInfo.loginId = phone;
        userInfo.areaCode = selectedAreaCode == null ? "" : selectedAreaCode.areaCode;
        userInfo.setLoginPwd(psd);
        LoginLoadingDialog dlg = new LoginLoadingDialog(this, userInfo);
        dlg.show();
    }

    @Override
    protected void initData() {
        phoneInput = findViewById(R.id.et_phone);// 手机号输入框
        passwordInput = findViewById(R.id.et_psd);
        showPsdIcon = findViewById(R.id.iv_show_psd);
        areaCodeView = findViewById(R.id.tv_area_code);
        anchorView = findViewById(R.id.cl_phone);
        // bindListeners must run before initAreaCodeList so that the real area code handler
        // replaces the placeholder.
        bindListeners();

        //初始化手机区号列表
        initAreaCodeList();
    }

    private void initAreaCodeList() {
        popupContent = LayoutInflater.from(this).inflate(R.layout.xj_pop_list, null);
        areaCodeList = (ListView) ResourceHelper.getInstance(this).findViewByName(popupContent, "list");
        List<XJMobileAreaCode> areaCodes = UserSessionManager.getInstance().mobileAreaCodes;
        // With an empty list the method returns before the adapter is built. The label keeps its
        // layout text, and selectedAreaCode and areaCodeAdapter stay null.
        if (areaCodes.isEmpty()) {
            return;
        }
        selectedAreaCode = areaCodes.get(0);
        areaCodeView.setText(selectedAreaCode.getShowText());
        areaCodeAdapter = new PopupListAdapter<>(this, areaCodes);
        areaCodeList.setAdapter(areaCodeAdapter);
        areaCodeView.setOnClickListener(v -> showAreaCodePopup());
        // 设置item点击事件
        areaCodeAdapter.setOnItemClickListener((view, position, data) -> {
            selectedAreaCode = areaCodes.get(position);
            areaCodeView.setText(areaCodes.get(position).getShowText());
            areaCodePopup.dismiss();
        });
    }

    /**
     * Accepts a tap only when more than 500 ms have passed since the last accepted one. Example:
     * taps at 1000, 1400 and 1600 pass, fail and pass, because a rejected tap does not move
     * lastClickTime.
     */
    private boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 500) {
            lastClickTime = now;
            return true;
        } else {
            return false;
        }
    }
}
