package com.alvabex.fantasy.common.wschannel.model;

/** The wire frame of the push channel: the same Frame as the main channel's. */
public interface WsChannelProtocol extends com.bytedance.common.wschannel.model.WsChannelProtocol {
}
