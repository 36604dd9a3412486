/*
 * A feed entry that pairs an int type with a Media payload and keeps the id of the request that
 * returned it. It can be passed wherever a VideoTab is expected.
 */
package com.alvabex.feature.littlevideo.detail.entity;

import com.ss.android.module.video2.VideoTab;

import java.util.List;

public class FeedItem implements VideoTab {
    private String requestID;

    public interface Type {
        int MEDIA = 3;
    }

    private int mType;
    private Media mObject;
    private List<String> mTags;


    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public Media getObject() {
        return mObject;
    }

    public void setObject(Media object) {
        mObject = object;
    }


    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }
}
