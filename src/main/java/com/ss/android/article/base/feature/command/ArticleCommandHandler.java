/*
 * Turns server commands about articles into local updates and listener callbacks. onItemAction
 * parses "rg", "ug" and "ra" payloads, drops repeats using three recent-time maps, and posts
 * messages to a main-looper handler; handleMsg then removes articles, refreshes them, or announces
 * group ids. A refresh runs as a RefreshGroupThread request that reloads the article through
 * DetailRouter, stores it in ArticleDataManager and posts it back, where it is merged into the
 * FeedCacheManager copy before listeners get onItemUpdate. getUserGroupTime reads the "ug" times
 * of the shared singleton.
 */
package com.ss.android.article.base.feature.command;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.MaxSizeLinkedHashMap;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.command.listener.CommandListener;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.feed.provider.FeedCacheManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleCommandHandler implements WeakHandler.MessageCallback, CommandListener {

    /**
     * Codes for handleMsg: a refreshed article to publish, an item to delete or refresh, and a
     * group id to announce.
     */
    private static final int MSG_ARTICLE_UPDATE = 21;
    private static final int MSG_SPIPE_ITEM = 22;
    private static final int MSG_SPIPE_GROUP_ID = 24;

    /**
     * Set by the first getInstance call with a non-null context; until then getInstance returns
     * null and getUserGroupTime finds no data.
     */
    private static ArticleCommandHandler instance;
    private final Context context;
    /**
     * Bound to the main looper, so handleMsg and every Listener callback run on the main thread
     * whichever thread issued the command.
     */
    protected WeakHandler handler;
    private final WeakContainer<Listener> listeners;
    /**
     * Last time seen per item key for "rg", then "ug", and per group id for "ra"; used to drop
     * repeated commands.
     */
    private final LinkedHashMap<String, Long> recentGroupTimes;
    private final LinkedHashMap<String, Long> recentUserGroupTimes;
    private final LinkedHashMap<Long, Long> recentListTimes;

    private ArticleCommandHandler(Context context) {
        this.handler = new WeakHandler(Looper.getMainLooper(), this);
        // The application context keeps this long-lived singleton from holding a short-lived
        // context.
        this.context = context.getApplicationContext();
        this.listeners = new WeakContainer<>();
        this.recentGroupTimes = new MaxSizeLinkedHashMap<>(100, 100);
        this.recentUserGroupTimes = new MaxSizeLinkedHashMap<>(100, 100);
        this.recentListTimes = new MaxSizeLinkedHashMap<>(100, 100);
    }

    public static ArticleCommandHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (ArticleCommandHandler.class) {
                if (instance == null && context != null) {
                    instance = new ArticleCommandHandler(context);
                }
            }
        }
        return instance;
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Returns the time a "ug" command last recorded for this item key, or -1 when the key is empty
     * or unknown or no instance exists. Locks the map because updateGroupTimes writes it under the
     * same monitor.
     */
    public static long getUserGroupTime(String group) {
        if (StringUtils.isEmpty(group)) {
            return -1L;
        }
        ArticleCommandHandler handler = ArticleCommandHandler.instance;
        if (handler != null) {
            synchronized (handler.recentUserGroupTimes) {
                Long time = handler.recentUserGroupTimes.get(group);
                if (time != null) {
                    return time;
                }
            }
        }
        return -1L;
    }

    /**
     * The first argument is passed on as the update time; other names are ignored. Any exception,
     * such as from a null msg or payload or an unparsable id, is caught and dropped, leaving
     * earlier steps applied.
     */
    @Override
    public void onItemAction(long accountId, String msg, JSONObject jsonObject) {
        try {
            if (msg.equals("rg")) {
                updateGroupTimes(accountId, jsonObject, true);
                return;
            }
            if (msg.equals("ug")) {
                updateGroupTimes(accountId, jsonObject, false);
                return;
            }
            if (!msg.equals("ra")) return;
            updateListTimes(accountId, jsonObject);
            return;
        } catch (Exception ex) {

        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_ARTICLE_UPDATE: {
                Article article;
                if ((msg.obj instanceof Article)) {
                    article = (Article) msg.obj;
                } else {
                    article = null;
                }
                if ((article != null) && (article.mGroupId > 0L)) {
                    String itemKey = article.getItemKey();
                    // Copying the new fields into the cached instance hands listeners the same
                    // object the feed cache holds.
                    Article cachedArticle = FeedCacheManager.getInstance().getArticle(itemKey);
                    if (cachedArticle != null) {
                        cachedArticle.updateItemFields(article);
                        article = cachedArticle;
                    }
                    for (Listener listener : this.listeners) {
                        if (listener != null)
                            listener.onItemUpdate(article);
                    }
                }
                break;
            }
            // From saveItem: arg1 0 means delete; arg2 1 means the data manager had the item,
            // which forces a refresh.
            case MSG_SPIPE_ITEM:
                if ((msg.obj instanceof SpipeItem)) {
                    try {
                        applyArticleUpdate((Article) msg.obj, msg.arg1 == 0, msg.arg2 == 1);
                    } catch (Exception e) {
                        Logger.e("CommandHandler", "exception in handlemsg : " + e.toString());
                    }
                }
                break;
            case MSG_SPIPE_GROUP_ID:
                if ((msg.obj instanceof Long)) {
                    try {
                        notifyGroupId(((Long) msg.obj).longValue());
                    } catch (Exception e) {
                        Logger.e("CommandHandler", "exception in handlemsg : " + e.toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理更新消息
     *
     * @param time  新更新时间
     * @param json  消息参数
     * @param group true-操作是“rg”，false-操作是“ug”
     */
    private void updateGroupTimes(long time, JSONObject json, boolean group) {
        Map<String, Long> recentTimes = (group) ? recentGroupTimes : recentUserGroupTimes;
        // Clamping to 0 means a time never equals the -1 used for an unseen key, so the first
        // command for any item is always applied.
        if (time < 0) {
            time = 0;
        }
        if (json != null) {
            Set<Long> groupIds = new HashSet<Long>();
            // Keyed by item key, so an item named directly and again through its group is handled
            // once.
            Map<String, Article> articles = new HashMap<String, Article>();
            // Holds [groupId, itemId] pairs; other lengths and group ids of 0 or less are skipped.
            // An item id of 0 or less means every stored article of that group: [7, 0] expands to
            // all of group 7, [7, 9] yields one article.
            JSONArray jsonIds = json.optJSONArray("is");
            if (jsonIds != null) {
                for (int i = 0; i < jsonIds.length(); i++) {
                    JSONArray id = jsonIds.optJSONArray(i);
                    if (id != null && id.length() == 2) {
                        long groupId = id.optLong(0);
                        if (groupId > 0) {
                            long itemId = id.optLong(1);
                            if (itemId <= 0) {
                                groupIds.add(groupId);
                            } else {
                                Article article = new Article(groupId, itemId, 0);
                                articles.put(article.getItemKey(), article);
                            }
                        }
                    }
                }
            }

            ArticleDataManager dataManager = ArticleDataManager.getInstance(context);
            for (Long groupId : groupIds) {
                if (groupId > 0) {
                    List<Article> listArticles = dataManager.getArticlesByGroupId(groupId);
                    if (listArticles != null) {
                        for (Article artic : listArticles) {
                            if (artic != null) {
                                articles.put(artic.getItemKey(), artic);
                            }
                        }
                    }
                }
            }

            for (Article article : articles.values()) {
                if (article != null && article.mGroupId > 0) {
                    boolean ignore = false;
                    Long prev = null;
                    synchronized (recentTimes) {
                        prev = recentTimes.get(article.getItemKey());
                        // With time 5, a stored 5 ignores the item; a stored 3 becomes 5 and the
                        // item is saved.
                        if (time != (prev != null ? prev.longValue() : -1)) {
                            recentTimes.put(article.getItemKey(), time);
                        } else {
                            ignore = true;
                        }
                    }
                    // Runs outside the lock; for "rg" it deletes the item, for "ug" it schedules a
                    // refresh.
                    if (!ignore) {
                        saveItem(article, group);
                    }
                }
            }
        }
    }

    private void updateListTimes(long time, JSONObject json) {
        final Map<Long, Long> recentTimes = recentListTimes;
        if (time < 0) {
            time = 0;
        }
        // A comma-separated list of group ids, each deduplicated by time as in updateGroupTimes
        // and announced through postGroupId.
        String strIds = json.optString("as");
        if (strIds != null) {
            String[] arr = strIds.split(",");
            for (int i = 0; i < arr.length; i++) {
                long articleId = Long.valueOf(arr[i]);
                if (articleId > 0) {
                    boolean ignore = false;
                    Long prev = null;
                    synchronized (recentTimes) {
                        prev = recentTimes.get(articleId);
                        if (time != (prev != null ? prev.longValue() : -1)) {
                            recentTimes.put(articleId, time);
                        } else {
                            ignore = true;
                        }
                    }
                    if (!ignore) {
                        postGroupId(articleId);
                    }
                }
            }
        }
    }

    /**
     * Ids of 0 or less are dropped; the rest reach notifyGroupId on the main thread.
     */
    protected void postGroupId(long itemGroupId) {
        if (itemGroupId > 0) {
            Message message = handler.obtainMessage(MSG_SPIPE_GROUP_ID);
            message.obj = itemGroupId;
            handler.sendMessage(message);
        }
    }

    /**
     * Storage work happens on the calling thread and listener work later in handleMsg. Delete
     * removes the item from ArticleDataManager and posts arg1 0; otherwise it posts arg1 1 and
     * arg2 telling whether the data manager still has the item.
     */
    protected void saveItem(SpipeItem item, boolean delete) {
        if (item != null) {
            ArticleDataManager dataManager = ArticleDataManager.getInstance(context);
            {
                if (delete) {
                    if (dataManager != null) {
                        dataManager.removeItem(item);
                    }
                    Message message = handler.obtainMessage(MSG_SPIPE_ITEM);
                    message.obj = item;
                    handler.sendMessage(message);
                } else {
                    boolean exist = dataManager != null ? dataManager.findItem(item) != null : false;
                    Message message = handler.obtainMessage(MSG_SPIPE_ITEM);
                    message.obj = item;
                    message.arg1 = 1;
                    message.arg2 = exist ? 1 : 0;
                    this.handler.sendMessage(message);
                }
            }
        }
    }

    private void notifyGroupId(long itemGroupId) {
        for (Listener listener : this.listeners) {
            if (listener != null) {
                listener.onGroupRefresh(itemGroupId);
            }
        }
    }

    /**
     * Delete calls DetailRouter.cancelDetail for the group, drops the item from the feed cache and
     * calls onItemRemove. Otherwise the article is refreshed only if stored locally or present in
     * the feed cache.
     */
    private void applyArticleUpdate(final Article article, final boolean delete, boolean refresh) {
        if (article != null) {
            AppData.getInstance();
            if (delete) {
                com.bytedance.module.container.ModuleContainer.getModule(DetailRouter.class).cancelDetail(article.mGroupId);
                FeedCacheManager.getInstance().removeArticle(article.getItemKey());
                for (Listener listener : listeners) {
                    if (listener != null) {
                        listener.onItemRemove(article);
                    }
                }
            } else {
                refresh = refresh ? true : FeedCacheManager.getInstance().getArticle(article.getItemKey()) != null;
                if (refresh) {
                    // A failure while starting the request is swallowed, so that item stays
                    // unrefreshed.
                    try {
                        RefreshGroupThread thread = new RefreshGroupThread(context, handler, article);
                        thread.start();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }


    /**
     * Called on the main thread: an item refreshed or removed, or a group id from an "ra" list.
     */
    public static interface Listener {
        public void onItemUpdate(SpipeItem item);

        public void onItemRemove(SpipeItem item);

        public void onGroupRefresh(long groupId);
    }

    /**
     * Low-priority request that reloads one article off the main thread and hands the result back
     * through the handler.
     */
    static class RefreshGroupThread extends JsonApiRequest {

        final Context context;
        final Handler handler;
        final Article article;


        public RefreshGroupThread(Context ctx, Handler handler, Article article) {
            super("RefreshGroupThread", IRequest.Priority.LOW);
            this.context = ctx;
            this.handler = handler;
            this.article = article;
        }

        @Override
        public void run() {
            if (Logger.debug()) {
                Logger.d("CommandHandler", "RefreshGroupThread : start");
            }

            // Nothing happens without a data manager or when refreshArticle returns null.
            ArticleDataManager dataManager = ArticleDataManager.getInstance(context);
            if (dataManager != null) {
                Article res = refreshArticle(article);
                if (res != null) {
                    // Saved before posting, so listeners handling MSG_ARTICLE_UPDATE find the new
                    // data already stored.
                    dataManager.updateArticle(res);


                    Message message = handler.obtainMessage(MSG_ARTICLE_UPDATE);
                    message.obj = res;
                    handler.sendMessage(message);
                }
                if (Logger.debug()) {
                    Logger.d("CommandHandler", "RefreshGroupThread : stop");
                }
            }
        }

        Article refreshArticle(final Article article) {
            // article detail refresh
            return com.bytedance.module.container.ModuleContainer.getModule(DetailRouter.class).toArticle(article);
        }
    }

}
