/*
 * Keeps a process-wide cache of DiggItem objects and shares changes to them with registered
 * listeners. mergeItems makes every entry built from the same id point at one cached instance, so
 * updates copied into it reach every holder. Fetches go through a TaskLoader whose results come
 * back through notifyItemUpdated. Deletes run in order through canOperate, a confirm dialog, a
 * local applyDelete and a DeleteCommentTask, whose result comes back to handleMsg on the main
 * thread. A change of logged-in user clears the cache.
 */
package com.alvabex.feature.detail.update.comment2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CacheMap;
import com.bytedance.common.utility.collection.CallbackHandler;
import com.bytedance.common.utility.collection.ListenerContainer;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.account.SpipeData;
import com.ss.android.account.listener.LoginStateListener;
import com.ss.android.action.ActionSettings;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.task.TaskLoader;
import com.ss.android.model.ItemActionV3;
import com.alvabex.feature.detail.update.model.DiggItem;
import com.alvabex.feature.detail.update.model.PagedResult;
import com.alvabex.feature.detail.update.model.CommentItem2;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class UpdateItemManager implements CallbackHandler.MessageCallback, LoginStateListener {
    public interface UpdateItemListener {
        void onItemRefreshed(long itemId, PagedResult<DiggItem> entry);

        void onItemChanged(long userId);

        void onItemRemoved(long itemId);
    }

    public interface UpdateItemDeleteListener {
        void onItemDeleted(long itemId);

        void collectRelated(long itemId, Set<Long> relatedIds);
    }

    private static UpdateItemManager instance;

    /**
     * The first call creates the instance and keeps it; later calls return it and ignore their
     * context argument.
     */
    public static UpdateItemManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateItemManager(context);
        }
        return instance;
    }

    private long lastUserId = 0;

    private ListenerContainer<UpdateItemListener> listeners = new ListenerContainer<>();
    public final ListenerContainer<UpdateItemDeleteListener> deleteListeners = new ListenerContainer<>();

    private PagedResult<DiggItem> currentEntry = null;

    protected CacheMap<String, DiggItem> itemCache = new CacheMap<>();

    private final SpipeData accountService;

    final Context context;

    protected UpdateItemManager(Context context) {
        // Keeps the application context, so the long-lived instance does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        accountService = SpipeData.getInstance();
        accountService.addLoginListener(this);
        if (accountService.isLoggedIn()) {
            lastUserId = accountService.getUserId();
        }
        // The handler runs on the main looper with this as its callback, so DeleteCommentTask
        // results reach handleMsg on the main thread.
        this.handler = new CallbackHandler(Looper.getMainLooper(), this);
    }

    public void addListener(UpdateItemListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    public void removeListener(UpdateItemListener listener) {
        if (listener != null)
            listeners.remove(listener);
    }

    /**
     * Purges the cache on every login change and clears it fully only when the user id differs;
     * logging out from user 42 gives id 0, which differs, so the cache is emptied.
     */
    @Override
    public void onLoginStateChanged(boolean force, int from) {
        itemCache.purge();
        long userId = 0;
        if (accountService.isLoggedIn()) {
            userId = accountService.getUserId();
        }
        if (lastUserId != userId) {
            lastUserId = userId;
            itemCache.clear();
        }
    }

    /**
     * Runs a single item through mergeItems so the returned entry wraps the cached instance for
     * that id whenever one already exists.
     */
    public PagedResult<DiggItem> wrapItem(DiggItem item) {
        if (item == null)
            return null;

        List<PagedResult<DiggItem>> entries = new ArrayList<>();
        PagedResult<DiggItem> entry = new PagedResult<>(item);
        entries.add(entry);

        entries = mergeItems(entries, accountService.isLoggedIn());
        if (entries != null && !entries.isEmpty())
            return entries.get(0);

        return entry;
    }

    /**
     * For each entry the first item seen for an id is stored and returned as is; a later item with
     * the same id is copied into the stored one, and a new entry wrapping the stored instance is
     * returned. Each entry's originItem is also stored or merged, but it is not added to the
     * result.
     */
    public List<PagedResult<DiggItem>> mergeItems(List<PagedResult<DiggItem>> entries,
                                                  boolean mayDelete) {
        itemCache.purge();
        List<PagedResult<DiggItem>> result = new ArrayList<>();
        if (entries != null && !entries.isEmpty()) {
            CacheMap<String, DiggItem> cache = itemCache;
            for (PagedResult<DiggItem> source : entries) {
                String key = source.item.getIdString();
                DiggItem dest = cache.get(key);
                if (dest == null) {
                    cache.put(key, source.item);
                    result.add(source);
                } else {
                    dest.copyFrom(source.item);
                    result.add(new PagedResult<>(dest));
                }

                // An origin item is merged in the same way, so a later lookup by its id finds the
                // shared instance.
                DiggItem up = source.item.originItem;
                if (up != null) {
                    String upKey = up.getIdString();
                    DiggItem dest2 = cache.get(upKey);
                    if (dest2 == null) {
                        cache.put(upKey, up);
                    } else {
                        dest2.copyFrom(up);
                    }
                }
            }
        }
        return result;
    }

    public void setCurrentEntry(PagedResult<DiggItem> e) {
        currentEntry = e;
    }

    public PagedResult<DiggItem> getCurrentEntry() {
        return currentEntry;
    }

    public PagedResult<DiggItem> getEntry(long itemId) {
        DiggItem item = getCachedItem(itemId);
        return item == null ? null : new PagedResult<>(item);
    }

    /**
     * Ids of zero or below always return null; the key is String.valueOf(itemId), so a lookup
     * succeeds only where getIdString produced that same text.
     */
    public DiggItem getCachedItem(long itemId) {
        DiggItem result = null;
        if (itemId > 0) {
            String key = String.valueOf(itemId);
            result = itemCache.get(key);
        }
        return result;
    }

    /**
     * Declared before fetcher so that, since field initializers run in order, the callback is
     * already set when the loader is built.
     */
    TaskLoader.TaskCallback<Long, Integer, Void, Void, DiggItem> fetchCallback =
            new UpdateItemFetcher(this);
    TaskLoader<Long, Integer, Void, Void, DiggItem> fetcher = new TaskLoader<>(3, 1,
            fetchCallback);

    /**
     * Performs a blocking GET and returns null on an empty response, an unsuccessful result, empty
     * data or a failed parse. Any exception is only logged, so an item created just before the
     * exception is returned with readTime still unset.
     */
    DiggItem fetchItem(long id, DiggItem ref, int from) {
        DiggItem item = null;
        try {
            UrlBuilder cmd = new UrlBuilder(ApiUrls.COMMENT_DETAIL);
            // Source 5 sends the id as comment_id; any other source sends it as id, and the source
            // itself is added only when it is zero or more.
            cmd.addParam(from == 5 ? "comment_id" : "id", id);
            if (ref != null) {
                cmd.addParam("modify_time", ref.modifyTime);
            }
            if (from >= 0)
                cmd.addParam("source", from);

            String response = LoginHelper.executeGet(-1, cmd.build());
            if (StringUtils.isEmpty(response))
                return item;

            JSONObject resp = new JSONObject(response);
            if (JsonApiRequest.isSuccess2(resp)) {
                JSONObject data = resp.optJSONObject("data");
                if (data != null && data.length() > 0) {
                    long itemId = data.optLong("id");
                    item = new DiggItem(itemId);
                    // A false result from fillFromJson drops the item; readTime is set only after
                    // it returns true.
                    if (!item.fillFromJson(data)) {
                        item = null;
                        return item;
                    }
                    item.readTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            Logger.w("UpdateItemMgr", "refresh update detail exception: " + e);
        }
        return item;
    }

    /**
     * Ids of zero or below are ignored. A deleted item goes to the delete path; anything else,
     * including a null item, is passed to every listener as a refresh whose entry is null when the
     * fetch failed.
     */
    public void notifyItemUpdated(long itemId, DiggItem item) {
        if (itemId > 0) {
            if (item != null && item.deleted) {
                removeCachedItem(itemId);
            } else {
                PagedResult<DiggItem> result = item != null ? wrapItem(item) : null;
                for (UpdateItemListener listener : listeners) {
                    if (listener != null) {
                        listener.onItemRefreshed(itemId, result);
                    }
                }
            }
        }
    }

    /**
     * Ids of zero or below never start a fetch.
     */
    public void requestFetch(long itemId, int from) {
        if (itemId > 0) {
            fetcher.loadData(itemId, from, null, null);
        }
    }

    public void addDeleteListener(UpdateItemDeleteListener listener) {
        deleteListeners.add(listener);
    }

    public void removeDeleteListener(UpdateItemDeleteListener listener) {
        deleteListeners.remove(listener);
    }

    /**
     * Marks the cached item deleted without removing it from the cache, then notifies delete
     * listeners even when no item was cached for the id.
     */
    void removeCachedItem(long itemId) {
        if (itemId > 0) {
            DiggItem item = getCachedItem(itemId);
            if (item != null) {
                item.deleted = true;
            }
            for (UpdateItemDeleteListener listener : deleteListeners) {
                if (listener != null) {
                    listener.onItemDeleted(itemId);
                }
            }
        }
    }

    /**
     * Lets each delete listener add ids related to itemId to one shared set, then marks every
     * cached item in that set deleted; itemId itself is marked only if a listener adds it, and no
     * listener is notified.
     */
    public void markDeleted(long itemId) {
        if (itemId > 0 && !deleteListeners.isEmpty()) {
            Set<Long> relatedIds = new HashSet<>();
            for (UpdateItemDeleteListener listener : deleteListeners) {
                if (listener != null) {
                    listener.collectRelated(itemId, relatedIds);
                }
            }

            if (!relatedIds.isEmpty()) {
                for (long id : relatedIds) {
                    DiggItem item = getCachedItem(id);
                    if (item != null) {
                        item.deleted = true;
                    }
                }
            }
        }
    }

    //** used by DeleteConfirmListener.onClick @see: onClick **//

    Handler handler;
    /**
     * Returns true only for a positive author id when the logged-in user is that author and the
     * network is available; not being logged in and having no network each show a toast, while a
     * different author returns false without one.
     */
    public static boolean canOperate(Context context, long authorId) {
        boolean result = false;
        if (authorId > 0) {
            if (!SpipeData.getInstance().isLoggedIn()) {
                UIUtils.displayToast(context, 0, R.string.ss_hint_not_login);
            } else if (SpipeData.getInstance().getUserId() == authorId) {
                if (!LoginHelper.isNetworkAvailable()) {
                    UIUtils.displayToast(context, 0, R.string.error_no_network);
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * The cancel button has no listener, so only the OK button runs the given listener.
     */
    public static void showDeleteDialog(Context context, DialogInterface.OnClickListener listener) {
        if (context != null && listener != null) {
            AlertDialogBuilder builder = AppData.getInstance().createAlertDialog(context);
            builder.setMessage(R.string.tip_delete_update);
            builder.setNegativeButton(R.string.label_cancel, null);
            builder.setPositiveButton(R.string.label_ok, listener);
            builder.show();
        }
    }

    /**
     * Permission checks and toasts use the application context, while the dialog itself is built
     * on the caller's context; a comment with no user gives author id 0, so canOperate rejects it.
     */
    public void confirmAndDelete(Context context, DiggItem item, CommentItem2 cmt, int from) {
        if (context != null && item != null && cmt != null) {
            long authorId = cmt.user != null ? cmt.user.mUserId : 0;
            if (canOperate(this.context, authorId)) {
                showDeleteDialog(context, new DeleteConfirmListener(this, from, item, cmt));
            }
        }
    }

    /**
     * Takes one from the item's comment count, then sends every listener onItemRemoved with the
     * item id and onItemChanged with the comment id.
     */
    void applyDelete(DiggItem item, long commentId) {
        if (commentId > 0 && item != null) {
            item.commentCount -= 1;
            for (UpdateItemListener listener : listeners) {
                if (listener != null) {
                    listener.onItemRemoved(item.id);
                    listener.onItemChanged(commentId);
                }
            }
        }
    }

    /**
     * Reports a "comment" delete event and starts a type 4 delete task for rootId; categoryId is
     * not read.
     */
    public void requestDelete(long categoryId, long rootId) {
        if (rootId > 0) {
            String category = "comment";
            reportDelete(category);
            new DeleteCommentTask(context, handler, rootId, 4, true).start();
        }
    }

    /**
     * Only what-code 10001 carrying a DeleteResult is handled; other messages are ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 10001:
                if (msg.obj instanceof DeleteCommentTask.DeleteResult) {
                    handleDeleteResult((DeleteCommentTask.DeleteResult) msg.obj);
                }
                break;
        }
    }

    /**
     * Handles only types 6 and 4, the two types this manager and DeleteConfirmListener give to
     * DeleteCommentTask.
     */
    void handleDeleteResult(DeleteCommentTask.DeleteResult result) {
        if (result != null && result.commentId > 0 && (result.type == 6 || result.type == 4)) {
            // A positive error code records a "delete" action for the comment and its type through
            // ActionSettings, with the current time.
            if (result.errorCode > 0) {
                long timestamp = System.currentTimeMillis();
                ItemActionV3 action = new ItemActionV3("delete", result.commentId,
                        result.type, timestamp, null);
                ActionSettings.getInstance().sendAction(action);
            } else {
                // On success each returned thread id is marked deleted and announced, and each
                // reply pair lowers the comment count of its parent when that parent is in the
                // cache.
                for (long threadId : result.dongtaiIds) {
                    if (threadId > 0) {
                        removeCachedItem(threadId);
                    }
                }
                for (Pair<Long, Long> pair : result.replyPairs) {
                    long commentId = pair.first;
                    long replyId = pair.second;
                    if (commentId > 0 && replyId > 0 ) {
                        DiggItem updateItem = getCachedItem(commentId);
                        if (updateItem != null) {
                            applyDelete(updateItem, replyId);
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty category is not reported; otherwise a "delete" event is logged with the category as
     * its label.
     */
    protected void reportDelete(String category) {
        if (!StringUtils.isEmpty(category)) {
            EventTracker.onEvent(context, "delete", category);
        }
    }
}
