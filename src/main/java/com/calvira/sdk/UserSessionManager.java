/*
 * Keeps the accounts that have logged in on this device, the current user and the mobile area
 * codes in one eagerly created singleton. initLoginUsers must run before the list is used: it
 * copies users from UserDatabase once, guarded by a saved flag, and then loads the JSON list from
 * AppSharedPreferences into memory. switchLoginUser, addLoginUser, removeLoginUser and logout
 * change the in-memory list and write it back as JSON under the same key. Lookups walk the list
 * from its end, so the latest logins come first.
 */
package com.calvira.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calvira.sdk.base.AppSharedPreferences;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.FloatItemEntity;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.XJMobileAreaCode;
import com.calvira.sdk.entity.XJUserInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserSessionManager {
    /**
     * Oldest login first; addLoginUser appends, so the last element is the most recent login.
     */
    private List<XJUserInfo> loginUsers = new ArrayList<>();
    private static UserSessionManager instance = new UserSessionManager();
    public List<XJMobileAreaCode> mobileAreaCodes = new ArrayList<>();
    /**
     * Set by switchLoginUser and cleared by logout or clearCurrentUser; hasCurrentUser and
     * buildUrlWithUserParams treat null as no session.
     */
    public XJUserInfo currentUser;

    public static UserSessionManager getInstance() {
        return instance;
    }

    public void clearCurrentUser() {
        currentUser = null;
    }

    public boolean hasCurrentUser() {
        return currentUser != null;
    }

    public boolean isNormalUserLoggedIn() {
        return currentUser != null && currentUser.getVisitor() != 100;
    }

    /**
     * Builds a new list, newest first, of entries whose typeId matches the given LoginType,
     * leaving out every entry whose visitor value is 100.
     */
    public List<XJUserInfo> getLoginUsersByType(LoginType type) {
        List<XJUserInfo> list = new ArrayList<>();
        for (int i = loginUsers.size() - 1; i >= 0; i--) {//后登录的先出列表
            XJUserInfo userInfo = loginUsers.get(i);
            boolean typeMatched = userInfo.getTypeId() == type.getLoginType();
            boolean isVisitor = userInfo.getVisitor() == 100;
            if (typeMatched && !isVisitor) {
                list.add(userInfo);
            }
        }
        return list;
    }

    /**
     * Scans back from the newest entry and skips visitor-100 entries unless includeVisitor is
     * true. Example: for [A, V], where V has visitor 100, it returns V with includeVisitor true
     * and A with false.
     */
    public XJUserInfo getLatestLoginUser(Context ctx, boolean includeVisitor) {
        if (loginUsers.isEmpty()) {
            return null;
        }
        for (int i = loginUsers.size() - 1; i >= 0; i--) {//后登录的先出列表
            XJUserInfo u = loginUsers.get(i);
            boolean visitor = u.getVisitor() == 100;
            if (includeVisitor || !visitor) {
                return u;
            }
        }
        return null;
    }

    /**
     * Scans from the oldest entry, so it returns the earliest stored entry with visitor 100.
     */
    public XJUserInfo getVisitorUser() {
        for (XJUserInfo u : loginUsers) {
            if (u.getVisitor() == 100) {
                return u;
            }
        }
        return null;
    }

    /**
     * Keeps only status-100 items from the JSON in the loaded SDK config; SdkConfig2.sdkConfig
     * must be non-null before this is called.
     */
    public List<FloatItemEntity> getFloatItems() {
        List<FloatItemEntity> list = new ArrayList<>();
        String suspendedBallList = SdkConfig2.sdkConfig.suspendedBallList;
        if (!TextUtils.isEmpty(suspendedBallList)) {
            List<FloatItemEntity> floatItemEntities = parseFloatItems(suspendedBallList);
            for (FloatItemEntity item : floatItemEntities) {
                if (item.status == 100) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private List<FloatItemEntity> parseFloatItems(String suspendedBallList) {
        if (TextUtils.isEmpty(suspendedBallList)) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<FloatItemEntity>>() {
        }.getType();
        try {
            return gson.fromJson(suspendedBallList, type);
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }

    public List<XJUserInfo> readAllLoginUsers(Context ctx) {
        String all_login_user_list = AppSharedPreferences.getInstance(ctx).loadKey("xj_all_login_user_list");
        if (TextUtils.isEmpty(all_login_user_list)) {
            return new ArrayList<>();
        }
        return parseLoginUsers(all_login_user_list);
    }

    private List<XJUserInfo> parseLoginUsers(String all_login_user_list) {
        if (TextUtils.isEmpty(all_login_user_list)) {
            return new ArrayList<>();
        }
        // This method does not catch JsonSyntaxException, so malformed stored JSON reaches the
        // caller.
        return new Gson().fromJson(all_login_user_list, new TypeToken<List<XJUserInfo>>() {
        }.getType());
    }

    private void saveLoginUsers(Context ctx) {
        String jsonStr = CollectionJsonUtil.toJson(loginUsers);
        AppSharedPreferences.getInstance(ctx).saveKey("xj_all_login_user_list", jsonStr);
    }


    public void updateMobileAreaCodes(Config config) {
        String mobileAreaCodes = config.mobileAreaCodes;
        // An empty codes string leaves the previous list as it was.
        if (!TextUtils.isEmpty(mobileAreaCodes)) {
            this.mobileAreaCodes.clear();
            this.mobileAreaCodes.addAll(parseMobileAreaCodes(mobileAreaCodes));
        }
    }

    private List<XJMobileAreaCode> parseMobileAreaCodes(String mobileAreaCodes) {
        if (TextUtils.isEmpty(mobileAreaCodes)) {
            return new ArrayList<>();
        }
        return JsonListParser.parseList(mobileAreaCodes, XJMobileAreaCode.class);
    }

    public void initLoginUsers(Context ctx) {
        reloadLoginUsers(ctx);
    }

    /**
     * The migration runs first so that the JSON it saves is included in the read that follows.
     */
    private void reloadLoginUsers(Context ctx) {
        migrateDbLoginUsers(ctx);
        List<XJUserInfo> list = readAllLoginUsers(ctx);
        loginUsers.clear();
        loginUsers.addAll(list);
    }

    private void migrateDbLoginUsers(Context ctx) {
        boolean hasLoadDb = AppSharedPreferences.getInstance(ctx)
                .loadBooleanKey("xj_has_load_db_login_user_list", false);
        // The flag is set only after a non-empty conversion, so an empty result is tried again on
        // the next init.
        if (hasLoadDb) {
            return;
        }
        UserDatabase userDatabase = new UserDatabase(ctx);
        ArrayList<UserInfo> allUsers = userDatabase.getAllUsers();
        userDatabase.close();
        String json = CollectionJsonUtil.toJson(allUsers);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<XJUserInfo> xjUserInfos = parseLoginUsers(json);
        for (XJUserInfo u : xjUserInfos) {
            // Database users become LoginType.NORMAL entries and then replace whatever list is
            // already stored under the key.
            u.setTypeId(LoginType.NORMAL.getLoginType());
        }
        String newJson = CollectionJsonUtil.toJson(xjUserInfos);
        AppSharedPreferences.getInstance(ctx).saveKey("xj_all_login_user_list", newJson);
        AppSharedPreferences.getInstance(ctx).saveBooleanKey("xj_has_load_db_login_user_list", true);
    }

    public void addLoginUser(Context ctx, XJUserInfo userInfo) {
        // Removing by userNo first keeps one entry per userNo and moves a re-added user to the
        // end. Example: [A, B, C] plus B gives [A, C, B].
        removeLoginUser(ctx, userInfo);
        loginUsers.remove(userInfo.getUserNo());
        loginUsers.add(userInfo);
        saveLoginUsers(ctx);
    }

    public void removeLoginUser(Context ctx, XJUserInfo userInfo) {
        if (loginUsers.isEmpty()) {
            return;
        }
        Iterator<XJUserInfo> iterator = loginUsers.iterator();
        while (iterator.hasNext()) {
            XJUserInfo user = iterator.next();
            // Only the first entry with a matching userNo is removed, and the loop stops before
            // the iterator is used again. The list is saved even when no entry matched.
            if (user.getUserNo().equals(userInfo.getUserNo())) {
                loginUsers.remove(user);
                break;
            }
        }
        saveLoginUsers(ctx);
    }

    public void logout(Context context) {
        if (currentUser == null) {
            return;
        }
        // Also drops the current user from the saved list, so that user no longer appears among
        // remembered logins.
        removeLoginUser(context, currentUser);
        currentUser = null;
    }

    public void switchLoginUser(Context context, XJUserInfo userInfo) {
        // An empty userNo or loginName keeps the previous value in SdkConfig2, while the token is
        // always replaced, even by an empty one.
        if (!TextUtils.isEmpty(userInfo.getUserNo())) {
            SdkConfig2.userNo = userInfo.getUserNo();
        }
        if (!TextUtils.isEmpty(userInfo.getLoginName())) {
            SdkConfig2.loginName = userInfo.getLoginName();
        }
        SdkConfig2.loginToken = userInfo.getToken();
        SdkConfig2.loginState = "100";
        UserSessionManager.getInstance().currentUser = userInfo;
        addLoginUser(context, userInfo);
    }

    /**
     * Returns "" when there is no current user or no URL. Otherwise it decodes the URL once and
     * appends the user and game parameters without encoding them. Example: "/page" becomes
     * "/page?userNo=…&systemId=…", and "/page?x=1" gets "&userNo=…" instead.
     */
    public String buildUrlWithUserParams(String originalUrl) {
        if (!hasCurrentUser()) {
            return "";
        }
        if (TextUtils.isEmpty(originalUrl)) {
            return "";
        }
        String decodedUrl = null;
        try {
            decodedUrl = URLDecoder.decode(originalUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        StringBuffer urlBuffer = new StringBuffer(decodedUrl);
        boolean hasParams = decodedUrl.contains("?");
        if (hasParams) {
            urlBuffer.append("&");
        } else {
            urlBuffer.append("?");
        }
        urlBuffer.append("userNo=").append(currentUser.getUserNo());
        urlBuffer.append("&").append("systemId=").append(DeviceUtil.systemId);
        urlBuffer.append("&").append("loginName=").append(currentUser.getLoginName());
        urlBuffer.append("&").append("gameId=").append(SdkConfig2.gamePid);
        // gameId and gamePid both carry the same SdkConfig2.gamePid value.
        urlBuffer.append("&").append("gamePid=").append(SdkConfig2.gamePid);
        urlBuffer.append("&").append("gameName=").append(SdkConfig2.authGameName);
        urlBuffer.append("&packageType=1");
        return urlBuffer.toString();
    }

}
