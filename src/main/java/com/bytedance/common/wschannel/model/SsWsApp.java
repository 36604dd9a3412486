/*
 * Holds one app's registration: params, headers and components, plus device, install and app ids
 * read from the params. Instances come only from Builder, either from maps or from the JSON that
 * toJson produces. toJson writes params, headers and components; the parcel carries the same three
 * in that order. Both readers rebuild through Builder.setParams, which derives the ids again.
 */
package com.bytedance.common.wschannel.model;

import android.os.Parcel;

import com.bytedance.common.wschannel.app.IWsApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The app's registration with the push channel; kept as JSON by the channel service. */
public class SsWsApp implements IWsApp {
    /**
     * 0 unless params hold an "app_id" that parses as an int.
     */
    private int appId;
    private String deviceId = "";
    private String installId = "";
    private Map<String, String> params = new LinkedHashMap<>();
    private Map<String, String> headers = new LinkedHashMap<>();
    private List<WsComponent> components = new ArrayList<>();

    /**
     * Package-private, so code outside this package builds instances through Builder.
     */
    SsWsApp() {
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int getAppId() {
        return appId;
    }

    @Override
    public String getInstallId() {
        return installId;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public List<WsComponent> getComponentList() {
        return components;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("params", new JSONObject(params));
        json.put("headers", new JSONObject(headers));
        JSONArray list = new JSONArray();
        for (WsComponent c : components) {
            list.put(c.toJson());
        }
        json.put("components", list);
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SsWsApp)) {
            return false;
        }
        try {
            // Apps are equal when their JSON text matches; if either fails to serialize they count
            // as unequal.
            return toJson().toString().equals(((SsWsApp) o).toJson().toString());
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Equal JSON means equal params, so equal apps yield the same ids and hash; e.g. device_id
        // "d1", app_id "13", install_id "i1" hash "d1_13_i1".
        return (deviceId + "_" + appId + "_" + installId).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads params, headers and components in this order, so both must change
        // together.
        dest.writeMap(params);
        dest.writeMap(headers);
        dest.writeTypedList(components);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<SsWsApp> CREATOR = new Creator<SsWsApp>() {
        @Override
        public SsWsApp createFromParcel(Parcel in) {
            // Rebuilding through setParams restores the ids, which are not in the parcel.
            Builder b = new Builder();
            Map<String, String> p = new LinkedHashMap<>();
            in.readMap(p, SsWsApp.class.getClassLoader());
            Map<String, String> h = new LinkedHashMap<>();
            in.readMap(h, SsWsApp.class.getClassLoader());
            return b.setParams(p).setHeaders(h).setComponents(in.createTypedArrayList(WsComponent.CREATOR)).build();
        }

        @Override
        public SsWsApp[] newArray(int size) {
            return new SsWsApp[size];
        }
    };

    public static class Builder {
        /**
         * build returns this same instance, so setter calls after build change an app already
         * handed out.
         */
        private final SsWsApp app = new SsWsApp();

        /** The ids come from the params "device_id", "app_id" and "install_id". */
        public Builder setParams(Map<String, String> params) {
            // Copies the caller's map, so later changes to it do not reach the app; null gives an
            // empty map.
            app.params = params != null ? new LinkedHashMap<>(params) : new LinkedHashMap<String, String>();
            String deviceId = app.params.get("device_id");
            String installId = app.params.get("install_id");
            app.deviceId = deviceId != null ? deviceId : "";
            app.installId = installId != null ? installId : "";
            try {
                // A missing or non-numeric app_id makes parseInt throw, leaving 0: {"app_id":"13"}
                // gives 13, {"app_id":"abc"} gives 0.
                app.appId = Integer.parseInt(app.params.get("app_id"));
            } catch (Exception e) {
                app.appId = 0;
            }
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            app.headers = headers != null ? new LinkedHashMap<>(headers) : new LinkedHashMap<String, String>();
            return this;
        }

        public Builder setComponents(List<WsComponent> components) {
            app.components = components != null ? new ArrayList<>(components) : new ArrayList<WsComponent>();
            return this;
        }

        /**
         * A null json gives an app with empty maps and list, ids "" and app id 0; array entries
         * that are not objects are skipped.
         */
        public SsWsApp fromJson(JSONObject json) {
            if (json != null) {
                setParams(toMap(json.optJSONObject("params")));
                setHeaders(toMap(json.optJSONObject("headers")));
                List<WsComponent> list = new ArrayList<>();
                JSONArray array = json.optJSONArray("components");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    if (o != null) {
                        list.add(WsComponent.fromJson(o));
                    }
                }
                setComponents(list);
            }
            return build();
        }

        public SsWsApp build() {
            return app;
        }

        /**
         * optString turns non-string values into their text, so a JSON number 13 becomes "13"; a
         * null json gives an empty map.
         */
        private static Map<String, String> toMap(JSONObject json) {
            Map<String, String> map = new LinkedHashMap<>();
            if (json != null) {
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    map.put(k, json.optString(k));
                }
            }
            return map;
        }
    }
}
