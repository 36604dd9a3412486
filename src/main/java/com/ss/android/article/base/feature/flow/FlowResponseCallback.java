/*
 * Receives the carrier-flow query result sent by MobileFlowManager.requestCarrierFlow and merges
 * the server's MobileFlowBean into the manager's shared flowBean, then persists it. Ordered users
 * may get their local traffic usage prorated into the new data and trigger a warning check;
 * non-ordered users have their pending handler work cancelled. A null body or a transport failure
 * falls back to scheduleFlowRetry, whose delay doubles with each consecutive failure until a body
 * arrives. A null response object does nothing.
 */
package com.ss.android.article.base.feature.flow;

import com.bytedance.retrofit2.ad;
import com.bytedance.retrofit2.b_2;
import com.ss.android.common.util.SimUtils;

/**
 * 免流响应回调
 */

class FlowResponseCallback implements com.bytedance.retrofit2.d<MobileFlowBean> {

    final MobileFlowManager manager;

    FlowResponseCallback(MobileFlowManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(b_2<MobileFlowBean> call, ad<MobileFlowBean> response) {
        if (null != response) {
            MobileFlowBean bean = response.e();
            if (null != bean) {
                // A usable body resets the backoff, so the next failure retries after 6 s again.
                manager.flowRetryCount = 0;
                if (bean.isOrderFlow()) {
                    if (!manager.flowBean.isOrderFlow()) {
                        // 通过服务端请求到服务端已开通
                        manager.handler.sendEmptyMessage(2);
                    }
                    boolean needAdd = false;
                    manager.flowBean.getFlow();
                    // needAdd marks carrier data younger than one local sampling interval; with
                    // retryInterval 180 the window is 180000 ms.
                    if (bean.getCurrentTime() - bean.getUpdateTime() < MobileFlowManager.config.retryInterval * 1000 && bean.isCarrierData()) {
                        needAdd = true;
                    }

                    // The stored update time is in seconds, set at the end of this branch, so it
                    // is scaled by 1000 here. An initialized bean that is still within
                    // updateInterval, and needs no proration, is merged instead of replaced.
                    if (manager.flowBean.isInit() && bean.getUpdateTime() - manager.flowBean.getUpdateTime() * 1000 < MobileFlowManager.config.updateInterval * 1000 && !needAdd) {
                        manager.flowBean.update(bean);
                    } else {
                        manager.flowBean = bean;
                        if (needAdd) {
                            // Charges only the part of the last sampled usage that the server has
                            // not seen yet; e.g. delta 6000 bytes, data age 90000 ms,
                            // retryInterval 180 gives 6000 * 90000 / 180000 = 3000 bytes.
                            long delta = (manager.pendingFlowDelta) * (bean.getCurrentTime() - bean.getUpdateTime())
                                / (MobileFlowManager.config.retryInterval * 1000);
                            manager.flowBean.decreaseFlow(delta);
                        }
                        // Cleared so the same sample is not prorated again on the next response.
                        manager.pendingFlowDelta = 0;
                    }

                    manager.flowBean.setInitFlag(true);
                    // Times are stored in seconds from here on, while the server sends
                    // milliseconds.
                    manager.flowBean.setUpdateTime(bean.getCurrentTime() / 1000);
                    manager.flowBean.setCurrentTime(bean.getCurrentTime() / 1000);
                    // 每一天第一次打开开始加载提示标记
                    if (manager.refreshDay(manager.flowBean.getCurrentTime())) {
                        manager.loadTipFlags();
                    }
                    // For CMCC SIMs the server threshold chooses the check: 0 runs
                    // handleSyncAction(4) and 10 runs handleSyncAction(3). Any other value shows
                    // nothing.
                    if (SimUtils.isCmccSim(manager.context)) {
                        if (bean.threshold == 0) {
                            manager.handleSyncAction(4);
                        } else if (bean.threshold == 10) {
                            manager.handleSyncAction(3);
                        }
                    } else {
                        manager.refreshFlowNotification();
                    }
                } else {
                    // 非免流用户
                    manager.flowBean = bean;
                    manager.flowBean.setInitFlag(true);
                    // Drops any queued server query (1) and sampling tick (2), so polling stops
                    // for users without a package.
                    manager.handler.removeMessages(1);
                    manager.handler.removeMessages(2);
                }
                // Both branches save, so the next launch restores this state through
                // loadFlowState.
                manager.saveFlowData();
            } else {
                manager.scheduleFlowRetry();
            }
        }
    }

    @Override
    public void a(b_2<MobileFlowBean> call, Throwable t) {
        // Network or parsing failure takes the same backoff path as an empty body.
        manager.scheduleFlowRetry();
    }
}
