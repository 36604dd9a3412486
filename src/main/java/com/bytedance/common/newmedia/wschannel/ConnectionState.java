package com.bytedance.common.newmedia.wschannel;

/** State of the push channel connection; its ordinal is the "state" sent with connection info. */
public enum ConnectionState {
    CONNECTION_UNKNOWN, CONNECTING, CONNECT_FAILED, CONNECT_CLOSED, CONNECTED;

    public static ConnectionState fromValue(int value) {
        ConnectionState[] all = values();
        return value >= 0 && value < all.length ? all[value] : CONNECTION_UNKNOWN;
    }
}
