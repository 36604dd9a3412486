/*
 * Gives a network library the app services it calls back into. One instance is created lazily and
 * returned by getInstance. Its overrides forward to app-log error-code parsing, monitor reporting,
 * the multi-process preference store, a plugin-installed check and the application context, or
 * return fixed host strings. Three callbacks do nothing: two are empty and one returns null. The
 * typed getters read, and the map writer writes, through the same MultiProcessSharedProvider
 * preferences.
 */
package com.bytedance.article.common.api;

import android.content.Context;
import android.location.Address;

import com.bytedance.article.common.monitor.MonitorReporter;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.MultiProcessSharedProvider;

import java.util.Map;

import org.json.JSONObject;

public class NetDependencyImpl implements com.bytedance.ttnet.e {
    private static volatile NetDependencyImpl sInstance;

    /**
     * Uses double-checked locking: the unlocked null test skips the lock once the instance exists,
     * and the volatile field makes sure other threads see a fully built instance.
     */
    public static NetDependencyImpl getInstance() {
        if (sInstance == null) {
            synchronized (NetDependencyImpl.class) {
                if (sInstance == null) {
                    sInstance = new NetDependencyImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void a(final Context context, final String url, final String from) {

    }

    @Override
    public void a(Context context,JSONObject jsonObject) {

    }

    @Override
    public Address a(Context context) {
        return null;
    }

    @Override
    public String a(int i, String deviceId) {
        // The int argument is ignored, and -1 is always passed to LoginHelper.executeGet along
        // with the device id.
        return LoginHelper.executeGet(-1, deviceId);
    }

    @Override
    public int a(Throwable e, String[] strArr) {
        return AppLog.getHttpErrorCode(e, strArr);
    }

    @Override
    public void a(String reportName, JSONObject jSONObject) {
        MonitorReporter.reportJson(reportName, jSONObject);
    }

    @Override
    public int a(Context context, String key, int defVal) {
        return MultiProcessSharedProvider.getPreferences(context).getInt(key, defVal);
    }

    @Override
    public String b(Context context, String key, String defVal) {
        return MultiProcessSharedProvider.getPreferences(context).getString(key, defVal);
    }

    @Override
    public boolean c() {
        return PluginPackageManager.checkPluginInstalled("com.bytedance.common.plugin.cronet");
    }

    /**
     * Each entry is written with the putter that matches its runtime type. Values of any other
     * type, such as Double or null, are skipped. apply runs only for a non-null map. Any throwable
     * is swallowed, so a failed write is never reported to the caller.
     */
    @Override
    public void a(Context context, Map<String, ?> map) {
        try {
            MultiProcessSharedProvider.Editor edit = MultiProcessSharedProvider.edit(context);
            if (map != null) {
                for (Map.Entry<String, ?> next : map.entrySet()) {
                    Object value = next.getValue();
                    if (value instanceof Integer) {
                        edit.putInt(next.getKey(), ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        edit.putLong(next.getKey(), ((Long) value).longValue());
                    } else if (value instanceof Float) {
                        edit.putFloat(next.getKey(), ((Float) value).floatValue());
                    } else if (value instanceof Boolean) {
                        edit.putBoolean(next.getKey(), ((Boolean) value).booleanValue());
                    } else if (value instanceof String) {
                        edit.putString(next.getKey(), (String) value);
                    }
                }
                edit.apply();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public String[] d() {
        // Builds a new three-element array of fixed hosts on each call.
        return new String[]{"dm.portal.example", "dm.corp.example", "dm.cdn.example"};
    }

    @Override
    public String e() {
        return ".apihost.example";
    }

    @Override
    public String f() {
        return "ib";
    }

    @Override
    public Context b() {
        return BaseApplication.getInstance();
    }
}
