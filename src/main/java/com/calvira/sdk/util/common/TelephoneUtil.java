/*
 * Each getter queries the system on every call and keeps no state. Lookup failures are handled
 * inside the method rather than thrown to the caller.
 */
package com.calvira.sdk.util.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息：机型、系统版本、IMEI、Android ID、MAC地址。取不到的值返回""，从不返回null
 */
public class TelephoneUtil {

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * 系统版本号，如 "14"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 没有READ_PHONE_STATE权限，或系统不再提供IMEI（Android 10起）时返回""
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        // The permission is checked before any TelephonyManager access. The catch below still
        // covers a SecurityException thrown despite the check.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Both a missing telephony service and a null device id fall through to "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * wlan0 网卡的MAC地址，如 "a0:b1:c2:d3:e4:f5"；没有该网卡时返回""
     */
    public static String getLocalMacAddress(Context context) {
        try {
            // Collections.list copies the Enumeration into a list. Interfaces not named wlan0
            // (case ignored), and wlan0 without a hardware address, are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || nif.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : nif.getHardwareAddress()) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    // For a Byte argument, %02x formats the unsigned value, so 0xA0 prints as "a0"
                    // and 0x05 as "05"; bytes are joined with ':'.
                    mac.append(String.format("%02x", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
