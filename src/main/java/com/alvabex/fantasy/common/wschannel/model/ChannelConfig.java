/*
 * An immutable, Parcelable set of channel settings that is passed across process boundaries to the
 * channel service. Instances come only from Builder, which rejects empty identifiers and URLs as
 * they are set, removes duplicate APIs and URLs, and checks the required fields in build. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.alvabex.fantasy.common.wschannel.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelConfig implements Parcelable {

    /**
     * Unparcelling goes through ChannelConfigCreator, which calls the Parcel constructor.
     */
    public final static Parcelable.Creator<ChannelConfig> CREATOR = new ChannelConfigCreator();
    public final String appKey;
    public final int fpid;
    public final List<FantasyChannelApi> channelApis;
    public final List<String> fantasyUrls;
    public final int appId;
    public final String deviceId;
    public final String installId;
    public final String sessionId;
    public final int versionCode;

    /**
     * The lists are the builder's own instances, not copies, so a builder used again after build
     * shares them with this config.
     */
    private ChannelConfig(ChannelConfig.Builder builder) {
        this.appKey = builder.appKey;
        this.fpid = builder.fpid;
        this.channelApis = builder.channelApis;
        this.fantasyUrls = builder.fantasyUrls;
        this.appId = builder.appId;
        this.deviceId = builder.deviceId;
        this.installId = builder.installId;
        this.sessionId = builder.sessionId;
        this.versionCode = builder.versionCode;
    }

    /**
     * Must read fields in the same sequence and with the same types as writeToParcel, otherwise
     * every later field is shifted.
     */
    protected ChannelConfig(Parcel parcel) {
        appKey = parcel.readString();
        fpid = parcel.readInt();
        channelApis = parcel.createTypedArrayList(FantasyChannelApi.CREATOR);
        fantasyUrls = parcel.createStringArrayList();
        appId = parcel.readInt();
        deviceId = parcel.readString();
        installId = parcel.readString();
        sessionId = parcel.readString();
        versionCode = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appKey);
        dest.writeInt(fpid);
        dest.writeTypedList(channelApis);
        dest.writeStringList(fantasyUrls);
        dest.writeInt(appId);
        dest.writeString(deviceId);
        dest.writeString(installId);
        dest.writeString(sessionId);
        dest.writeInt(versionCode);
    }


    public static class Builder {
        String appKey;
        int fpid;
        List<FantasyChannelApi> channelApis = new ArrayList<>();
        List<String> fantasyUrls = new ArrayList<>();
        int appId;
        String deviceId;
        String installId;
        String sessionId;
        int versionCode;

        public Builder() {
        }

        /**
         * Rejects null or "" at once, so the error points at the bad call rather than at build.
         */
        public Builder appKey(String appKey) {
            if (TextUtils.isEmpty(appKey)) {
                throw new IllegalArgumentException("appkey empty");
            }
            this.appKey = appKey;
            return this;
        }

        public Builder fpid(int fpid) {
            this.fpid = fpid;
            return this;
        }

        /**
         * Duplicates are matched on the service and method pair, so calling addChannelApi(5, 1)
         * twice keeps a single entry.
         */
        public Builder addChannelApi(int service, int method) {
            for (FantasyChannelApi channelApi : channelApis) {
                if (channelApi.getService() == service && channelApi.getMethod() == method) {
                    return this;
                }
            }
            FantasyChannelApi channelApi = new FantasyChannelApi();
            channelApi.setService(service);
            channelApi.setMethod(method);
            channelApis.add(channelApi);
            return this;
        }

        /**
         * Duplicate URLs are detected with String equality, and a repeated URL is ignored.
         */
        public Builder addFantasyUrl(String fantasyUrl) {
            if (TextUtils.isEmpty(fantasyUrl)) {
                throw new IllegalArgumentException("url empty");
            }
            if (!fantasyUrls.contains(fantasyUrl)) {
                fantasyUrls.add(fantasyUrl);
            }
            return this;
        }

        public Builder appId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder deviceId(String deviceId) {
            if (TextUtils.isEmpty(deviceId)) {
                throw new IllegalArgumentException("device id empty");
            }
            this.deviceId = deviceId;
            return this;
        }

        public Builder installId(String installId) {
            if (TextUtils.isEmpty(installId)) {
                throw new IllegalArgumentException("install id empty");
            }
            this.installId = installId;
            return this;
        }

        /**
         * Not validated here or in build, so the session id may be null or empty.
         */
        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        /**
         * Requires appKey, deviceId, installId, at least one channel API and at least one URL.
         * fpid, appId and versionCode default to 0 when never set.
         */
        public ChannelConfig build() {
            if (TextUtils.isEmpty(appKey)
                    || TextUtils.isEmpty(deviceId)
                    || TextUtils.isEmpty(installId)
                    || channelApis.isEmpty()
                    || fantasyUrls.isEmpty()) {
                throw new IllegalArgumentException("config empty");
            }
            return new ChannelConfig(this);
        }
    }

}
