/*
 * The user centre that the floating button opens (and XJGame.pay, for an account that is not
 * bound yet). It shows the current account with its bound email or phone; for a guest account it
 * offers the bind flows of the login types the config enables (email, Facebook, Google, Amazon),
 * run through LoginManager.bind, which hands each to its handler's bind step. Below come the
 * menu items of the config's suspendedBallList, each opening the screen its dictKey names, and a
 * switch-account entry that logs out and opens the login screen.
 */
package com.calvira.sdk.function.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvira.sdk.ActivityNavigator;
import com.calvira.sdk.CallbackRegistry;
import com.calvira.sdk.ImageLoader;
import com.calvira.sdk.LoginListener;
import com.calvira.sdk.LoginManager;
import com.calvira.sdk.R;
import com.calvira.sdk.SdkConfig2;
import com.calvira.sdk.UserSessionManager;
import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.activity.ScreenShotsActivity;
import com.calvira.sdk.activity.SupportActivity;
import com.calvira.sdk.activity.TermOfServiceActivity;
import com.calvira.sdk.activity.XJWebViewActivity;
import com.calvira.sdk.activity.base.BaseXJActivity;
import com.calvira.sdk.entity.FloatItemEntity;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.LoginTypeInfo;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.exception.XJLoginException;
import com.calvira.sdk.function.order.OrderRecordListActivity;
import com.calvira.sdk.util.XJGame;
import com.calvira.sdk.util.common.ToastUtil;

public class FloatUserActivity extends BaseXJActivity {

    /**
     * Created in initData; it starts the bind flows and also receives the activity results those
     * flows need.
     */
    private LoginManager loginManager;
    private TextView accountText;
    private TextView bindText;
    private LinearLayout bindLayout;

    /**
     * A non-Activity context, such as the application context, must have FLAG_ACTIVITY_NEW_TASK to
     * start an activity on Android; an Activity context does not need it.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FloatUserActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_float_user;
    }

    @Override
    protected void initData() {
        loginManager = new LoginManager(this);
        // This listener receives the outcome of every bind entry click, because each one goes
        // through loginManager.bind.
        loginManager.setLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(XJUserInfo user) {
                // a bind flow reports its success here, with the bound current user
                ToastUtil.showSucToast(getString(R.string.xj_bind_success), FloatUserActivity.this);
                // Refreshing the account view hides the bind entries now that the account counts
                // as bound.
                showAccount();
                // The game may not have registered an init callback, so the callback is only told
                // when one exists.
                if (CallbackRegistry.getInstance().getInitCallBack() != null) {
                    CallbackRegistry.getInstance().getInitCallBack().onBindThirdPart(user);
                }
            }

            @Override
            public void onLoginError(XJLoginException e) {
                ToastUtil.showFailToast(e.getMessage(), FloatUserActivity.this);
            }

            @Override
            public void onUserSwitched(XJUserInfo user) {
                showAccount();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void initViews() {
        accountText = findViewById(R.id.tv_account);
        bindText = findViewById(R.id.tv_bind_info);
        bindLayout = findViewById(R.id.ll_bind);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        // The steps run in order: log out, tell the game, open the login screen, then finish, so
        // this centre does not stay under the login screen for the old account.
        findViewById(R.id.tv_switch_account).setOnClickListener(v -> {
            XJGame.logoutAccount();
            if (CallbackRegistry.getInstance().getInitCallBack() != null) {
                CallbackRegistry.getInstance().getInitCallBack().onLogout();
            }
            ActivityNavigator.openLoginMode(this);
            finish();
        });
        // Only these four login types get a bind entry. The tag holds the LoginType constant
        // itself, which showAccount compares by identity to find the Email entry.
        for (LoginTypeInfo info : SdkConfig2.loginTypeList) {
            if (info.loginType == LoginType.EMAIL || info.loginType == LoginType.FB
                    || info.loginType == LoginType.GOOGLE || info.loginType == LoginType.AMAZON) {
                View item = addItem(bindLayout, R.layout.item_float_item, info.name);
                item.setTag(info.loginType);
                ((ImageView) item.findViewById(R.id.iv_login_type)).setImageResource(info.iconDrawableId);
                // Each lambda captures its own loop info, so every entry binds the login type it
                // shows.
                item.setOnClickListener(v -> loginManager.bind(info.loginType));
            }
        }
        LinearLayout menuLayout = findViewById(R.id.ll_menu);
        for (FloatItemEntity entity : UserSessionManager.getInstance().getFloatItems()) {
            View item = addItem(menuLayout, R.layout.item_float_menu, entity.getLocalName());
            // The menu icon loads from entity.icon, with xj_float_item_icon passed as the fallback
            // drawable.
            ImageLoader.loadImage(this, entity.icon, R.drawable.xj_float_item_icon,
                    item.findViewById(R.id.iv_icon));
            item.setOnClickListener(v -> openItem(entity));
        }
        showAccount();
    }

    /**
     * Inflating with attachToRoot false returns the item itself rather than the parent, and still
     * applies the parent's layout params; addView then attaches it.
     */
    private View addItem(ViewGroup parent, int layout, String name) {
        View item = getLayoutInflater().inflate(layout, parent, false);
        ((TextView) item.findViewById(R.id.tv_name)).setText(name);
        parent.addView(item);
        return item;
    }

