package com.calvira.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 构造时将插件上下文还原为其基础上下文的ImageView
 */
public class CustomImageView extends ImageView {

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public CustomImageView(Context context) {
        super(context instanceof PluginContextWrapper ? ((PluginContextWrapper) context)
                .getBaseContext() : context);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   参数
     */
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context instanceof PluginContextWrapper ? ((PluginContextWrapper) context)
                .getBaseContext() : context, attrs);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   参数
     * @param defStyle 布局样式
     */
    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context instanceof PluginContextWrapper ? ((PluginContextWrapper) context)
                .getBaseContext() : context, attrs, defStyle);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   参数
     * @param defStyleAttr 布局样式
     * @param defStyleRes 布局样式
     */
    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context instanceof PluginContextWrapper ? ((PluginContextWrapper) context)
                .getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置图片
     *
     * @param imageRes 图片资源
     */
    public void setCustomImageResource(int imageRes) {
        setImageDrawable(ResourceHelper.getInstance(getContext()).getDrawable(imageRes));
    }
}
