/*
 * Parcelable pair of service and method integers. writeToParcel writes service then method, and
 * CREATOR reads them back in that same order, so the two must change together.
 */
package com.bytedance.common.newmedia.wschannel.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A service and method of push messages that a component accepts. */
public class WsApi implements Parcelable {
    public int service;
    public int method;

    /**
     * Leaves both fields 0; CREATOR builds with it and then fills the fields from the parcel.
     */
    public WsApi() {
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(service);
        dest.writeInt(method);
    }

    public static final Creator<WsApi> CREATOR = new Creator<WsApi>() {
        @Override
        public WsApi createFromParcel(Parcel in) {
            WsApi api = new WsApi();
            api.service = in.readInt();
            api.method = in.readInt();
            return api;
        }

        @Override
        public WsApi[] newArray(int size) {
            return new WsApi[size];
        }
    };
}
