/*
 * Sends item actions to the server: deleting an item, reporting a dislike, and setting or
 * cancelling a digg. Digg calls post a group_id form field and turn the JSON reply into a boolean
 * through Api.isSuccess, returning false on any exception. Dislikes go into a JSON action list
 * that is posted gzip-compressed.
 */
package com.alvabex.feature.littlevideo.detail;

import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.NetworkUtils;
import com.alvabex.feature.littlevideo.detail.entity.Api.Api;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.http.legacy.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemActionApi {

    public static long deleteItem(long id) throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The id is formatted into the path with %d. The response is ignored and any exception
        // reaches the caller, so a returned id only means the request did not throw.
        String url = String.format("http://items.example/video/item/%d/_delete/", id);
        Api.executePostJSONObject(url, params, null);
        return id;
    }

    public static long dislikeItem(long id, String source) {
        // Only the "detail" source uploads; any other source, null included, returns the id
        // without a request. The upload's outcome is not reported either way.
        if (TextUtils.equals(source, "detail")) {
            JSONArray action = buildDislikeActions(id);
            uploadActions(action);
        }
        return id;
    }

    private static boolean uploadActions(JSONArray action) {
        boolean res = false;
        // A null or empty array returns false without making a request.
        if (action != null && action.length() > 0) {
            JSONObject params = new JSONObject();
            try {
                params.put("actions", action);
                // time_sync is included only when AppLog supplies one.
                JSONObject t = AppLog.getInstance(BaseApplication.getInstance()).getTimeSync();
                if (t != null) {
                    params.put("time_sync", t);
                }
                params.put("dislike_source", "1");
                // The body is UTF-8 JSON, posted gzip-compressed with a JSON content type.
                byte[] data = params.toString().getBytes("UTF-8");
                String resJson = LoginHelper.postData(-1, "http://service.example/user_data/batch_action/",
                        data, NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
                // A null or empty reply, an unparsable reply or any thrown error leaves the result
                // false.
                if (resJson != null && resJson.length() != 0) {
                    JSONObject resJobj = new JSONObject(resJson);
                    res = Api.isSuccess(resJobj);
                }
            } catch (Throwable t) {
                // Ignore
            }
        }
        return res;
    }

    private static JSONArray buildDislikeActions(long itemId) {
        JSONArray actions = new JSONArray();
        // The timestamp is in seconds since the epoch, not milliseconds.
        long timestamp = System.currentTimeMillis() / 1000;
        JSONObject item = new JSONObject();
        // If a put fails, the item is never appended, so the array stays empty and uploadActions
        // skips the request.
        try {
            item.put("action", "dislike");
            item.put("type", 1);
            item.put("id", itemId);
            item.put("item_id", itemId);
            item.put("aggr_type", 1);
            item.put("timestamp", timestamp);
            item.put("filter_words", "");
            actions.put(item);
        } catch (JSONException ex) {
            // Ignore
        }
        return actions;
    }

    /**
     * "1" digs, as DiggController and DiggTask send it. Any other value, null included, cancels.
     */
    public static boolean updateDigg(long groupId, String value) {
        boolean result = false;
        if (TextUtils.equals(value, "1")) {
            result = digg(groupId);
        } else {
            result = cancelDigg(groupId);
        }
        return result;
    }

    public static boolean cancelDigg(long groupId) {
        boolean result = false;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new NameValuePair("group_id", groupId + ""));
            // A reply that is not JSON throws into the catch and yields false.
            JSONObject obj = new JSONObject(Api.executePost("http://service.example/ugc/video/v1/digg/cancel/", params));
            result = Api.isSuccess(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean digg(long groupId) {
        boolean result = false;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new NameValuePair("group_id", groupId + ""));
            // Same request shape as cancelDigg, sent to the digg endpoint; returns true only when
            // Api.isSuccess accepts the reply.
            JSONObject obj = new JSONObject(Api.executePost("http://service.example/ugc/video/v1/digg/digg/", params));
            result = Api.isSuccess(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
