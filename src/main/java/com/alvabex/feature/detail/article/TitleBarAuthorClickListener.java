/*
 * When the author in the title bar is tapped, logs click_titlebar_pgc with the article's item id
 * and the media user id, then opens that user's page with the source article_top_author.
 */
package com.alvabex.feature.detail.article;

import android.view.View;

import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.module.detail.ArticleDetailExtra;

import org.json.JSONException;
import org.json.JSONObject;

class TitleBarAuthorClickListener implements View.OnClickListener {
    final ArticleDetailFragment detail;
    final ArticleDetailExtra userInfo;

    TitleBarAuthorClickListener(ArticleDetailFragment articleDetailFragment, ArticleDetailExtra articleDetailExtra) {
        this.detail = articleDetailFragment;
        this.userInfo = articleDetailExtra;
    }

    @Override
    public void onClick(View v) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("item_id", this.detail.article.mItemId);
            jsonObject.put("media_id", this.userInfo.mediaUserId);
        } catch (JSONException e) {
            // A JSON failure is printed, and the event is still logged with whatever fields were
            // added.
            e.printStackTrace();
        }
        this.detail.logEvent("click_titlebar_pgc", jsonObject);
        UgcActivity.start(this.detail.hostContext, this.userInfo.mediaUserId, "article_top_author");
    }
}
