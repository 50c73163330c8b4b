/*
 * Builds every backend call. Each request bean gets the common GameInfo fields the caller left
 * empty (from SdkConfig2, as start-up stored them) and is posted as JSON to the path of its call;
 * EncryptBodyInterceptor turns that JSON into the encrypted rBody form field. The paths are all in
 * Paths below (the backend stand-in serves the same ones).
 */
package com.calvira.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.OrderInfo;
import com.calvira.sdk.entity.PageInfo;
import com.calvira.sdk.entity.ValidVerifyCode;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.http.data.request.ActNumRequest;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.http.data.request.DeviceActiveRequest;
import com.calvira.sdk.http.data.request.GameActivationCodeRequest;
import com.calvira.sdk.http.data.request.OnlineTimeHeartRequest;
import com.calvira.sdk.http.data.request.OrderRequest;
import com.calvira.sdk.http.data.request.UserGameRoleRequest;
import com.calvira.sdk.http.data.request.UserInfoRequest;
import com.calvira.sdk.http.data.request.VerifyCodeRequest;
import com.calvira.sdk.http.data.request.WebGameConfigRequest;
import com.calvira.sdk.http.data.response.DataResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Every method returns an unsent Call; nothing goes out until it is handed to NetworkClient's
 * enqueue or an alias of it.
 */
public class RequestFactory {

    /** Backend paths, relative to the base URL. */
    public static final class Paths {
        /**
         * No leading "/": Retrofit resolves each path against the base URL, and a leading slash
         * would drop the base URL's own path.
         */
        public static final String CONFIG = "sdk/config";
        public static final String WEB_GAME_CONFIG = "sdk/webGameConfig";
        public static final String DEVICE_ACTIVE = "sdk/deviceActive";
        public static final String ACT_NUM = "sdk/actNum";
        public static final String ROLE = "game/role";
        public static final String HEARTBEAT = "user/heartbeat";
        public static final String H5_ORDER_CHECK = "order/h5Check";
        public static final String PRE_ORDER = "order/pre";
        public static final String CONSUME_ORDER = "order/consume";
        public static final String ORDER_LIST = "order/list";
        public static final String LOGIN = "user/login";
        public static final String REGISTER = "user/register";
        public static final String BIND_EMAIL = "user/bindEmail";
        public static final String BIND_ACCOUNT = "user/bindAccount";
        public static final String ACTIVATION_CODE = "user/activationCode";
        public static final String EMAIL_CODE = "code/email";
        public static final String PHONE_CODE = "code/phone";
        public static final String VERIFY_CODE = "code/verify";
        public static final String RESET_PASSWORD = "user/resetPassword";
        public static final String VALID_BIND_EMAIL = "user/validBindEmail";
        public static final String UPDATE_PASSWORD = "user/updatePassword";
        public static final String BIND_EMAIL_RESET_PASSWORD = "user/bindEmailResetPassword";
        public static final String BIND_EMAIL_CODE = "user/bindEmailCode";

        /**
         * Not instantiable; Paths only holds constants.
         */
        private Paths() {
        }
    }

    /** One method per answer type; the path and the bean are given. */
    interface Api {
        @POST
        Call<DataResponse<Object>> post(@Url String path, @Body Object body);

        @POST
        Call<DataResponse<Config>> config(@Url String path, @Body Object body);

        @POST
        Call<DataResponse<String>> text(@Url String path, @Body Object body);

        @POST
        Call<DataResponse<XJUserInfo>> user(@Url String path, @Body Object body);

        @POST
        Call<DataResponse<ValidVerifyCode>> validCode(@Url String path, @Body Object body);

        /**
         * The nested generic answer type is read from this signature, so Gson builds a PageInfo
         * holding a List of OrderInfo, not raw maps.
         */
        @POST
        Call<DataResponse<PageInfo<List<OrderInfo>>>> orders(@Url String path, @Body Object body);
    }

    /**
     * Asks NetworkClient for a service on each call; the first one builds the shared Retrofit.
     */
    private static Api api() {
        return NetworkClient.createService(Api.class);
    }

