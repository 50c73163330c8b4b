package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Device-wide values: the manifest meta-data key of the channel, the SDK's data folder, the
 * system id sent with requests, the platform the game authorised with, and the device id.
 */
public class DeviceUtil {

    /** 渠道号的meta-data键（没有渠道文件时按它读取，缺省"0"） */
    public static String channelKey = "introduction";
    /** SDK数据目录，以"/"结尾 */
    public static String dataDir = "";
    /** 系统标识：1 = Android */
    public static String systemId = "1";
    /** 授权时传入的平台类型（XJPlatformType） */
    public static int platformType;

    public static void initDataDir(Context context) {
        dataDir = context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static void initPlatform(Activity activity, int type) {
        platformType = type;
    }

    /**
     * IMEI，取不到时为本机生成并保存的虚拟IMEI
     */
    public static String getDeviceId() {
        return TextUtils.isEmpty(SdkConfig2.imei) ? SdkConfig2.virtualImei : SdkConfig2.imei;
    }
}
