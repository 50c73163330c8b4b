/*
 * Keeps at most one background thread, owned by the shared instance, that wakes every second to
 * send an online heartbeat when due, check pending orders and refresh recharge orders. The
 * manager, not the thread, holds the last report time, so a replacement thread keeps the earlier
 * report timing. stopHeartbeat clears the reference and lets the old loop end after its current
 * pass.
 */
package com.calvira.sdk;

import android.content.Context;

import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.data.response.DataResponse;

public class HeartbeatManager {

    private HeartbeatThread heartbeatThread;

    /**
     * Milliseconds of the last heartbeat send; starting at 0 means the first pass that clears the
     * other checks reports at once.
     */
    private long lastReportTime = 0;

    private static HeartbeatManager instance = new HeartbeatManager();


    private HeartbeatManager() {
    }


    /**
     * 停止心跳
     */
    public void stopHeartbeat(){
        if (heartbeatThread != null) {
            heartbeatThread.stopRunning();
            heartbeatThread = null;
        }
    }

    public static HeartbeatManager getInstance() {
        return instance;
    }

    /**
     * 启动心跳
     */
    public void startHeartbeat(Context context){


        // A live, uninterrupted thread is kept, so repeated calls do not start a second loop; a
        // dead or interrupted one is stopped and replaced.
        if (heartbeatThread != null) {

            if (heartbeatThread.isAlive() && !heartbeatThread.isInterrupted()) {
                return;
            }else {
                stopHeartbeat();
            }
        }

        if (heartbeatThread == null) {
            heartbeatThread = new HeartbeatThread(context);
            heartbeatThread.start();
        }

    }


    class HeartbeatThread extends Thread {

        private volatile boolean running = true;

        Context context;

        public HeartbeatThread(Context context){
            this.context = context;
        }

        /**
         * 上传在线数据
         */
        private void reportIfDue() {

            boolean reportingOff = (!"100".equals(SdkConfig2.heartbeatStatus)) || SdkConfig2.heartbeatInterval < 1;
            //心跳上报未开启时不上报

            if (reportingOff){
                return;
            }

            boolean isLogin = UserSessionManager.getInstance().hasCurrentUser();
            //是否处于已登录状态

            if (!isLogin) {
                return;
            }

            long timeDifference = System.currentTimeMillis() - lastReportTime;
            // heartbeatInterval is in minutes: a value of 5 gives 300000 ms, so a check 200000 ms
            // after the last send returns early.
            long reportInterval = SdkConfig2.heartbeatInterval * 60000L;

            if (timeDifference < reportInterval) {
                return;
            }

            LogUtil.getInstall(false).d("开始心跳上报，上报周期为：" + SdkConfig2.heartbeatInterval*60 + "S");
            // Stamped before the request is sent, so a failed send still waits a full interval
            // before the next try; the callbacks ignore the outcome.
            lastReportTime = System.currentTimeMillis();
            XJUserInfo userInfo = UserSessionManager.getInstance().currentUser;
            NetworkClient.getInstance().sendHeartbeat(RequestFactory.buildHeartbeatRequest(userInfo),
                    new NetworkClient.ResponseCallback<DataResponse<Object>>() {

                        @Override
                        public void onSuccess(DataResponse<Object> response) {

                        }

                        @Override
                        public void onFailure(XJNetworkException e) {

                        }

                    });

        }


        public void performHeartbeat() {
            reportIfDue();
            OrderReporter.getInstance().checkPendingOrders(context);
            RechargeOrderSync.getInstance().refresh(context);
        }

        public void stopRunning() {
            running = false;
        }

        @Override
        public void run() {
            super.run();

            // Sleeps before each pass, so the first pass comes one second after start and a
            // stopped thread exits after its current sleep and pass.
            while (running) {
                try {
                    Thread.sleep(1000);
                    performHeartbeat();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }

        }
    }
}
