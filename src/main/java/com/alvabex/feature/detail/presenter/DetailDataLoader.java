/*
 * Runs the background loads of an article detail screen and reports results to a listener. Six
 * TaskLoaders each pair with a callback object in this package; the callback's doInBackground
 * calls a fetch method here or a helper, and its onLoaded passes the result to the listener, held
 * weakly so a destroyed screen is not kept alive. The callbacks also read referrer, extraParams,
 * mode and context from this object when a task runs. cancelAll, pauseAll and resumeAll act on all
 * six loaders together.
 */
package com.alvabex.feature.detail.presenter;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.detail.activity.NewDetailActivity;
import com.alvabex.feature.detail.data.DetailCache;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskLoader;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.detail.ArticleDetailExtra;
import com.ss.android.module.detail.ArticleDetailInfo;
import com.ss.android.module.feed.datawork.ArticleQueryThread;
import com.ss.android.newmedia.model.UrlContentResult;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DetailDataLoader {

    public interface DetailDataListener {
        void onDetailLoaded(Article article, SpipeItem item, ArticleDetailExtra detail);

        void onArticleContentLoaded(Article article, ArticleDetailExtra detail);

        void onAdLoaded(Article article, ArticleDetailInfo detail);

        void onItemActionResult(CommentRequest request, boolean succeed);

        void onMediaLoaded(String url, long media_id, UrlContentResult detail);

        void onLocalDetailLoaded(String key, Article item, ArticleDetailExtra detail);
    }

    /**
     * Every delivery path checks for a collected listener and drops the result.
     */
    WeakReference<DetailDataListener> listener;
    private ArticleDataManager appState;
    /**
     * extraParams and referrer are read by RemoteMediaCallback when each media task runs, so the
     * setters affect loads not yet run.
     */
    JSONObject extraParams;
    String referrer;
    public long groupId;
    private String categoryName;
    private int sourceType;
    private TaskLoader<String, Article, SpipeItem, Void, ArticleDetailExtra> detailLoader;
    private TaskLoader<String, Article, SpipeItem, Void, ArticleDetailExtra> localDetailLoader;
    private TaskLoader<String, Article, String, Void, ArticleDetailExtra> contentLoader;
    private TaskLoader<String, Long, Void, Void, UrlContentResult> mediaLoader;
    private TaskLoader<String, Article, String, Void, ArticleDetailInfo> adLoader;
    private TaskLoader<String, CommentRequest, Void, Void, Boolean> itemActionLoader;
    private static final String TAG = NewDetailActivity.TAG;
    private WeakHandler handler;
    /**
     * Read by ArticleAdCallback and passed to fetchAdDetail as detail_live_show_type.
     */
    int mode;
    Context context;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public DetailDataLoader(String categoryName, String referrer, JSONObject extraParams, long groupId,
                            DetailDataListener listener, WeakHandler handler,
                            int sourceType) {
        this.handler = handler;
        this.sourceType = sourceType;
        // Application context, used by ItemActionCallback and for ArticleDataManager.
        this.context = BaseApplication.getAppContext();
        this.categoryName = categoryName;
        this.referrer = referrer;
        this.extraParams = extraParams;
        this.groupId = groupId;
        this.listener = new WeakReference<>(listener);
        this.appState = ArticleDataManager.getInstance(context);
        // The callback fields used here are declared below but, as instance initializers, are
        // assigned before the constructor body runs, so none is null at this point.
        this.detailLoader = new TaskLoader<>(detailCallback);
        this.localDetailLoader = new TaskLoader<>(6, 1, localDetailCallback);
        this.contentLoader = new TaskLoader<>(6, 2, contentCallback);
        this.mediaLoader = new TaskLoader<>(6, 1, mediaCallback);
        this.adLoader = new TaskLoader<>(4, 1, adCallback);
        this.itemActionLoader = new TaskLoader<>(4, 1, itemActionCallback);
    }

    /**
     * Through FeedArticleDetailCallback, results of loadDetail reach onLocalDetailLoaded.
     */
    TaskLoader.TaskCallback<String, Article, SpipeItem, Void, ArticleDetailExtra> detailCallback =
            new FeedArticleDetailCallback(this);

    ArticleDetailExtra fetchArticleFromItem(SpipeItem item, boolean need_alias_set) {
        ArticleDetailExtra detail = null;
        // Null is returned for a null item, a negative mGroupId or any Throwable from the fetch,
        // which is logged.
        if (item != null && item.mGroupId >= 0) {
            try {
                detail = ArticleQueryThread.fetchArticleDetail(item, need_alias_set, null);
            } catch (Throwable t) {
                Logger.w(TAG, "get article detail exception: " + t);
            }
        }
        return detail;
    }

    /**
     * Through StubArticleDetailCallback, loadLocalDetail's background results reach onDetailLoaded
     * via notifyDetailLoaded.
     */
    TaskLoader.TaskCallback<String, Article, SpipeItem, Void, ArticleDetailExtra> localDetailCallback =
            new StubArticleDetailCallback(this);


    ArticleDetailExtra fetchLocalArticleFromItem(SpipeItem item, boolean need_alias_set) {
        // Returns null for every input, so a cache miss in loadLocalDetail delivers a null detail.
        return null;
    }

    TaskLoader.TaskCallback<String, Article, String, Void, ArticleDetailExtra> contentCallback = new ArticleContentCallback(this);

    ArticleDetailExtra fetchArticleDetail(Article article, String url) {
        ArticleDetailExtra detail = null;
        try {
            // Passes false as the second argument and the load's detail string as URL; failures
            // are logged and give null.
            detail = ArticleQueryThread.fetchArticleContent(article, false, url);
        } catch (Throwable t) {
            Logger.w(TAG, "get article detail exception: " + t);
        }
        return detail;
    }

    TaskLoader.TaskCallback<String, Long, Void, Void, UrlContentResult> mediaCallback = new RemoteMediaCallback(this);

    TaskLoader.TaskCallback<String, Article, String, Void, ArticleDetailInfo> adCallback = new ArticleAdCallback(this);

    ArticleDetailInfo fetchAdDetail(String url, Article article, String queue_included,
                                    int detail_live_show_type) {
        ArticleDetailInfo detail = null;
        if (article != null) {
            String category_name = categoryName;
            try {
                // Uses the loader's groupId and categoryName and forwards the third parameter, the
                // ad load's detail string, to fetchArticleInfo; a null article skips the fetch and
                // returns null.
                detail = ArticleQueryThread.fetchArticleInfo(article,
                        groupId,
                        category_name,
                        0,
                        queue_included,
                        sourceType,
                        detail_live_show_type);
            } catch (Throwable t) {
                Logger.w(TAG, "get article ad info exception: " + t);
            }
        }
        return detail;
    }

    TaskLoader.TaskCallback<String, CommentRequest, Void, Void, Boolean> itemActionCallback = new ItemActionCallback(this);


    public void loadDetail(String key, Article article, SpipeItem item) {
        // FeedArticleDetailCallback fetches with need_alias_set true only when article is null.
        detailLoader.loadData(key, article, item, null);
    }

    public void loadMedia(String url, long media_id) {
        // The URL is also the fetch target; media_id is only carried through to onMediaLoaded.
        mediaLoader.loadData(url, media_id, null, null);
    }

    public void loadLocalDetail(String queue_included, Article item, SpipeItem detail) {
        ArticleDetailExtra extra = DetailCache.getDetailCache(queue_included);
        // A cache hit needs an article from either the caller or the cached detail; the task is
        // posted, so the listener is called on the handler's thread, not inside this call.
        if (extra != null && (item != null || extra.article != null)) {
            // a cached detail is delivered right away instead of being loaded again
            handler.post(new ArticleCallbackTask(this, item, detail, extra));
        } else {
            localDetailLoader.loadData(queue_included, item, detail, null);
        }
    }


    public void loadAdInfo(String url, Article item, String detail) {
        adLoader.loadData(url, item, detail, null);
    }

    public void loadItemAction(String url, CommentRequest detail) {
        // Results arrive at onItemActionResult with the request and the Boolean from
        // CommentLoadTask.fetchComments.
        itemActionLoader.loadData(url, detail, null, null);
    }

    public void loadArticleContent(String url, Article item, String detail) {
        contentLoader.loadData(url, item, detail, null);
    }

    /**
     * Shared delivery point for ArticleCallbackTask and StubArticleDetailCallback.
     */
    void notifyDetailLoaded(Article item, SpipeItem spipeItem, ArticleDetailExtra detail) {
        DetailDataListener l = listener.get();
        if (l != null) {
            l.onDetailLoaded(item, spipeItem, detail);
        }
    }

    public void cancelAll() {
        // Stops each of the six loaders; pauseAll and resumeAll below follow the same order.
        if (localDetailLoader != null) {
            localDetailLoader.stop();
        }
        if (detailLoader != null) {
            detailLoader.stop();
        }
        if (contentLoader != null) {
            contentLoader.stop();
        }
        if (itemActionLoader != null) {
            itemActionLoader.stop();
        }
        if (adLoader != null) {
            adLoader.stop();
        }
        if (mediaLoader != null) {
            mediaLoader.stop();
        }
    }

    public void pauseAll() {
        if (localDetailLoader != null) {
            localDetailLoader.pause();
        }
        if (detailLoader != null) {
            detailLoader.pause();
        }
        if (contentLoader != null) {
            contentLoader.pause();
        }
        if (itemActionLoader != null) {
            itemActionLoader.pause();
        }
        if (adLoader != null) {
            adLoader.pause();
        }
        if (mediaLoader != null) {
            mediaLoader.pause();
        }
    }

    public void resumeAll() {
        if (localDetailLoader != null) {
            localDetailLoader.resume();
        }
        if (detailLoader != null) {
            detailLoader.resume();
        }
        if (contentLoader != null) {
            contentLoader.resume();
        }
        if (itemActionLoader != null) {
            itemActionLoader.resume();
        }
        if (adLoader != null) {
            adLoader.resume();
        }
        if (mediaLoader != null) {
            mediaLoader.resume();
        }
    }

    public void setExtraParams(JSONObject extra_params) {
        this.extraParams = extra_params;
    }

    public void setReferrer(String referer) {
        this.referrer = referer;
    }
}
