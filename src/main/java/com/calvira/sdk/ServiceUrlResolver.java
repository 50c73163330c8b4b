/*
 * Resolves a service base URL from a static registry keyed on auth mode, environment, test flag
 * and region. register fills two shared maps: composed key to URL, and PANDA-mode URL to its
 * concrete region. getUrl composes the key from this instance's settings. When the region is AUTO,
 * it first resolves the region whose registered URL matches the host of the app's base URL, or NA
 * when none does.
 * setMode must be called before getUrl, because buildKey calls mode.toString().
 */
package com.calvira.sdk;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过环境、模式和地区锁定地址
 */
public abstract class ServiceUrlResolver {

    private static Map<String, String> urlByKey = new HashMap<>();
    private static Map<String, Region> regionByUrl = new HashMap<>();
    protected Environment env = Environment.PROD;
    private boolean useTest = false;
    private Region region = Region.NA;
    private String sourceUrl;
    private AuthMode mode;

    public ServiceUrlResolver(Context context, AppInfo appInfo) {
        region = RegionResolver.getRegion(context);
        if (appInfo != null) {
            sourceUrl = appInfo.getBaseUrl();
        }
    }

    public Region resolveRegion() {
        Region regionTemp = Region.NA;
        try {
            if (sourceUrl != null) {
                String key = hostOf(sourceUrl);
                Region found = regionByUrl.get(key);
                if (found != null) {
                    regionTemp = found;
                }
            }
        } catch (MalformedURLException ignore) {
        }
        return regionTemp;
    }

    private static String buildKey(AuthMode mode, Environment env, boolean useTest, Region region) {
        // Joins the four values' string forms with dots, with useTest written as "true" or
        // "false".
        return String.format("%s.%s.%s.%s", mode.toString(), env.toString(), useTest, region.toString());
    }

    // 注册
    static void register(AuthMode mode, Environment env, boolean useTest, Region region, String url) {

        String key = buildKey(mode, env, useTest, region);
        urlByKey.put(key, url);
        // AUTO entries are kept out of the reverse map so that resolveRegion always yields a
        // concrete region.
        if (Region.AUTO != region && AuthMode.PANDA == mode) {
            regionByUrl.put(url, region);
        }
    }

    // 获取url
    public String getUrl() {
        if (Region.AUTO == region) {
            // Overwrites the region field, so later calls reuse the resolved region without
            // resolving again.
            region = resolveRegion();
        }
        String key = buildKey(mode, env, useTest, region);
        return urlByKey.get(key);
    }

    public ServiceUrlResolver setMode(AuthMode mode) {
        this.mode = mode;
        return this;
    }

    public ServiceUrlResolver setUseTest(boolean useTest) {
        this.useTest = useTest;
        return this;
    }

    public ServiceUrlResolver setRegion(Region region) {
        this.region = region;
        return this;
    }

    private String hostOf(String sourceUrl) throws MalformedURLException {
        return "https://" + new URL(sourceUrl).getHost();
    }
}
