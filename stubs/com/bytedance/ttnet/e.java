// Stand-in for the maker's network client (not served): what the app supplies to the client (NetworkInit.setDepend).
package com.bytedance.ttnet;

import android.content.Context;
import android.location.Address;

import org.json.JSONObject;

import java.util.Map;

public interface e {
    void a(Context context, String url, String from);

    void a(Context context, JSONObject json);

    Address a(Context context);

    String a(int type, String deviceId);

    int a(Throwable e, String[] remoteIp);

    void a(String reportName, JSONObject json);

    int a(Context context, String key, int defValue);

    String b(Context context, String key, String defValue);

    boolean c();

    void a(Context context, Map<String, ?> values);

    String[] d();

    String e();

    String f();

    Context b();
}