    /**
     * The account's name and what it is bound to; the bind entries show only while it is a
     * guest account (not bound), the state XJGame.pay refuses, but for the Email entry, which
     * stays for an account with a bound email to change it.
     */
    private void showAccount() {
        // With no current user, for example after a logout elsewhere, there is nothing to show, so
        // the screen closes before it touches the text views.
        XJUserInfo user = UserSessionManager.getInstance().currentUser;
        if (user == null) {
            finish();
            return;
        }
        accountText.setText(user.getLoginName());
        // A bound email is shown first, then a bound phone. Only when neither exists are the
        // third-party names listed; for example, bindings to the second and third configured types
        // give "B, C" inside xj_bound_to, and none gives xj_not_bound.
        if (user.hasBindEmail()) {
            bindText.setText(user.bindEmail);
        } else if (user.hasBindPhone()) {
            bindText.setText(user.getBindMobileNo());
        } else {
            StringBuilder bound = new StringBuilder();
            for (LoginTypeInfo info : SdkConfig2.loginTypeList) {
                if (user.hasTripartiteBinding(info.loginType.getLoginType())) {
                    // No separator goes before the first name; every later name is preceded by ",
                    // ".
                    bound.append(bound.length() == 0 ? "" : ", ").append(info.name);
                }
            }
            bindText.setText(bound.length() == 0 ? getString(R.string.xj_not_bound) : getString(R.string.xj_bound_to, bound));
        }
        boolean guest = !UserSessionManager.getInstance().isNormalUserLoggedIn();
        for (int i = 0; i < bindLayout.getChildCount(); i++) {
            View item = bindLayout.getChildAt(i);
            // Visibility works out as follows: a guest sees every bind entry; a bound account with
            // an email sees only the Email entry, so it can change that email; a bound account
            // without an email sees none.
            boolean changeEmail = item.getTag() == LoginType.EMAIL && user.hasBindEmail();
            item.setVisibility(guest || changeEmail ? View.VISIBLE : View.GONE);
        }
        // The whole bind section is hidden only for a bound account without an email, matching the
        // case where every entry is gone.
        bindLayout.setVisibility(guest || user.hasBindEmail() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens what the item's dictKey names; an unknown key with a link opens the link as a page,
     * and one without a link opens nothing.
     */
    private void openItem(FloatItemEntity entity) {
        XJUserInfo user = UserSessionManager.getInstance().currentUser;
        // A switch on a null String throws NullPointerException, so a null dictKey becomes "" and
        // falls through to the default branch.
        String key = entity.dictKey == null ? "" : entity.dictKey;
        switch (key) {
            case "customer_service":
                startActivity(new Intent(this, SupportActivity.class));
                break;
            case "online_service":
                Intent chat = new Intent(this, CustomServiceActivity.class);
                // An item with no link of its own falls back to the configured customServiceIm
                // address.
                chat.putExtra("webUrl", TextUtils.isEmpty(entity.url) ? SdkConfig2.customServiceIm : entity.url);
                startActivity(chat);
                break;
            case "terms_of_service":
                startActivity(new Intent(this, TermOfServiceActivity.class));
                break;
            case "order_record":
                startActivity(OrderRecordListActivity.newIntent(this));
                break;
            case "save_account":
                Intent card = new Intent(this, ScreenShotsActivity.class);
                card.putExtra("gameName", SdkConfig2.authGameName);
                card.putExtra("account", user.getLoginName());
                card.putExtra("pwd", user.getLoginPwd());
                startActivity(card);
                break;
            case "game_center":
                ActivityNavigator.openGameCenter(this, entity.url);
                break;
            default:
                if (TextUtils.isEmpty(entity.url)) {
                    ToastUtil.showFailToast(getString(R.string.xj_tip_item_unavailable), this);
                } else {
                    // The link is passed through buildUrlWithUserParams before it opens in the web
                    // view.
                    startActivity(XJWebViewActivity.createIntent(this,
                            UserSessionManager.getInstance().buildUrlWithUserParams(entity.url)));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so that bind flows which started another screen can finish there;
        // the super call runs first.
        loginManager.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loginManager is only set in initData, so the null check covers a destroy that happens
        // before that point.
        if (loginManager != null) {
            loginManager.onDestroy();
        }
    }
}
