/*
 * Connection phases of the channel, reported to the host through ChannelManager.
 */
package com.alvabex.fantasy.common.wschannel.model;

public enum FantasyConnectionState {
    CONNECTION_UNKNOWN,
    CONNECTING,
    CONNECT_FAILED,
    CONNECT_CLOSED,
    CONNECTED
}
