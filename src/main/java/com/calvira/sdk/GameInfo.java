/*
 * Serializable holder for game, device and user fields that callers fill through setters and read
 * back through getters. Setters store values as given with no checks, so any field may be null.
 * Only getIntroduction alters what it returns, giving "0" in place of a null or empty value.
 */
package com.calvira.sdk;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Fields are plain mutable strings that Java serialization writes in full, and the fixed
 * serialVersionUID keeps older serialized instances readable as long as field changes stay
 * compatible.
 */
public class GameInfo implements Serializable {

    /**
     * 游戏id
     */
    private String gameId;
    /**
     * 游戏名称
     */
    private String gameName;
    /**
     * 系统id
     */
    private String systemId;
    private String pid;
    /**
     * 版本号
     */
    private String versionCode;
    /**
     * 为空时取 "0"
     */
    private String introduction;
    /**
     * 平台
     */
    private String platform;
    private String local;
    /**
     * imei
     */
    private String imei;
    /**
     * mac
     */
    private String mac;
    /**
     * idfa
     */
    private String idfa;
    /**
     * oaid
     */
    private String oaid;

    /**
     * userNo
     */
    private String userNo;
    /**
     * loginName
     */
    private String loginName;
    /**
     * token
     */
    private String token;
    /**
     * processId
     */
    private String processId;
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 4214237185724362537L;

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getImei() {
        return imei;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so setIntroduction(null)
     * and setIntroduction("") both read back as "0", while the field itself keeps the raw value
     * for serialization.
     */
    public String getIntroduction() {
        if (TextUtils.isEmpty(introduction)) {
            return "0";
        }
        return introduction;
    }

    public String getLocal() {
        return local;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMac() {
        return mac;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPid() {
        return pid;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProcessId() {
        return processId;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getToken() {
        return token;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    /**
     * Device identifiers such as imei, mac, idfa and oaid are kept exactly as passed, with no
     * formatting or validation.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Stores the value unchanged; the "0" fallback is applied only when reading, so a serialized
     * object keeps whatever was set here.
     */
    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
