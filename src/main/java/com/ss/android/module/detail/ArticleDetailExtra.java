/*
 * Mutable holder of an article's detail-page data. parseH5Extra reads the optional h5_extra object
 * and copies the original flag and the media author fields. It keeps the object's text in h5Extra
 * and then always rebuilds extraJson. extraJson carries h5_extra only when h5Extra is non-empty.
 */
package com.ss.android.module.detail;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.image.model.ImageInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailExtra {
    public String title;
    public String source;

    public long groupId;
    public long itemId;
    public long commentCount;
    public String extraJson;

    public List<ImageInfo> imageList;
    public List<ImageInfo> largeImageList;
    public int position;
    public boolean visible;

    public boolean isOriginal;
    public String h5Extra;

    public long userId;
    public long mediaUserId;
    public String mediaName;
    public String mediaAvatarUrl;

    public Article article;

    public void parseH5Extra(JSONObject jsonObject) {
        // jsonObject must not be null. When h5_extra is absent, the fields from any earlier call
        // stay as they were, and the rebuilt extraJson still carries the earlier h5Extra.
        JSONObject h5ExtraObj = jsonObject.optJSONObject("h5_extra");
        if (h5ExtraObj != null) {
            isOriginal = h5ExtraObj.optBoolean("is_original");
            JSONObject mediaObj = h5ExtraObj.optJSONObject("media");
            if (mediaObj != null) {
                // org.json defaults apply: a missing id gives 0 and a missing name or avatar_url
                // gives "".
                mediaUserId = mediaObj.optLong("id");
                mediaName = mediaObj.optString("name");
                mediaAvatarUrl = mediaObj.optString("avatar_url");
            }
            h5Extra = h5ExtraObj.toString();
        }

        buildExtraJson();
    }

    private void buildExtraJson() {
        JSONObject json = new JSONObject();
        try {
            if (!StringUtils.isEmpty(h5Extra)) {
                // Stored as a string, so extraJson holds escaped text, for example
                // {"h5_extra":"{\"is_original\":true}"}, not a nested object.
                json.put("h5_extra", h5Extra);
            }
        } catch (JSONException je) {
            Logger.d("ArticleDetail", "exception in appendExtraData : " + je.toString());
        }
        // Runs even after a caught exception, so extraJson is at least "{}".
        extraJson = json.toString();
    }
}
