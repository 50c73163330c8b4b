package com.calvira.sdk;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

// 提供Retrofit实例的抽象类，用于创建和配置Retrofit对象
public abstract class RetrofitProvider {
    // 公共方法，用于创建Retrofit实例
    public Retrofit createRetrofit() {
        // 创建Retrofit的构建器
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getBaseUrl()) // 设置基础URL
                .client(getHttpClient()); // 设置HTTP客户端

        // 允许子类进一步配置Retrofit构建器
        configureBuilder(builder);

        // 构建并返回Retrofit实例
        return builder.build();
    }

    // 抽象方法，用于获取基础URL
    protected abstract String getBaseUrl();

    // 抽象方法，用于配置Retrofit构建器，允许子类进行自定义设置
    protected abstract void configureBuilder(Retrofit.Builder builder);

    // 抽象方法，用于获取HTTP客户端
    protected abstract OkHttpClient getHttpClient();
}
