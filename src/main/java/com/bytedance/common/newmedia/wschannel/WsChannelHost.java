/*
 * Declares the host callbacks that WsChannelHostProxy forwards to: identifiers such as app key,
 * fpid and aid, enablement and debug flags, a config store, URI and port lookups, byte encoding,
 * and sinks for JSON events, outgoing messages and saved parameters.
 */
package com.bytedance.common.newmedia.wschannel;

import android.content.Context;
import android.net.Uri;

import com.bytedance.common.newmedia.wschannel.event.ConnectionEvent;
import com.bytedance.common.newmedia.wschannel.model.WsApi;
import com.bytedance.common.newmedia.wschannel.model.WsChannelMsg;

import java.util.List;

import org.json.JSONObject;

public interface WsChannelHost {

    public String getAppKey();

    public int getFpid();

    public boolean isEnabled(Context context);

    public String encodeBytes(byte[] bytes);

    public WsConfigStore getConfigStore(Context context);

    public Uri buildUri(Context context, String path, Class serviceClass);

    public int getPort(Context context);

    public int getAid(Context context);

    public void dispatchJson(ConnectionEvent event, JSONObject data);

    public void sendMessage(WsChannelMsg msg);

    public List<WsApi> getApis();

    public boolean isApiAllowed(String api);

    public boolean isDebug();

    public void saveParam(String key, String value);

}
