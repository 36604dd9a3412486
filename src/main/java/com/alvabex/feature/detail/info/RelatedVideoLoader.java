/*
 * Reports impressions for related-video rows. RelatedVideoHolder.startLoader creates one for each
 * new related data set and feeds it visible row ranges; this subclass changes only the key each
 * index maps to.
 */
package com.alvabex.feature.detail.info;

import com.ss.android.article.base.feature.app.impression.ImpressionTracker;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.ArticleCellData;
import com.ss.android.article.base.utils.ArticleMiscUtils;

import java.util.List;

/**
 * Gives ImpressionTracker a key for each row of the holder's current relatedVideos list, read again
 * on every call.
 */
class RelatedVideoLoader extends ImpressionTracker {

    final RelatedVideoHolder holder;
    final int contentType;
    final boolean includeVid;

    RelatedVideoLoader(RelatedVideoHolder holder, String category, int tipType, int contentType, boolean includeVid) {
        // The category argument receives the key built by startLoader, and the holder passes its
        // type as both tipType and contentType.
        super(category, tipType);
        this.holder = holder;
        this.contentType = contentType;
        this.includeVid = includeVid;
    }

    @Override
    protected String getImpressionId(int index) {
        List<ArticleCellData> itemList = null;
        if (holder.relatedInfo != null) {
            switch (contentType) {
                case 8:
                    itemList = holder.relatedInfo.relatedVideos;
                    break;
                case 11:
                    itemList = holder.relatedInfo.relatedVideos;
                    break;
            }
        }
        String category = super.getImpressionId(index);
        // For content types 8 and 11, an index within the list maps to that article's group, item
        // and optional vid key. An out-of-range index, a missing list or a null article keeps the
        // key from ImpressionTracker.
        if (contentType == 8 || contentType == 11) {
            if (itemList != null && index < itemList.size()) {
                Article article = itemList.get(index).article;
                if (article != null) {
                    category = ArticleMiscUtils.buildKey(article.mGroupId, article.mItemId, includeVid ? article.mVid : null);
                }
            }
        }
        return category;
    }
}
