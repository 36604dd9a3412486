/*
 * Handler for one channel service id: it lists the method ids it serves and receives decoded
 * payloads.
 */
package com.ss.android.newmedia.wschannel;

import com.bytedance.common.newmedia.wschannel.model.WsChannelMsg;

import java.util.List;

public interface WsServiceHandler {
    public int getService();
    public List<Integer> getMethods();
    public void onMessage(WsChannelMsg msg, int wsChannalMethod, String payloadContent);
}
