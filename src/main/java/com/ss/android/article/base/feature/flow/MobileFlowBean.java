package com.ss.android.article.base.feature.flow;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * The carrier package state as the flow server reports it and as it is stored between starts
 * (JSON, field names as the server sends them). flow is the remaining volume in KB.
 */
public class MobileFlowBean {
    private static final Gson GSON = new Gson();

    boolean is_order_flow;
    boolean is_support;
    boolean is_carrier_data;
    long flow;
    long current_time;
    long update_time;
    /** Cmcc packages: 10 near the limit, 0 used up. */
    public int threshold = -1;
    public String flow_reminder_msg;
    public String order_flow_button;
    private transient boolean initFlag;

    /** The stored bean, or null for an empty or unreadable value. */
    public static MobileFlowBean init(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, MobileFlowBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    public boolean isOrderFlow() {
        return is_order_flow;
    }

    public void setIsOrderFlow(boolean orderFlow) {
        is_order_flow = orderFlow;
    }

    public boolean isSupport() {
        return is_support;
    }

    public void setSupport(boolean support) {
        is_support = support;
    }

    /** The reply was measured by the carrier itself, not estimated by the server. */
    public boolean isCarrierData() {
        return is_carrier_data;
    }

    public long getFlow() {
        return flow;
    }

    /** Sets the remaining volume from a byte count. */
    public void updateFlow(long bytes) {
        flow = Math.max(0L, bytes / 1024);
    }

    /** Takes off the bytes used since the last count; never below 0. */
    public void decreaseFlow(long bytes) {
        if (bytes > 0) {
            flow = Math.max(0L, flow - bytes / 1024);
        }
    }

    public long getCurrentTime() {
        return current_time;
    }

    public void setCurrentTime(long time) {
        current_time = time;
    }

    public long getUpdateTime() {
        return update_time;
    }

    public void setUpdateTime(long time) {
        update_time = time;
    }

    public boolean isInit() {
        return initFlag;
    }

    public void setInitFlag(boolean init) {
        initFlag = init;
    }

    /** Takes the server's state, keeping the locally counted volume when it is the lower one. */
    public void update(MobileFlowBean bean) {
        if (bean == null) {
            return;
        }
        is_order_flow = bean.is_order_flow;
        is_support = bean.is_support;
        is_carrier_data = bean.is_carrier_data;
        flow = Math.min(flow, bean.flow);
        threshold = bean.threshold;
        flow_reminder_msg = bean.flow_reminder_msg;
        order_flow_button = bean.order_flow_button;
        current_time = bean.current_time;
    }
}
