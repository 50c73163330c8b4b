/*
 * List adapter that shows each entity's getShowText in a row from the item_pop_area_code layout,
 * with AreaCodeItemHolder reusing convertView.
 */
package com.calvira.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvira.sdk.entity.IPopupListEntity;

import java.util.List;

public class PopupListAdapter<T extends IPopupListEntity> extends BaseListAdapter<T> {
    public PopupListAdapter(Context c, List<T> data) {
        super(c, data);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        AreaCodeItemHolder holder = AreaCodeItemHolder.get(context, convertView, parent, "item_pop_area_code", position);
        T data = dataList.get(position);
        // The text view id is resolved by name at runtime through ResourceHelper rather than from
        // a generated constant.
        holder.setText(
                ResourceHelper.getInstance(context).getId("item_text"),
                data.getShowText()
        );
        return holder.getConvertView();
    }
}
