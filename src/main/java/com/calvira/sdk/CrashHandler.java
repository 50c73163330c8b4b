/*
 * Installs a process-wide uncaught-exception handler that writes a crash report and then tears the
 * process down. init must run first: it keeps the app context and the previously installed
 * handler, then puts this singleton in their place. On a crash, handleException gathers package
 * and Build fields into deviceInfo and writes the stack traces to a timestamped file. The user
 * session, callbacks and dialogs are then cleared and the process is killed. The earlier handler
 * is called only for a null throwable.
 */
package com.calvira.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.util.common.TelephoneUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
 * 全局异常捕获类
 * */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private Context appContext = null;//程序的appContext

    //用来存储设备信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();

    /**
     * Null when no handler was installed before init; uncaughtException then kills the process
     * itself instead of delegating.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;//系统默认的uncaughtException()方法

    //用于格式日期，作为日志文件名的一部分
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd_HH-mm-ss");

    //保证只有一个全局的异常处理类
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    // 为了要保证只有一个CrashHandler实例，则需要将CrashHandler()的构造函数以private修饰
    private CrashHandler() {
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        appContext = context;
        // Captured before replacing it, so the previous handler stays reachable for delegation.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置为默认的uncaught异常捕捉
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // handleException returns false only for a null throwable. Every real crash therefore
        // takes the teardown branch, and so does any crash when no previous handler exists.
        if (handleException(throwable) || defaultHandler==null) {
            // 清空内存
            UserSessionManager.getInstance().clearCurrentUser();

            // 重置回调
            CallbackRegistry.getInstance().clearCallbacks();

            // 关闭所有的窗口
            DialogManager.getInstance().closeAllDialog();

            // Uses appContext, so init must have been called; otherwise this throws inside the
            // handler.
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(appContext.getPackageName());

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } else {
            //异常没有处理，一般不会走到这里
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * 自定义错误处理，收集设备信息并保存错误报告
     *
     * @param throwable 异常
     * @return 异常为null时返回false，否则返回true
     */
    private boolean handleException(Throwable throwable) {
        // Reporting is skipped for a null throwable, which sends control to the previous handler
        // when one exists.
        if (throwable == null) {
            return false;
        }
        //1、收集设备信息
        collectDeviceInfo(appContext);

        throwable.printStackTrace();
        //2、保存错误报告
        saveCrashLog(throwable);
        return true;
    }

    /**
     * 保存错误信息到文件中
     */
    private String saveCrashLog(Throwable ex) {
        // Returns the file name, or null if any step fails. Failures are only logged, so teardown
        // still proceeds.
        try {
            //拼装消息体
            StringBuffer sb = new StringBuffer();
            Writer writerCause = new StringWriter();
            PrintWriter printWriterCause = new PrintWriter(writerCause);
            Throwable cause = ex.getCause();
            // Each cause's trace is written outermost first, and the exception's own full trace
            // follows. For ex caused by A caused by B, the file holds A's trace, then B's, then
            // ex's.
            while (cause != null) {
                cause.printStackTrace(printWriterCause);
                cause = cause.getCause();
            }
            printWriterCause.close();
            String resultCause = writerCause.toString();

            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            sb.append(resultCause + "\n" + writer.toString());
            writer.close();

            printWriter.close();

            //创建将崩溃信息写入的文件
            String fileName = "crash_" + dateFormat.format(new Date()) + ".log";
            // The name has one-second resolution. Two crashes within the same second get the same
            // name, and FileOutputStream truncates, so the later write replaces the earlier file.
            LogUtil.getInstall().d("保存crash文件，文件名为：" + fileName);
            String sdDirName = StoragePaths.ensureSubDir(appContext);
            FileOutputStream fosDirName = new FileOutputStream(sdDirName + File.separator + fileName);
            fosDirName.write(sb.toString().getBytes());
            fosDirName.close();
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("XJSYCrashHandler", "an error occured while writing log file...", e);
        }
        return null;
    }

    /**
     * 收集设备参数信息 反射获取到息
     */
    private void collectDeviceInfo(Context ctx) {
        //获取包管理
        PackageManager pkg = ctx.getPackageManager();
        try {
            //如果packageInfo不是null，则收集信息放到map
            PackageInfo pi = pkg.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is stored as the literal text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                String versionSDK = String.valueOf(TelephoneUtil.getAndroidSDKVersion());
                deviceInfo.put("versionName：", versionName);
                deviceInfo.put("versionCode：", versionCode);
                deviceInfo.put("VERSION.SDK_INT：", versionSDK);
            }
            //利用反射获取到build的类信息
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String fieldName = field.getName();
                try {
                    // Each field is read statically. A field whose value is null, or that cannot
                    // be read without an instance, throws here and is skipped, so one bad field
                    // does not stop the loop.
                    String fieldValue = field.get(null).toString();
                    deviceInfo.put(fieldName, fieldValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("XJSYCrashHandler", "an error occured when collect package info", e);
            e.printStackTrace();
        }
    }

}
