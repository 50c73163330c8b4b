/*
 * Retries the reporting of purchase orders kept in the local order database, for native payments
 * (keyed by Google order id) and H5 payments (keyed by company order number). checkPendingOrders
 * runs at most once every 30 seconds and picks one pending order of each kind. A native order
 * without a server order number is reported as a pre-order, and the reply stores that number, so a
 * later pass reports its consumption. An H5 order is checked once and then deleted from the
 * database. Two in-flight sets stop an order from being sent again while its async request is
 * open, and each callback removes the id when it is done.
 */
package com.calvira.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.http.data.response.DataResponse;

import java.util.Vector;

public class OrderReporter {

    /**
     * Eagerly created singleton shared by every caller, so the timer and both in-flight sets are
     * process-wide.
     */
    private static OrderReporter instance = new OrderReporter();

    /**
     * Starts at 0, so the first check always runs: the elapsed time is then the whole epoch time
     * in seconds.
     */
    private long lastCheckTime = 0;  // 上一次检查时间戳

    private int intervalSeconds = 30;  // 检查间隔时间（秒）

    /**
     * Google order ids that have a pre-order or consumption request open; Vector makes add, remove
     * and contains synchronized.
     */
    private Vector<String> pendingGoogleOrderIds = new Vector();  // 原生支付中的订单

    /**
     * Company order numbers that have an H5 check open.
     */
    private Vector<String> pendingCompanyOrderNos = new Vector();  // h5支付中的订单

    /**
     * reportNativeOrders skips the order whose Google id equals this value.
     */
    private String currentOrderId = "";  // 当前正在支付的订单

    public static OrderReporter getInstance() {
        return instance;
    }

    private OrderReporter() {
    }

    public void setCurrentOrderId(String orderId) {
        currentOrderId = orderId;
    }

    public synchronized void checkPendingOrders(Context context) {
        // 控制上报的时间间隔
        long timeInterval = (System.currentTimeMillis() - lastCheckTime)/1000;
        // Elapsed time is truncated to whole seconds, so 29.9 s counts as 29 and the pass is
        // skipped; lastCheckTime only moves when a pass actually runs.
        if(timeInterval < intervalSeconds) {
            return;
        }
        // Set after the throttle check, marking the start of this pass; both kinds are then
        // attempted, one order each.
        lastCheckTime = System.currentTimeMillis();

        // 原生上报
        reportNativeOrders(context);

        // h5上报
        reportH5Orders(context);
    }

    // 原生上报
    private synchronized void reportNativeOrders(Context context) {
        // 取数据
        BuildOrderRequest order = OrderDatabase.findPendingUploadOrder(context);
        // Only one native order is handled per pass; any others wait for later passes.
        if(order == null) {  // 没数据
            LogUtil.getInstall(false).d("没有未上报的原生订单");
            return;
        }

        // 处于同时请求中
        if(pendingGoogleOrderIds.contains(order.getGoogleOrderId())) {
            // Unlike the H5 path, the id is not added to the set here; reportNativeOrder and
            // reportNativeConsumption add it themselves.
            return;
        }

        // 正在支付中的订单不能进行补单
        if(order.getGoogleOrderId().equals(currentOrderId)) {
            LogUtil.getInstall(false).d("原生支付 开始补单(预订单)：此订单在支付中，无需补单  orderId = "+order.getGoogleOrderId()+"   ");
            return;
        }

        // 没有CompanyOrderNo，走预订单
        if(TextUtils.isEmpty(order.getOrderNo())) {
            // An empty order number means the server has not assigned one yet, so the pre-order
            // goes first; its reply fills getOrderNo, and the next pass then takes the consumption
            // branch.
            LogUtil.getInstall(false).d("原生支付 开始补单(预订单)：  orderId = " + order.getGoogleOrderId() + "  loginName = " + SdkConfig2.loginName);
            reportNativeOrder(context, order, null);
        } else {  // 有CompanyOrderNo，走二次支付
            LogUtil.getInstall(false).d("原生支付 开始补单(订单)：  orderId = " + order.getGoogleOrderId() + "  CompanyOrderNo = " + order.getOrderNo() + "  loginName = " + SdkConfig2.loginName);
            reportNativeConsumption(context, order, null);
        }
    }

