package com.alvabex.fantasy.common.wschannel.model;

import android.os.Parcelable;

import com.bytedance.common.newmedia.wschannel.model.WsApi;

/**
 * A (service, method) pair whose frames the app wants delivered.
 */
public class FantasyChannelApi extends WsApi {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<FantasyChannelApi> CREATOR = new FantasyChannelApiCreator();
}
