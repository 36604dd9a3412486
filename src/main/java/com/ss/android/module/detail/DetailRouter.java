/*
 * Interface of the detail module, registered with ModuleContainer under the name detail and
 * fetched through ModuleContainer.getModule, as ArticleItem.openArticle does. It builds detail
 * intents, opens a detail page by ids, cancels by group id and gives the video host of an
 * activity. Its two default methods forward to createDetailIntent and createIntent.
 */
package com.ss.android.module.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.model.SpipeItem;

@ModuleContainer.Module(name = "detail")
public interface DetailRouter {
    Intent createIntent(Context context, Bundle param);

    Article toArticle(SpipeItem spipeItem);

    Intent createDetailIntentById(Context context, long groupId, long itemId, int aggrType, String source, boolean isMediaAd);

    Intent createDetailIntent(Context context, Bundle param);

    void cancelDetail(long groupId);

    VideoHost getVideoHost(Activity activity);

    void openDetail(Context context, long groupId, long itemId, int aggrType, String source, boolean isMediaAd);

    /** Same as createDetailIntent. */
    default Intent getDetailIntent(Context context, Bundle param) {
        return createDetailIntent(context, param);
    }

    /** The detail intent for a link with group flags; the same as createIntent. */
    default Intent getFlaggedDetailIntent(Context context, Bundle param) {
        return createIntent(context, param);
    }
}
