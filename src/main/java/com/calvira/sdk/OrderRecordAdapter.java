/*
 * Fills one recycled row per OrderInfo with order number, product, amount in yuan, status and
 * creation time; a payStatus of "100" shows the success text, anything else the failure text.
 */
package com.calvira.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvira.sdk.entity.OrderInfo;

import java.util.List;

/**
 * 订单记录列表，一行一个订单，金额按分换算为元显示
 */
public class OrderRecordAdapter extends BaseListAdapter<OrderInfo> {

    public OrderRecordAdapter(Context context, List<OrderInfo> orders) {
        super(context, orders);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled view; a reused row gets every field overwritten
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_record, parent, false);
        }
        OrderInfo order = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_order_no)).setText(order.companyOrderNo);
        ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(order.productName);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(toYuan(order.amount));
        ((TextView) convertView.findViewById(R.id.tv_status)).setText("100".equals(order.payStatus) ? R.string.xj_suc : R.string.xj_fail);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(order.createTime);
        return convertView;
    }

    private static String toYuan(String cents) {
        try {
            // Divides as a double: "1999" shows "19.99", "100" shows "1.0", and 1000000000 cents
            // show "1.0E7".
            return String.valueOf(Long.parseLong(cents) / 100.0);
        } catch (NumberFormatException e) {
            // Text that isn't a whole number, null included, is shown unchanged.
            return cents;
        }
    }
}
