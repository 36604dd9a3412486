/*
 * Fetches one short video's detail by POSTing its id as group_id to VIDEO_DETAIL and mapping the
 * raw reply with Gson into UgcDetailModel. Only VIDEO_DETAIL is read by the code here.
 */
package com.alvabex.feature.littlevideo.detail.entity;

import com.google.gson.Gson;
import com.alvabex.feature.littlevideo.detail.entity.Api.Api;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.UgcDetailModel;
import com.ss.android.http.legacy.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class SubmitVideoApi {
    
    private static final String VIDEO_ORDER = "https://short-video.api.example/hotsoon/item/upload/video/";

    private static final String UPLOAD_ITEM = "https://short-video.api.example/hotsoon/item/";
    
    private static final String VIDEO_DETAIL = "https://feed.api.example/ugc/video/v1/aweme/detail/info/";
    
    /**
     * Uses Api's unchecked executePost, so status_code is never verified. Gson maps the whole
     * reply rather than its "data" node, and a null or empty body makes fromJson return null.
     */
    public static UgcDetailModel getMediaDetail(String mediaId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("group_id", mediaId));
        String result = Api.executePost(VIDEO_DETAIL, params);
        return new Gson().fromJson(result, UgcDetailModel.class);
    }

}