    /** Fills the common GameInfo fields the caller left empty. */
    static <T> T fill(T request) {
        // Fills in place and returns the same bean; a request not extending GameInfo is posted
        // unchanged.
        if (!(request instanceof GameInfo)) return request;
        GameInfo info = (GameInfo) request;
        // Only empty fields (null or "") are filled, so a value the caller set always wins, and a
        // reused bean keeps the values of its first send.
        if (TextUtils.isEmpty(info.getPid())) info.setPid(SdkConfig2.pid);
        if (TextUtils.isEmpty(info.getGameId())) info.setGameId(SdkConfig2.gamePid);
        if (TextUtils.isEmpty(info.getGameName())) info.setGameName(SdkConfig2.authGameName);
        // The getter gives "0" for an empty channel; the channel read at start-up takes its place.
        if ("0".equals(info.getIntroduction())) {
            // An empty channel leaves "0": with channel "25" the field becomes "25", with no
            // channel it stays "0".
            info.setIntroduction(TextUtils.isEmpty(SdkConfig2.channel) ? "0" : SdkConfig2.channel);
        }
        if (TextUtils.isEmpty(info.getVersionCode())) info.setVersionCode(SdkConfig2.gameVersion);
        // Platform defaults to the fixed "10" when the caller gave none.
        if (TextUtils.isEmpty(info.getPlatform())) info.setPlatform("10");
        if (TextUtils.isEmpty(info.getLocal())) info.setLocal(SdkConfig2.defaultLanguage);
        // Uses SdkConfig2.imei directly, not DeviceUtil.getDeviceId, so no virtual IMEI is put
        // here.
        if (TextUtils.isEmpty(info.getImei())) info.setImei(SdkConfig2.imei);
        if (TextUtils.isEmpty(info.getMac())) info.setMac(SdkConfig2.macAddress);
        if (TextUtils.isEmpty(info.getOaid())) info.setOaid(SdkConfig2.oaid);
        // The idfa field carries the Android id.
        if (TextUtils.isEmpty(info.getIdfa())) info.setIdfa(SdkConfig2.androidId);
        if (TextUtils.isEmpty(info.getSystemId())) info.setSystemId(DeviceUtil.systemId);
        // User fields come from the login session; LogoutManager sets these to "", so after logout
        // requests carry them empty unless the caller set them.
        if (TextUtils.isEmpty(info.getUserNo())) info.setUserNo(SdkConfig2.userNo);
        if (TextUtils.isEmpty(info.getLoginName())) info.setLoginName(SdkConfig2.loginName);
        if (TextUtils.isEmpty(info.getToken())) info.setToken(SdkConfig2.loginToken);
        return request;
    }

    /**
     * The config request is a bare GameInfo, carrying only the common fields.
     */
    public static Call<DataResponse<Config>> createConfigCall() {
        return api().config(Paths.CONFIG, fill(new GameInfo()));
    }

    /**
     * The web game config answers plain text in the DataResponse data, decoded as a String.
     */
    public static Call<DataResponse<String>> createWebGameConfigCall(WebGameConfigRequest request) {
        return api().text(Paths.WEB_GAME_CONFIG, fill(request));
    }

    public static Call<DataResponse<Object>> createDeviceActiveCall(DeviceActiveRequest request) {
        return api().post(Paths.DEVICE_ACTIVE, fill(request));
    }

    public static Call<DataResponse<Object>> createActNumCall(ActNumRequest request) {
        return api().post(Paths.ACT_NUM, fill(request));
    }

    /**
     * Role submissions go to game/role; NetworkClient.submitUserRole sends them like any other
     * enqueue.
     */
    public static Call<DataResponse<Object>> buildRoleRequest(UserGameRoleRequest request) {
        return api().post(Paths.ROLE, fill(request));
    }

    public static Call<DataResponse<Object>> buildHeartbeatRequest(XJUserInfo userInfo) {
        OnlineTimeHeartRequest request = new OnlineTimeHeartRequest();
        // With a null user the heartbeat still goes out, with only what fill supplies.
        if (userInfo != null) {
            request.setUserNo(userInfo.getUserNo());
            request.setLoginName(userInfo.getLoginName());
            request.setToken(userInfo.getToken());
        }
        // fill runs after the user fields are set and fills only empty ones, so a known user's
        // values are kept.
        return api().post(Paths.HEARTBEAT, fill(request));
    }

    public static Call<DataResponse<Object>> buildH5OrderCheckRequest(BuildOrderRequest request) {
        // H5 check, pre-order and consume all post a BuildOrderRequest; only the path tells the
        // backend which step it is.
        return api().post(Paths.H5_ORDER_CHECK, fill(request));
    }

