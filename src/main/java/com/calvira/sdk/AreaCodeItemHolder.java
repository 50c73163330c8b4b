/*
 * View holder for list rows. get reuses the holder stored in a recycled row's tag; otherwise it
 * inflates the layout that ResourceHelper finds by name, and the new holder tags that row.
 */
package com.calvira.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表行的 ViewHolder：行视图按布局名创建一次，之后复用
 */
public class AreaCodeItemHolder {
    private final View convertView;

    private AreaCodeItemHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public static AreaCodeItemHolder get(Context context, View convertView, ViewGroup parent, String layoutName, int position) {
        // The instanceof check also rejects a recycled row tagged with anything else; such a row
        // is not reused, and a fresh one is inflated.
        if (convertView != null && convertView.getTag() instanceof AreaCodeItemHolder) {
            return (AreaCodeItemHolder) convertView.getTag();
        }
        int layout = ResourceHelper.getInstance(context).getLayout(layoutName);
        return new AreaCodeItemHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    /**
     * Looks the child up on every call; viewId must name a TextView inside this row.
     */
    public void setText(int viewId, String text) {
        ((TextView) convertView.findViewById(viewId)).setText(text);
    }

    public View getConvertView() {
        return convertView;
    }
}
