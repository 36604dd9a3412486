package com.ss.android.mediamaker.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the publish call. An unreadable answer counts as error -1.
 */
public class VideoPostEntity {
    private int errorCode = -1;

    public VideoPostEntity(String response) {
        if (response == null) {
            return;
        }
        try {
            errorCode = new JSONObject(response).optInt("err_no", -1);
        } catch (JSONException e) {
            errorCode = -1;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }
}
