/*
 * Lazily shared singleton that passes the video-detail request to ApiExecutor together with the
 * caller's Handler and the code MESSAGE_WHAT_GET_VIDEO_DETAIL. The upload and order codes are
 * declared alongside so a Handler can tell the result kinds apart.
 */
package com.alvabex.feature.littlevideo.detail.entity;

import android.os.Handler;

import com.alvabex.feature.littlevideo.detail.ApiExecutor;

import java.util.concurrent.Callable;

public class ShortVideoManager {

    public static final int MESSAGE_WHAT_UPLOAD_VIDEO = 111;

    public static final int MESSAGE_WHAT_GET_VIDEO_ORDER = 112;

    public static final int MESSAGE_WHAT_GET_VIDEO_DETAIL = 113;

    /**
     * Created once in the static block below; getInstance simply returns this field.
     */
    public static ShortVideoManager sShortVideoManager;


    static {
        sShortVideoManager = new ShortVideoManager();
    }

    public static ShortVideoManager getInstance() {
        return sShortVideoManager;
    }


    /**
     * The id is sent as the group_id parameter, and whatever SubmitVideoApi.getMediaDetail returns
     * is the Callable's result handed to ApiExecutor.
     */
    public void getVideoDetail(final Handler handler, final String id) {
        ApiExecutor.getInstance().execute(handler, new Callable() {
            @Override
            public Object call() {
                return SubmitVideoApi.getMediaDetail(id);
            }
        }, MESSAGE_WHAT_GET_VIDEO_DETAIL);
    }



}
