/*
 * Adapts an Article to the ActionData interface. Every getter reads the article's fields at call
 * time, so results follow later changes to the article.
 */
package com.ss.android.article.base.feature.model;

import com.ss.android.article.base.feature.action.ActionData;

import java.util.List;

import org.json.JSONObject;

class ArticleActionSource implements ActionData {

    final Article article;

    ArticleActionSource(Article article) {
        this.article = article;
    }

    @Override
    public boolean isUserRepin() {
        return article.mUserRepin;
    }

    @Override
    public boolean isUserDigg() {
        return article.mUserDigg;
    }

    @Override
    public List<Commodity> getCommodityList() {
        return article.mCommodityList;
    }

    @Override
    public long getItemId() {
        return article.mItemId;
    }

    @Override
    public long getGroupId() {
        return article.mGroupId;
    }

    @Override
    public int getDiggCount() {
        return article.mDiggCount;
    }

    @Override
    public long getUserId() {
        // Returns 0 when mPgcUser is null.
        return article.mPgcUser != null ? article.mPgcUser.userId : 0;
    }

    @Override
    public long getAdId() {
        // Returns -1 unless the button ad exists and has a positive id. For example, a button ad
        // whose id is 0 also gives -1.
        return (null != article.mBaseBtnAd && article.mBaseBtnAd.mId > 0) ?
                article.mBaseBtnAd.mId : -1;
    }

    @Override
    public int getAggrType() {
        return article.mAggrType;
    }

    @Override
    public String getVideoId() {
        return article.mVid;
    }

    @Override
    public JSONObject getLogPassBack() {
        return article.mLogPassBack;
    }

    @Override
    public boolean isDownloadEnabled() {
        // Download counts as enabled only when mBanDownload is exactly 0. Any other value, for
        // example 1, disables it.
        return article.mBanDownload == 0;
    }

}
