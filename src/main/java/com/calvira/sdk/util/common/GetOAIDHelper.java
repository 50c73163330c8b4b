/*
 * Obtains the device OAID through an identifier library that is reached entirely by reflection,
 * and hands the result to a listener. getOAID stores the listener, optionally loads a native
 * library, finds the listener interface and MdidSdkHelper, and initialises a certificate read from
 * an asset when InitCert exists. It then calls InitSdk with a dynamic proxy whose handler reads
 * the ID from the supplier object the library passes back. mOAIDType, set from the classes and
 * methods found, tells that handler which callback argument holds the supplier. Failures report an
 * empty string rather than throwing.
 */
package com.calvira.sdk.util.common;

import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.base.log.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class GetOAIDHelper {
    /**
     * Set by getOAID before any step that can report, so early failures and later callbacks reach
     * the same listener; with none set, results are dropped.
     */
    private OnGetOAIDResultListener mListener;
    private String mAssetFileName;
    private String mOaidLibraryString;
    /**
     * Changed only inside getOAID: to TYPE_1_0_0 when only the older listener class is found, and
     * to TYPE_1_0_26 after a successful InitCert call, which overrides the earlier choice.
     */
    OAIDType mOAIDType = OAIDType.TYPE_1_0_25;
    public GetOAIDHelper(String fileName, String oaidLibraryString) {
        mAssetFileName = fileName;
        mOaidLibraryString = oaidLibraryString;
    }

    private void setOaid(String oaid, boolean isLimited) {
        if(mListener!=null) {
            mListener.onGetOAIDResult(oaid, isLimited);
        }
    }

    private void setOaid(String oaid) {
        if(mListener!=null) {
            mListener.onGetOAIDResult(oaid, false);
        }
    }

    /**
     * Handles every method called on the proxied listener interface; the library may call it on a
     * worker thread.
     */
    private InvocationHandler mInvocationHandler = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            LogUtil.getInstall().d("msa回调成功" + mOaidLibraryString);
            try {
                // With TYPE_1_0_26 the supplier is the first callback argument, otherwise the
                // second; a wrong choice or a null supplier lands in the catch and reports an
                // empty OAID.
                Object supplier = mOAIDType == OAIDType.TYPE_1_0_26 ? args[0] : args[1];
                Class<?> supplierClass = supplier.getClass();
                Method getOAID = supplierClass.getMethod("getOAID");
                String oaid = (String) getOAID.invoke(supplier);
                boolean limited = false;
                // isLimited is optional: if the supplier lacks it or the call fails, limited stays
                // false and the OAID is still reported.
                try {
                    Method isLimited = supplierClass.getMethod("isLimited");
                    limited = (Boolean) isLimited.invoke(supplier);
                } catch (Exception ignore) {
                }
                setOaid(oaid,limited);
                LogUtil.getInstall().d("获取oaid:" + oaid);
            } catch (Exception ignore) {
                setOaid("");
            }
            return null;
        }
    };

    /**
     * Nothing is returned; the result reaches listener either right away on an early failure or
     * later from the library's callback.
     */
    public void getOAID(Context context, OnGetOAIDResultListener listener) {
        mListener = listener;
        LogUtil.getInstall().d("start MSA!!");
        //0. check context
        if (context == null) {
            LogUtil.getInstall().d("context is null! app may be destroyed");
            setOaid("");
            return;
        }
        // The native library is loaded only when a name was given at construction; a failed load
        // stops here with an empty OAID.
        if(!TextUtils.isEmpty(mOaidLibraryString)) {
            //1. check so
            try {
                System.loadLibrary(mOaidLibraryString);
            } catch (Exception | UnsatisfiedLinkError e) {
                LogUtil.getInstall().e("OaidLibrary字段异常，请检测");
                setOaid("");
                return;
            }
        }
        //2. check msa aar
        Class<?> listenerClass = null;
        try {
            // The newer listener class is tried first. Finding only the older one switches to
            // TYPE_1_0_0, and finding neither leaves listenerClass null, so step 5 is skipped.
            listenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
        } catch (Exception e) {
            try {
                listenerClass = Class.forName("com.bun.supplier.IIdentifierListener");
                mOAIDType = OAIDType.TYPE_1_0_0;
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
                LogUtil.getInstall().e(e1.getMessage() + " MdidSdkHelper构建失败，检测oaid aar包是否引用");
            }
        }
        Class<?> idHelper = null;
        //3. check MdidSdkHelper
        try {
            idHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtil.getInstall().e(e.getMessage() + " MdidSdkHelper构建失败，检测oaid aar包是否引用");
            setOaid("");
            return;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            LogUtil.getInstall().e(e.getMessage() + " MdidSdkHelper构建失败，检测签名文件是否配置");
            setOaid("");
            return;
        }
        //4. check init oaid
        try {
            // InitCert is optional: when it is missing, NoSuchMethodException is ignored and the
            // type stays as found above; when present, the certificate text comes from the asset
            // named at construction.
            Method initCert = idHelper.getMethod("InitCert", Context.class, String.class);
            if (initCert != null) {
                String certString = FileUtil.getKeyFromAssets(context,mAssetFileName);
                initCert.invoke(null, context, certString);
                mOAIDType = OAIDType.TYPE_1_0_26;
            }
        } catch (NoSuchMethodException ignore) {
            // ignore
        } catch (IllegalAccessException e) {
            LogUtil.getInstall().e(e.getMessage() + " oaid读取证书失败");
        } catch (InvocationTargetException e) {
            LogUtil.getInstall().e(e.getMessage() + " oaid读取证书失败");
        }
        //5. real init oaid
        if (listenerClass != null) {
            try {
                Object proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, mInvocationHandler);
                long start = System.currentTimeMillis();
                int errCode;
                try {
                    // The short InitSdk signature is tried first; any failure, including one
                    // raised inside that call, falls back to the form with four boolean flags.
                    Method m = idHelper.getMethod("InitSdk", Context.class, boolean.class, listenerClass);
                    errCode = (int) m.invoke(null, context, true, proxy);
                } catch (Exception e) {
                    Method m = idHelper.getMethod("InitSdk", Context.class, boolean.class, boolean.class, boolean.class, boolean.class, listenerClass);
                    errCode = (int) m.invoke(null, context, true, true, true, true, proxy);
                }
                long cost = System.currentTimeMillis() - start;

                // Five of these codes log a reason and report an empty OAID at once. 1008614 and
                // 1008610 report nothing here and leave the result to the proxy callback, and
                // unknown codes are only logged.
                if (errCode == 1008612) {
                    LogUtil.getInstall().d("不支持的设备");
                    setOaid("");
                } else if (errCode == 1008613) {
                    LogUtil.getInstall().d("加载配置文件出错");
                    setOaid("");
                } else if (errCode == 1008611) {
                    LogUtil.getInstall().d("不支持的设备厂商");
                    setOaid("");
                } else if (errCode == 1008615) {
                    LogUtil.getInstall().d("反射调用出错");
                    setOaid("");
                } else if (errCode == 1008616) {
                    LogUtil.getInstall().d("oaid证书异常");
                    setOaid("");
                } else if (errCode == 1008614) {
                    LogUtil.getInstall().d("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程!!!");
                } else if (errCode == 1008610) {
                    LogUtil.getInstall().d("oaid INIT_INFO_RESULT_OK");
                } else {
                    LogUtil.getInstall().d("unknown code of msa init:" + errCode);
                }

                LogUtil.getInstall().d("consume time:" + cost + "ms");
                LogUtil.getInstall().d("return value: " + errCode);
            } catch (Throwable e) {
                LogUtil.getInstall().e(e.getMessage());
                e.printStackTrace();
                setOaid("");
            }
        }
    }
}