    public static Call<DataResponse<Object>> buildPreOrderRequest(BuildOrderRequest request) {
        return api().post(Paths.PRE_ORDER, fill(request));
    }

    public static Call<DataResponse<Object>> buildConsumeOrderRequest(BuildOrderRequest request) {
        return api().post(Paths.CONSUME_ORDER, fill(request));
    }

    /**
     * Login and register both answer an XJUserInfo through the user method and differ only by
     * path.
     */
    public static Call<DataResponse<XJUserInfo>> buildLoginRequest(Context context, UserInfoRequest request) {
        return api().user(Paths.LOGIN, fill(request));
    }

    /**
     * Alias of buildLoginRequest: same path and answer.
     */
    public static Call<DataResponse<XJUserInfo>> buildRequest(Context context, UserInfoRequest request) {
        return buildLoginRequest(context, request);
    }

    public static Call<DataResponse<XJUserInfo>> buildBindEmailRequest(UserInfoRequest request) {
        // Binds with a UserInfoRequest at BIND_EMAIL and answers the user; bindEmail at the end
        // posts a VerifyCodeRequest to BIND_EMAIL_CODE instead.
        return api().user(Paths.BIND_EMAIL, fill(request));
    }

    public static Call<DataResponse<XJUserInfo>> buildBindAccountRequest(UserInfoRequest request) {
        return api().user(Paths.BIND_ACCOUNT, fill(request));
    }

    /**
     * Registration returns the new user's XJUserInfo, just as login does.
     */
    public static Call<DataResponse<XJUserInfo>> register(UserInfoRequest request) {
        return api().user(Paths.REGISTER, fill(request));
    }

    /**
     * build is overloaded by request type: a UserInfoRequest registers, an OrderRequest lists
     * orders; build(null) won't compile as it is ambiguous.
     */
    public static Call<DataResponse<XJUserInfo>> build(UserInfoRequest request) {
        return register(request);
    }

    public static Call<DataResponse<PageInfo<List<OrderInfo>>>> build(OrderRequest request) {
        // The order list comes back paged, as a PageInfo around the orders.
        return api().orders(Paths.ORDER_LIST, fill(request));
    }

    public static Call<DataResponse<Object>> checkActivationCode(GameActivationCodeRequest request) {
        return api().post(Paths.ACTIVATION_CODE, fill(request));
    }

    /**
     * Alias of checkActivationCode.
     */
    public static Call<DataResponse<Object>> create(GameActivationCodeRequest request) {
        return checkActivationCode(request);
    }

    public static Call<DataResponse<Object>> sendEmailCode(String email) {
        VerifyCodeRequest request = new VerifyCodeRequest();
        // Only the email is set; common and user fields come from fill.
        request.setBindEmail(email);
        return api().post(Paths.EMAIL_CODE, fill(request));
    }

    public static Call<DataResponse<Object>> sendPhoneCode(String phone, String areaCode) {
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setPhone(phone);
        // The phone goes without its area code, which travels in its own field.
        request.setAreaCode(areaCode);
        return api().post(Paths.PHONE_CODE, fill(request));
    }

    public static Call<DataResponse<Object>> verifyCode(VerifyCodeRequest request) {
        return api().post(Paths.VERIFY_CODE, fill(request));
    }

    public static Call<DataResponse<Object>> resetPassword(UserInfoRequest request) {
        // Reset answers an untyped DataResponse; the two calls below answer a ValidVerifyCode.
        return api().post(Paths.RESET_PASSWORD, fill(request));
    }

    public static Call<DataResponse<ValidVerifyCode>> validBindEmail(UserInfoRequest request) {
        return api().validCode(Paths.VALID_BIND_EMAIL, fill(request));
    }

    public static Call<DataResponse<ValidVerifyCode>> updatePassword(UserInfoRequest request) {
        return api().validCode(Paths.UPDATE_PASSWORD, fill(request));
    }

    public static Call<DataResponse<Object>> bindEmailAndResetPassword(UserInfoRequest request) {
        return api().post(Paths.BIND_EMAIL_RESET_PASSWORD, fill(request));
    }

    public static Call<DataResponse<Object>> bindEmail(VerifyCodeRequest request) {
        return api().post(Paths.BIND_EMAIL_CODE, fill(request));
    }
}
