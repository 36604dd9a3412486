/*
 * Holds one report reason: a numeric type and its display text. Gson maps them from the JSON keys
 * reason_type and text.
 */
package com.alvabex.feature.littlevideo.detail.report.model;

import com.google.gson.annotations.SerializedName;

public class ReportReason {
    @SerializedName("reason_type")
    private int reasonType;
    @SerializedName("text")
    private String text;

    /**
     * Gives Gson a no-argument constructor to call before it fills the fields when deserializing.
     */
    public ReportReason(){

    }
    public ReportReason(int reasonType,String text){
        this.reasonType = reasonType;
        this.text = text;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
