/*
 * Turns a track-URL value from JSON, either a single string or a JSON array, into a list of URLs,
 * writing the raw text into an optional one-slot out array. It matches BaseAd.parseTrackUrl except
 * that emptiness is checked with TextUtils.
 */
package com.ss.android.ad.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TrackUrlParser {
    /**
     * Null input, other types, empty arrays, arrays of only empty strings and any exception give
     * null with the out slot left null; a lone string is returned even if empty.
     */
    public static List<String> parseTrackUrl(Object trackUrlObj, String[] resultUrlStr) {
        if(resultUrlStr != null && resultUrlStr.length > 0) {
            resultUrlStr[0] = null;
        }
        if(trackUrlObj == null) {
            return null;
        }
        try {
            if(trackUrlObj instanceof String) {
                List<String> trackUrls = new ArrayList<>();
                String trackUrlStr = (String) trackUrlObj;
                trackUrls.add(trackUrlStr);
                if(resultUrlStr != null && resultUrlStr.length > 0) {
                    resultUrlStr[0] = trackUrlStr;
                }
                return trackUrls;
            } else if(trackUrlObj instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) trackUrlObj;
                int length = jsonArray.length();
                if(length == 0) {
                    return null;
                }
                List<String> trackUrls = new ArrayList<>();
                for(int i = 0; i < length; i++) {
                    String url = jsonArray.getString(i);
                    if(!TextUtils.isEmpty(url)) {
                        trackUrls.add(url);
                    }
                }
                if(!trackUrls.isEmpty()) {
                    if(resultUrlStr != null && resultUrlStr.length > 0) {
                        resultUrlStr[0] = jsonArray.toString();
                    }
                    return trackUrls;
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }
}
