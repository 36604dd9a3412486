package com.ss.android.mediamaker.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the title check: status 1 asks the user to confirm the title (statusTips says why),
 * 2 accepts it.
 */
public class SpammerEntity {
    @SerializedName("err_no")
    private int errorCode;
    @SerializedName("status")
    private int status;
    @SerializedName("status_tips")
    private String statusTips;

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusTips() {
        return statusTips;
    }
}
