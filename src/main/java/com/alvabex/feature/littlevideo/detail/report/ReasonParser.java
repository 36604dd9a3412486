package com.alvabex.feature.littlevideo.detail.report;

import android.text.TextUtils;

import com.alvabex.feature.littlevideo.detail.report.model.ReportReason;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ReasonParser {

    /**
     * Reads a JSON array of report reasons; null when the text is empty or not such an array.
     */
    public static List<ReportReason> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<ReportReason>>() {
            }.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
