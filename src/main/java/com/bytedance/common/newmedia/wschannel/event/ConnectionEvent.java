package com.bytedance.common.newmedia.wschannel.event;

import com.bytedance.common.newmedia.wschannel.ConnectionState;

/** A change of the push channel connection, as the channel service reports it. */
public class ConnectionEvent {
    public final ConnectionState connectionState;
    public final int type;
    public final String url;

    public ConnectionEvent(ConnectionState connectionState, int type, String url) {
        this.connectionState = connectionState;
        this.type = type;
        this.url = url;
    }
}
