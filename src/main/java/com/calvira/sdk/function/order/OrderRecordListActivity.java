/*
 * Shows the user's order records as a paged list, with a popup filter by order type. initData
 * binds the views, sets up the list (header row plus scroll listener) and builds the filter popup,
 * which also selects the first type. initViews starts the first loadOrders. Each load sends an
 * OrderRequest built from pageInfo's current page and size and the selected type key. The response
 * then replaces pageInfo: a first page clears orders, and any other page is appended. Stopping a
 * scroll at the bottom advances the page, while picking a type resets paging and reloads.
 */
package com.calvira.sdk.function.order;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvira.sdk.DensityUtil;
import com.calvira.sdk.NetworkClient;
import com.calvira.sdk.OrderRecordAdapter;
import com.calvira.sdk.PopupListAdapter;
import com.calvira.sdk.R;
import com.calvira.sdk.RequestFactory;
import com.calvira.sdk.activity.base.BaseXJActivity;
import com.calvira.sdk.entity.OrderInfo;
import com.calvira.sdk.entity.OrderTypeEntity;
import com.calvira.sdk.entity.PageInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.data.request.OrderRequest;
import com.calvira.sdk.http.data.response.DataResponse;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.util.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderRecordListActivity extends BaseXJActivity {
    private ListView listView;
    private List<OrderInfo> orders = new ArrayList<>(); // 订单列表
    private OrderRecordAdapter orderAdapter;                   // 订单适配器
    /**
     * Written by onScroll and read by onScrollStateChanged. It uses ListView positions, which
     * count the header, so position 0 is the header row and the first order sits at 1.
     */
    private int lastVisiblePosition = 0;                       // 最后可见的条目索引

    // 添加订单类型相关的变量
    private PopupListAdapter orderTypeAdapter;          // 弹窗适配器
    private OrderTypeEntity selectedOrderType;          // 当前选中的订单类型
    /**
     * Stays null until the filter is first tapped. showOrderTypePopup then creates it once and
     * reuses it on every later tap.
     */
    private PopupWindow popupWindow;                       // 当前显示的弹窗
    private View popupView;                                // 弹窗视图
    private ListView popupListView;                        // 弹窗列表视图

    // 分页时的页数数据
    private PageInfo<List<OrderInfo>> pageInfo = new PageInfo<>();

    private TextView titleView;
    private TextView orderTypeView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_record;
    }

    @Override
    protected void initViews() {
        loadOrders();  // 加载初始数据
    }

    @Override
    protected void initData() {
        listView = findViewById(R.id.lv_order_list);
        titleView = findViewById(R.id.tv_title);
        orderTypeView = findViewById(R.id.tv_order_type);
        // The back icon only closes the activity; no result is set for the caller.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        setupListView();
        setupOrderTypeFilter();
    }

    /**
     * 设置列表
     */
    private void setupListView() {
        // 创建头部视图
        View headerView = LayoutInflater.from(this).inflate(R.layout.heard_order_record, listView, false);
        // 初始化适配器
        orderAdapter = new OrderRecordAdapter(this, orders);
        listView.setAdapter(orderAdapter);
        // 添加头部视图
        listView.addHeaderView(headerView);
        // 设置滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Works out the last visible ListView position, header included. For example,
            // firstVisibleItem 5 with 6 rows visible gives 5 + 6 - 1 = 10.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滚动时更新最后可见位置
                lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 跳过头部视图计算实际位置
                int totalItemCount = orderAdapter.getCount();
                // The adapter's count minus one for zero-based indexing, plus one for the header,
                // so this equals the count. With 10 orders the header is at 0 and the last order
                // at 10, which matches footerPosition only when the final row is visible.
                int footerPosition = totalItemCount - 1 + 1;

                // 当滚动停止且到达底部时触发加载下一页
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        lastVisiblePosition == footerPosition) {
                    // Runs only when scrolling settles to idle at the bottom, so one fling gives
                    // one call. loadNextPage itself stops once the last page is reached.
                    loadNextPage();
                }
            }
        });
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // 确保分页信息存在
        if (pageInfo == null){
            // pageInfo is replaced by the server's response.data in onSuccess, so it is rebuilt
            // here rather than assumed non-null.
            pageInfo = new PageInfo<>();  // 初始化分页信息
        }
        // 如果没有下一页了直接返回
        if (pageInfo.isLastPage()) {
            // At the last page no request is sent, so repeated scrolls to the bottom do nothing.
            return;
        }
        // The page must advance before loadOrders, because loadOrders copies pageInfo.current into
        // the request.
        pageInfo.nextPage();  // 移到下一页
        loadOrders();        // 加载新的一页数据
    }

    /**
     * Sends whatever page pageInfo currently names. Callers set the page first: loadNextPage
     * advances it, and the filter click resets it.
     */
    private void loadOrders() {
        // 确保分页信息存在
        if (pageInfo == null){
            pageInfo = new PageInfo<>();  // 初始化分页信息
        }
        OrderRequest request = new OrderRequest();
        request.current = pageInfo.current;
        request.size = pageInfo.size;

        // Without a selected type the request's orderType field is never set. Once
        // setupOrderTypeFilter has run, a type is always selected.
        if (this.selectedOrderType != null) {
            request.orderType = selectedOrderType.key;
        }

        // Both callbacks close this dialog, so it is dismissed on success and on failure alike.
        DialogManager.getInstance().showLoadingDialog(this, getString(R.string.xj_loading), false);

        networkClient.send(RequestFactory.build(request), new NetworkClient.ResponseCallback<DataResponse<PageInfo<List<OrderInfo>>>>() {
            @Override
            public void onSuccess(DataResponse<PageInfo<List<OrderInfo>>> response) {
                // The server's page object replaces the local one, so current, size and last-page
                // state come from the response, and the next nextPage call works from that.
                pageInfo = response.data;
                // A first-page response clears the old rows, so a filter change or reset shows
                // only the new results instead of stacking them on the previous ones.
                if (pageInfo.isFirstPage()){
                    orders.clear();
                }
                // Rows from later pages are appended in arrival order, and the adapter shares this
                // same list, so the notify call shows them.
                orders.addAll(response.data.list);
                orderAdapter.notifyDataSetChanged();
                DialogManager.getInstance().closeLoadingDialog();
            }
            @Override
            public void onFailure(XJNetworkException exception) {
                // On failure the list contents and the adapter stay as they were, and a next page
                // that failed is given back, so scrolling to the bottom again asks for it anew.
                if (!pageInfo.isFirstPage()) pageInfo.current--;
                DialogManager.getInstance().closeLoadingDialog();
                ToastUtil.showFailToast(exception.getMessage(), OrderRecordListActivity.this);
            }
        });
    }


    /**
     * Builds the fixed list of order types. Each entry pairs a label from string resources with a
     * key that loadOrders sends as orderType.
     */
    private void setupOrderTypeFilter() {
        // 准备订单类型数据
        List<OrderTypeEntity> typeList = new ArrayList<>();
        typeList.add(new OrderTypeEntity(getString(R.string.xj_all), "0"));
        typeList.add(new OrderTypeEntity(getString(R.string.xj_suc), "100"));
        typeList.add(new OrderTypeEntity(getString(R.string.xj_fail), "101"));

        // 初始化弹窗视图
        popupView = LayoutInflater.from(this).inflate(R.layout.xj_pop_list, null);
        popupListView = popupView.findViewById(R.id.list);

        // 设置默认选中项
        if (!typeList.isEmpty()) {
            // The first entry becomes the default, so its label shows in the filter and its key
            // "0" goes into the request.
            selectedOrderType = typeList.get(0);
            orderTypeView.setText(selectedOrderType.getShowText());

            // 初始化适配器
            orderTypeAdapter = new PopupListAdapter<>(this, typeList);
            popupListView.setAdapter(orderTypeAdapter);

            // 设置点击事件
            orderTypeView.setOnClickListener(v -> showOrderTypePopup());

            // The position indexes typeList, the same list the adapter shows. popupWindow is
            // non-null here, because this list is only reachable inside the shown popup.
            orderTypeAdapter.setOnItemClickListener((view, position, orderTypeEntity) -> {
                selectedOrderType = typeList.get(position);
                orderTypeView.setText(typeList.get(position).getShowText());
                popupWindow.dismiss();
                // Going back to the first page makes the response a first page, so onSuccess
                // clears the old rows before adding the filtered ones.
                pageInfo.resetPage(); // 重置分页后重新加载数据
                loadOrders();
            });
        }
    }

    /**
     * 显示订单类型弹窗
     */
    private void showOrderTypePopup() {
        // The width is read from orderTypeView on first show, after layout, and stays fixed for
        // later shows because the window is reused.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(
                    popupView,
                    orderTypeView.getWidth(),
                    DensityUtil.dip2px(this, 150f),
                    true);
            // Outside-touchable together with focusable lets a tap outside the popup dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
        // 显示在下拉框下方
        popupWindow.showAsDropDown(orderTypeView, 0, 0);
        // 确保当前选中项显示正确
        orderTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Returns a plain explicit intent with no extras. The caller starts it.
     */
    public static Intent newIntent(Activity context){
        return new Intent(context, OrderRecordListActivity.class);
    }
}
