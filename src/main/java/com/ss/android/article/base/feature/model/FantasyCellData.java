/*
 * Feed item whose display data (title, content, description, button text, schema and image) is
 * parsed from a raw_data object nested in a server JSON entry and read back through getters.
 * extractFantasyData reports whether the entry was usable, and getImageUri turns the stored text
 * into a Uri on demand.
 */
package com.ss.android.article.base.feature.model;

import android.net.Uri;
import android.text.TextUtils;

import com.alvabex.storage.database.DBData;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;

import org.json.JSONObject;

@DBData
public class FantasyCellData extends SpipeItem {
    private String mTitle;
    private String mContent;
    private String mDesc;

    private String mButtonText;
    private String mSchema;
    private String mImageUri;
    private long mStartTime;
    private long id;

    protected FantasyCellData(ItemType type, long groupId) {
        super(type, groupId);
    }

    public boolean extractFantasyData(JSONObject jsonObject) {
        boolean result = false;
        if (jsonObject != null) {
            // id is stored even when the result is false, for example for an entry with a positive
            // id but no raw_data object.
            id = jsonObject.optLong("id");
            if (id > 0) {
                JSONObject rawObj = jsonObject.optJSONObject("raw_data");
                if (rawObj != null) {
                    mImageUri = rawObj.optString("image_url");
                    mStartTime = rawObj.optLong("start_time");
                    mTitle = rawObj.optString("title");
                    mContent = rawObj.optString("content");
                    mDesc = rawObj.optString("desc");
                    mButtonText = rawObj.optString("button_text");
                    mSchema = rawObj.optString("schema");
                    // The result is true only when id is positive and raw_data is an object; keys
                    // missing inside raw_data read as empty strings or 0.
                    result = true;
                }
            }
        }
        return result;
    }

    public Uri getImageUri() {
        // Returns null both for an empty image string and when parsing throws.
        if (!TextUtils.isEmpty(mImageUri)) {
            try {
                return Uri.parse(mImageUri);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public String getSchema() {
        return mSchema;
    }

    public long getId() {
        return id;
    }
}
