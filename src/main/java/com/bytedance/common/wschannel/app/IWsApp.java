package com.bytedance.common.wschannel.app;

import android.os.Parcelable;

import com.bytedance.common.wschannel.model.WsComponent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** An app registered with the push channel: its ids, connection parameters and components. */
public interface IWsApp extends Parcelable {
    String getDeviceId();

    int getAppId();

    String getInstallId();

    /** Query parameters of the connection. */
    Map<String, String> getParams();

    Map<String, String> getHeaders();

    List<WsComponent> getComponentList();

    JSONObject toJson() throws JSONException;
}
