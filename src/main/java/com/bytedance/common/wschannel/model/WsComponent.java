/*
 * Names one app service and the APIs it accepts, and carries them in two forms: JSON for
 * SsWsApp.toJson and fromJson, and a Parcel for SsWsApp's parcel. The component name is stored
 * flattened as text in JSON and as a Parcelable in the parcel. Each API keeps only its service and
 * method numbers.
 */
package com.bytedance.common.wschannel.model;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.newmedia.wschannel.model.WsApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A service of the app that receives push messages for the APIs it accepts. */
public class WsComponent implements Parcelable {
    private ComponentName componentName;
    private List<WsApi> acceptApis = new ArrayList<>();

    public WsComponent() {
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public void setComponentName(ComponentName componentName) {
        this.componentName = componentName;
    }

    public List<WsApi> getAcceptApis() {
        return acceptApis;
    }

    public void setAcceptApis(List<WsApi> acceptApis) {
        this.acceptApis = acceptApis;
    }

    /**
     * Package-private, used by SsWsApp when it serializes its component list.
     */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // A null component name is written as "", which fromJson turns back into null, since
        // unflattenFromString returns null for text without a '/'.
        json.put("component", componentName != null ? componentName.flattenToString() : "");
        JSONArray apis = new JSONArray();
        // A null list, possible after setAcceptApis(null) or a parcel round-trip, writes an empty
        // "apis" array.
        if (acceptApis != null) {
            for (WsApi api : acceptApis) {
                apis.put(new JSONObject().put("service", api.getService()).put("method", api.getMethod()));
            }
        }
        json.put("apis", apis);
        return json;
    }

    static WsComponent fromJson(JSONObject json) {
        WsComponent c = new WsComponent();
        c.componentName = ComponentName.unflattenFromString(json.optString("component"));
        JSONArray apis = json.optJSONArray("apis");
        for (int i = 0; apis != null && i < apis.length(); i++) {
            JSONObject o = apis.optJSONObject(i);
            if (o != null) {
                WsApi api = new WsApi();
                // Missing "service" or "method" keys read as 0.
                api.setService(o.optInt("service"));
                api.setMethod(o.optInt("method"));
                c.acceptApis.add(api);
            }
        }
        return c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel: component name first, then the API list.
        dest.writeParcelable(componentName, flags);
        dest.writeTypedList(acceptApis);
    }

    public static final Creator<WsComponent> CREATOR = new Creator<WsComponent>() {
        @Override
        public WsComponent createFromParcel(Parcel in) {
            WsComponent c = new WsComponent();
            c.componentName = in.readParcelable(ComponentName.class.getClassLoader());
            // createTypedArrayList returns null when a null list was written, so acceptApis can be
            // null after unparcelling.
            c.acceptApis = in.createTypedArrayList(WsApi.CREATOR);
            return c;
        }

        @Override
        public WsComponent[] newArray(int size) {
            return new WsComponent[size];
        }
    };
}
