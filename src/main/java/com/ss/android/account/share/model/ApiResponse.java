/*
 * Gson envelope for API replies. data holds the payload, and isSuccess is true only when message
 * is exactly "success"; a null message counts as failure.
 */
package com.ss.android.account.share.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {

    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return message != null && message.equals("success");
    }
}
