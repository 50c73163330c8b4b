/*
 * Lets plugin code run with its own resources, assets, class loader, package name and theme, while
 * falling back to the base context. When hostOnly is false, each getter returns the plugin object
 * if it is set and the base context's object otherwise; when hostOnly is true, every call goes
 * straight to the base context. getSystemService hands out a layout inflater bound to this
 * wrapper, so inflated views pick up these overrides. getTheme builds a theme from the plugin
 * resources, seeded with the host theme.
 */
package com.calvira.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Constructor;

import dalvik.system.DexClassLoader;

public class PluginContextWrapper extends ContextWrapper {
    private Resources resources;
    public DexClassLoader pluginClassLoader;
    private AssetManager assetManager;
    private Resources.Theme theme;
    // 是否调用宿主方法获取返回数据
    private boolean hostOnly;

    /**
     * The base context is null here, so the super calls need a base context attached before use.
     * That includes getBaseContext in getTheme and the getSystemService fallback.
     */
    protected PluginContextWrapper() {
        super(null);
    }

    @Override
    public AssetManager getAssets() {
        if (!hostOnly){
            return assetManager==null?super.getAssets():assetManager;
        }else{
            return super.getAssets();
        }
    }

    @Override
    public ClassLoader getClassLoader() {
        if (!hostOnly){
            return pluginClassLoader==null?super.getClassLoader():pluginClassLoader;
        }else{
            return super.getClassLoader();
        }
    }

    @Override
    public String getPackageName() {
        if (!hostOnly){
            return SdkConfig2.appName;
        }else{
            return super.getPackageName();
        }
    }

    @Override
    public Resources getResources()
    {
        if (!hostOnly){
            return this.resources==null ? super.getResources() : this.resources;
        }else{
            return super.getResources();
        }
    }

    @Override
    public Object getSystemService(String name) {
        if (!hostOnly){
            try {
                if (name.equals(LAYOUT_INFLATER_SERVICE)) {
                    // Any reflection failure is printed and falls through to the base context's
                    // service.
                    Class<?> cls = Class.forName("com.android.internal.policy.PhoneLayoutInflater");
                    Constructor<?> constructor = cls.getConstructor(new Class[]{Context.class});
                    return constructor.newInstance(new Object[]{this});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        if (!hostOnly){
            // A new theme is built on every call, and the host theme's attributes are copied over
            // it, so repeated calls never share one Theme object.
            this.theme = this.getResources().newTheme();
            Resources.Theme hostTheme = getBaseContext().getTheme();
            if(hostTheme !=null){
                theme.setTo(hostTheme);
            }
            return this.theme == null ? super.getTheme() : this.theme;
        }else{
            return super.getTheme();
        }
    }
}
