package com.alvabex.fantasy.common.wschannel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A (service, method) pair whose frames the app wants delivered.
 */
public class FantasyChannelApi implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<FantasyChannelApi> CREATOR = new FantasyChannelApiCreator();

    int service;
    int method;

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
}