    // h5上报
    private synchronized void reportH5Orders(Context context) {
        // 取数据
        BuildOrderRequest order = OrderDatabase.findNonNativeOrder(context);
        if(order == null) {  // 没数据
            LogUtil.getInstall(false).d("没有未上报的H5订单");
            return;
        }

        // 处于同时请求中
        if(pendingCompanyOrderNos.contains(order.getCompanyOrderNo())) {
            return;
        }
        // Marked before the request and removed in both callbacks, so a later pass can check the
        // order again.
        pendingCompanyOrderNos.add(order.getCompanyOrderNo());

        reportH5Order(context, order);
    }

    /**
     * 检查H5订单
     */
    private void reportH5Order(final Context context, final BuildOrderRequest order) {
        LogUtil.getInstall(true).d("开始检查H5订单：" + order.getCompanyOrderNo()+"   支付类型："+order.getPayType());

        NetworkClient.getInstance().enqueue(RequestFactory.buildH5OrderCheckRequest(order), new NetworkClient.ResponseCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {
                // A successful check sends all four report events, then deletes the stored record
                // by its company order number.
                reportOrderEvents(context, order);
                OrderDatabase.deleteOrderByCompanyOrderNo(context, order.getCompanyOrderNo());
                LogUtil.getInstall(true).d("H5订单：" + order.getCompanyOrderNo() + " 检测成功，该订单闭环");
                pendingCompanyOrderNos.remove(order.getCompanyOrderNo());
            }

            @Override
            public void onFailure(XJNetworkException exception) {
                // Code 101 (not paid yet) keeps the record for a later pass. Any other failure
                // deletes the record like a success, but sends no report events.
                if(exception.getErrorCode() == 101) {
                    pendingCompanyOrderNos.remove(order.getCompanyOrderNo());
                    return;
                }

                OrderDatabase.deleteOrderByCompanyOrderNo(context, order.getCompanyOrderNo());
                LogUtil.getInstall(true).d("H5订单：" + order.getCompanyOrderNo() + " 检测成功，该订单无效");
                pendingCompanyOrderNos.remove(order.getCompanyOrderNo());
            }
        });
    }

    /**
     * 处理原生支付预订单上报的回调结果
     * @param responseGoogleOrderId  回调中的google订单id
     * @param response  回调数据
     * @param order  上报数据
     * @param callBack  回调
     */
    private void handleNativeReportResponse(Context context, String responseGoogleOrderId, DataResponse<Object> response, BuildOrderRequest order, ActionCallBack callBack) {
        // The server's order number arrives in exts, not in data.
        final String reportCompanyOrderNo = response.exts;
        LogUtil.getInstall(false).d("原生 pay 上报预订单成功：   actionCode = "+response.code + ", 订单号 = " + reportCompanyOrderNo + " 原生订单号 = " + order.getGoogleOrderId());

        if (!TextUtils.isEmpty(reportCompanyOrderNo)) {
            // 订单号与本地相互映射
            order.setOrderNo(reportCompanyOrderNo);
            EventDispatcher.getInstance().reportBuildOrder(context, order);
            // Rows are keyed by googleOrderId, so the stored order now carries the order number
            // and the next pass reports its consumption.
            DatabaseManager.getInstance(context).getDao(BuildOrderRequest.class).update(order, "googleOrderId", order.getGoogleOrderId()); // 更新本地数据
        } else {
            // 没有返回服务器生成的订单号，删除本地订单
            String orderJson = JsonUtil.toJson(order);
            DialogUtil.show(context, "预订单上报异常", "未返回订单号，google订单号："+order.getGoogleOrderId()+" 厂商订单号："+order.getCompanyOrderNo()+"  本地订单已删除,请求参数："+orderJson, null, true);
            // With no order number returned, the local row is deleted after the dialog, so this
            // order is not picked up again.
            DatabaseManager.getInstance(context).getDao(BuildOrderRequest.class).delete("googleOrderId", order.getGoogleOrderId());
        }

        if(callBack != null) {
            // The callback gets code 100 in both branches, whether or not an order number came
            // back.
            callBack.onActionResult(100, response);
        }

        // Removes the id captured when the request started, which is passed in as
        // responseGoogleOrderId.
        pendingGoogleOrderIds.remove(responseGoogleOrderId);
    }

    // 上报原生预订单
    public void reportNativeOrder(final Context context, final BuildOrderRequest order, final ActionCallBack callBack) {
        LogUtil.getInstall(false).d("原生 pay 开始上报预订单事件---------- 原生订单号 = " + order.getGoogleOrderId());

        final String googleOrderId = order.getGoogleOrderId();

        // The id is added only if absent, and the request is sent either way, unlike
        // reportNativeConsumption, which returns when the id is already pending.
        if(!pendingGoogleOrderIds.contains(googleOrderId)) {
            pendingGoogleOrderIds.add(googleOrderId);
        }

        NetworkClient.getInstance().enqueue(RequestFactory.buildPreOrderRequest(order), new NetworkClient.ResponseCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> rawResponse) {
                handleNativeReportResponse(context, googleOrderId, rawResponse, order, callBack);
            }

            @Override
            public void onFailure(XJNetworkException e) {
                if(callBack != null) {
                    callBack.onActionResult(e.getErrorCode(), null);
                }
                LogUtil.getInstall(false).d("原生 pay 上报预订单失败：   actionCode = " + e.getErrorCode() + ", 异常信息 = " + e.getMessage() + " 原生订单号 = " + order.getGoogleOrderId());

                pendingGoogleOrderIds.remove(googleOrderId);  // 允许下次重新上报
            }
        });
    }

    /**
     * Used after consumption. It deletes the local row by Google id, then sends the pay event, the
     * legacy build-order event and the paying-user event; reportBuildOrder itself is sent by
     * handleNativeReportResponse when the order number arrives.
     */
    private void removeLocalOrder(Context context, BuildOrderRequest order) {
        OrderDatabase.deleteOrderByGoogleOrderId(context, order.getGoogleOrderId());

        LogUtil.getInstall(false).d("上报消费成功开始删除本地数据， 订单号："+order.getGoogleOrderId());
        EventDispatcher.getInstance().reportPayOrder(context, order);

        EventDispatcher.getInstance().reportBuildOrderLegacy(context, order);
        EventDispatcher.getInstance().reportPayingUser(context, order);
    }

    /**
     * Sends all four events without deleting anything; the H5 path deletes its record separately.
     */
    private void reportOrderEvents(Context context, BuildOrderRequest order) {
        EventDispatcher.getInstance().reportBuildOrder(context, order);
        EventDispatcher.getInstance().reportPayOrder(context, order);
        EventDispatcher.getInstance().reportBuildOrderLegacy(context, order);
        EventDispatcher.getInstance().reportPayingUser(context, order);
    }

    // 上报原生消费
    public void reportNativeConsumption(final Context context, final BuildOrderRequest order, final ActionCallBack callBack) {
        LogUtil.getInstall(false).d("原生 pay 开始上报消费订单事件---------- 原生订单号 = " + order.getGoogleOrderId());

        final String googleOrderId = order.getGoogleOrderId();

        // 已在上报中，不重复上报
        if(pendingGoogleOrderIds.contains(googleOrderId)) {
            return;
        }
        pendingGoogleOrderIds.add(googleOrderId);

        NetworkClient.getInstance().enqueue(RequestFactory.buildConsumeOrderRequest(order), new NetworkClient.ResponseCallback<DataResponse<Object>>() {
            @Override
            public void onSuccess(DataResponse<Object> response) {
                LogUtil.getInstall(false).d("原生 pay 上报消费原生订单结果： " + "成功" + " ，原生订单号：" + order.getGoogleOrderId());

                removeLocalOrder(context, order);

                if(callBack != null) {
                    callBack.onActionResult(100, response);
                }

                pendingGoogleOrderIds.remove(googleOrderId);
            }

            @Override
            public void onFailure(XJNetworkException e) {
                LogUtil.getInstall(false).d("原生 pay 上报消费原生订单结果： " + "失败" + " ，原生订单号：" + order.getGoogleOrderId());

                // Code 20002 also deletes the local order and sends its events, as on success;
                // other failures keep the row for a later pass.
                if(e.getErrorCode() == 20002) {
                    removeLocalOrder(context, order);
                }

                if(callBack != null) {
                    callBack.onActionResult(e.getErrorCode(), null);
                }

                pendingGoogleOrderIds.remove(googleOrderId);
            }
        });
    }
}
