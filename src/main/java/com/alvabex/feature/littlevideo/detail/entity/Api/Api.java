/*
 * Wraps LoginHelper's GET, POST and file-upload calls and turns the JSON reply into typed objects.
 * Each typed request method sends the request and then passes the body to processResponse. That
 * method checks that the body is non-empty, has a "data" key and has a status_code of 0, then
 * hands "data" and "extra" to a Parser. The two Gson-backed parsers map either one object or each
 * array element onto a given class, and the executeXxxJSONObject/JSONArray helpers just pair a
 * request with one of them. The untyped overloads return the raw body with none of these checks,
 * and isSuccess reads a separate "message" field instead of status_code.
 */
package com.alvabex.feature.littlevideo.detail.entity.Api;

import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.google.gson.Gson;
import com.ss.android.http.legacy.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api {
    public static final String API_HOST_HS = "short-video.api.example";
    
    public static final String API_URL_PREFIX_I = "https://"+API_HOST_HS;
    
    
    public static final String API_TOUTIAO = "https://feed.api.example";


    /**
     * The first LoginHelper argument is fixed at 0; every failure from the request, the JSON
     * parse, the checks or the parser reaches the caller as an Exception.
     */
    public static <T> T executePost(String serverUrl, List<NameValuePair> params ,Parser<T> parser) throws Exception {
        String responseBody = LoginHelper.doPost(0, serverUrl , params);
        return processResponse(responseBody, parser);
    }
    
    /**
     * Returns the reply body exactly as received, so the caller must parse it and check
     * status_code or message itself.
     */
    public static String executePost(String serverUrl, List<NameValuePair> params) {
        return LoginHelper.doPost(0, serverUrl , params);
    }
    
    
    /**
     * Uploads the file at filePath under the form field name "file"; unlike the other calls, type
     * is forwarded as LoginHelper's first argument instead of 0.
     */
    public static <T> T executePostFile(String serverUrl,int type ,String filePath  ,Parser<T> parser) throws Exception {
        String responseBody = LoginHelper.doPostFile(type, serverUrl , "file", filePath);
        return processResponse(responseBody, parser);
    }
    

    /**
     * Raw body with no validation, as with the untyped executePost.
     */
    public static String executeGet(String serverUrl) {
        return LoginHelper.doGet(0, serverUrl);
    }
    

    public static <T> T executeGet(String serverUrl, Parser<T> parser) throws Exception {
        String responseBody = LoginHelper.doGet(0, serverUrl);
        return processResponse(responseBody, parser);
    }

    /**
     * The checks run in a fixed order: empty body, then missing "data", then status_code. For
     * example, {"data":{},"status_code":3} fails with "api service exception3". A null parser
     * still runs every check and then returns null.
     */
    private static <T> T processResponse(String responseBody, Parser<T> parser) throws Exception {
        if (StringUtils.isEmpty(responseBody)) {
            throw new Exception("response is empty");
        }

        // A body that is not a JSON object makes this constructor throw JSONException, which
        // propagates.
        JSONObject json = new JSONObject(responseBody);
        // 如果没有data报文体
        if (!json.has("data")) {
            throw new Exception("no data");
        }

        if (!isApiSucess(json)) {
            json.optJSONObject("data");
            throw new Exception("api service exception" + json.opt("status_code"));
        }

        // opt returns null for an absent key, so a parser may receive null extra, and null data
        // only when "data" is mapped to nothing.
        return parser == null ? null : parser.parse(json.opt("data"), json.opt("extra"));
    }

    /**
     * Receives the raw org.json values of "data" and "extra" (JSONObject, JSONArray, primitive or
     * null) and may throw to reject them.
     */
    public interface Parser<T> {
        T parse(Object data, Object extra) throws Exception;
    }

    /**
     * 获取data节点的内容，并转换成为{@link Class<T>}类型
     */
    public static class JSONObjectDataParser<T> implements Parser<T> {

        /**
         * Target type passed to Gson for the whole data object.
         */
        private Class<T> mClass;

        public JSONObjectDataParser(Class<T> classOfT) {
            mClass = classOfT;
        }

        @Override
        public T parse(Object data, Object extra) throws Exception {
            // An array or primitive data value is rejected here, so array replies need
            // JSONArrayDataParser.
            if (!(data instanceof JSONObject)) {
                throw new Exception("ResponseWrongFormatException");
            } else {
                return new Gson().fromJson(data.toString(), mClass);
            }
        }
    }

    /**
     * 检查API请求是否成功<br>
     * 定义为{@code json["status_code"] == 0}
     */
    public static boolean isApiSucess(JSONObject json) {
        // A missing status_code counts as failure even though optInt would yield 0 for it; a null
        // object also counts as failure.
        return json != null && json.has("status_code") && json.optInt("status_code") == 0;
    }

    /**
     * 获取data节点的内容，并转换成为{@link List<T>}类型
     */
    public static class JSONArrayDataParser<T> implements Parser<List<T>> {
        private Class<T> mClass;

        public JSONArrayDataParser(Class<T> classOfT) {
            mClass = classOfT;
        }

        @Override
        public List<T> parse(Object data, Object extra) throws Exception {
            // Anything other than a JSONArray is rejected; an empty array yields an empty list.
            if (!(data instanceof JSONArray)) {
                throw new Exception("ResponseWrongFormatException");
            } else {
                JSONArray array = (JSONArray) data;
                List<T> list = new ArrayList<T>();
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    // Each element is re-serialised with toString and mapped on its own, so list
                    // order matches array order.
                    list.add(gson.fromJson(array.get(i).toString(), mClass));
                }
                return list;
            }
        }
    }

    /**
     * Convenience for a GET whose data is a single object mapped to c.
     */
    public static <T> T executeGetJSONObject(String serverUrl, Class<T> c) throws Exception {
        return executeGet(serverUrl, new JSONObjectDataParser<T>(c));
    }

    /**
     * Convenience for a GET whose data is an array, each element mapped to c.
     */
    public static <T> List<T> executeGetJSONArray(String serverUrl, Class<T> c) throws Exception {
        return executeGet(serverUrl, new JSONArrayDataParser<T>(c));
    }

    public static <T> T executePostJSONObject(String serverUrl, List<NameValuePair> params,
            Class<T> c) throws Exception {
        return executePost(serverUrl, params, new JSONObjectDataParser<T>(c));
    }

    public static <T> T  executePostFileSONObject(String serverUrl,int type ,String filePath   ,Class<T> c) throws Exception {
        return executePostFile(serverUrl, type, filePath, new JSONObjectDataParser<T>(c));
    }


    
    /**
     * 判断请求是否成功，即message为success
     */
    public static boolean isSuccess(String json) {
        // Returns true only when "message" is exactly "success"; unparseable input is printed and
        // yields false.
        boolean result = false;
        try {
            JSONObject eventRes = new JSONObject(json);
            if (eventRes != null && eventRes.has("message")) {
                result = TextUtils.equals(eventRes.optString("message"), "success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Same check on an already parsed object; null or a missing "message" gives false.
     */
    public static boolean isSuccess(JSONObject eventRes) {
        boolean result = false;
        try {
            if (eventRes != null && eventRes.has("message")) {
                result = TextUtils.equals(eventRes.optString("message"), "success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
