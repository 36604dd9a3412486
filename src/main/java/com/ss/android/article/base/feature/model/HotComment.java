/*
 * Hot comment entry parsed from a JSON object with user name, user id, comment id and text.
 */
package com.ss.android.article.base.feature.model;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.storage.database.DBData;

import org.json.JSONObject;

@DBData
public class HotComment {

    private static final String KEY_USERNAME = "user_name";
    private static final String KEY_USERID = "user_id";
    private static final String KEY_TEXT = "text";
    private static final String KEY_ID = "id";

    public String mName;
    public long mUserId;
    public long mCommentId;
    public String mCommentContents;

    /**
     * 解析json，填充数据
     *
     * @param jsonObject
     */
    public boolean parseFromJSObject(JSONObject jsonObject) {
        boolean isValid = false;
        if (jsonObject != null) {
            mName = jsonObject.optString(KEY_USERNAME);
            mUserId = jsonObject.optLong(KEY_USERID);
            mCommentId = jsonObject.optLong(KEY_ID);
            mCommentContents = jsonObject.optString(KEY_TEXT);
            // Valid only when the name and text are non-empty and both ids are non-zero. Fields
            // are still assigned from the JSON when the result is false, and a null object leaves
            // them unchanged.
            isValid = !StringUtils.isEmpty(mName) &&
                    mUserId != 0 &&
                    mCommentId != 0 &&
                    !StringUtils.isEmpty(mCommentContents);
        }
        return isValid;
    }
}
