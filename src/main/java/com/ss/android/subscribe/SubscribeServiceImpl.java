/*
 * Implements SubscribeService as a thin facade over two singletons. Entry subscription calls go to
 * SubscribeManager: listeners, subscribe and unsubscribe requests, and state checks. Follow lists,
 * subscribed ids and names, loading, caching and update flags go to PgcUserManager. The field
 * initialisers fetch both singletons when an instance is built, and attach initialises the
 * subscribe manager from the application context. Every method that reaches SubscribeManager ends
 * in that manager's main-thread check, which throws IllegalStateException on any other thread.
 */
package com.ss.android.subscribe;

import android.content.Context;

import com.bytedance.module.container.service.ServiceFactory;
import com.bytedance.module.container.service.ServiceFactoryWrapper;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeService;
import com.ss.android.subscribe.manager.PgcUserManager;

import java.util.List;

import org.json.JSONObject;

public final class SubscribeServiceImpl implements SubscribeService {

    /**
     * Resolved when the instance is built. SubscribeManager.getInstance tries to initialise itself
     * from the app data context and throws IllegalStateException if that fails, so construction
     * fails too.
     */
    private com.ss.android.subscribe.manager.SubscribeManager subscribeManager = com.ss.android.subscribe.manager.SubscribeManager.getInstance();

    private PgcUserManager pgcUserManager = PgcUserManager.getInstance(BaseApplication.getInstance());

    /**
     * Used by the module context; wraps a factory whose create ignores its arguments and returns a
     * new instance on each call.
     */
    public static ServiceFactory<SubscribeService> createFactory() {
        return new ServiceFactoryWrapper<>(new SubscribeServiceFactory());
    }

    SubscribeServiceImpl() {
    }

    @Override
    public void openLogin(Context context) {
        subscribeManager = com.ss.android.subscribe.manager.SubscribeManager.getInstance();

    }

    @Override
    public void addListener(SubscribeListener listener) {
        subscribeManager.addListener(listener);
    }

    @Override
    public void removeListener(SubscribeListener listener) {
        subscribeManager.removeListener(listener);
    }

    /**
     * Returns whether the entry is subscribed according to the manager's subscribed list.
     * checkSubscribed comes back unchanged when the id is not in that list or its wrapper holds no
     * item.
     */
    @Override
    public boolean setSubscribedById(long id, boolean checkSubscribed) {
        return subscribeManager.isSubscribed(id, checkSubscribed);
    }

    /**
     * Fetches the entry's profile when the network is available, but only if the entry is not
     * cached or its cached state differs from subscribe. It sends no subscribe request.
     */
    @Override
    public void setSubscribedQuietly(long itemId, boolean subscribe) {
        subscribeManager.refreshEntry(itemId, subscribe);
    }

    @Override
    public void subscribeEntryWithCallback(EntryItem entry, boolean toSubscribe, JSONObject obj, AccountLoginDialog.Position sourcePosition, boolean fetchRecommend, ResultCallback<List<PgcUser>> cb) {
        subscribeManager.subscribeEntry(entry, toSubscribe, obj, sourcePosition, fetchRecommend, cb);
    }

    /**
     * Fires a subscribe or unsubscribe request with no extra parameters, recommendations or result
     * callback. The outcome reaches the listeners added through addListener.
     */
    @Override
    public void subscribeEntry(EntryItem entry, boolean toSubscribe, AccountLoginDialog.Position sourcePosition) {
        subscribeManager.toggleSubscribe(entry, toSubscribe, sourcePosition);
    }

    /**
     * Sends a subscribe or unsubscribe request by id alone, falling back to EntryItem.getFake when
     * no entry is cached. It records OTHERS as the login dialog source position.
     */
    @Override
    public void setPending(long entryId, boolean subscribe) {
        subscribeManager.subscribeById(entryId, subscribe) ;
    }

    @Override
    public boolean isFollowing(PgcUser user) {
        return pgcUserManager.isFollowing(user);
    }

    @Override
    public boolean unfollow(PgcUser user) {
        return pgcUserManager.unfollow(user);
    }

    @Override
    public void refresh() {
        pgcUserManager.refresh();
    }

    @Override
    public List<PgcUser> getFollowUsers() {
        return pgcUserManager.getFollowUsers();
    }

    @Override
    public String getSubscribedIds() {
        return pgcUserManager.getSubscribedIds();
    }

    @Override
    public String getSubscribedNames() {
        return pgcUserManager.getSubscribedNames();
    }

    @Override
    public boolean isLoading() {
        return pgcUserManager.isLoading();
    }

    @Override
    public void clearCache() {
        pgcUserManager.clearCache();
    }

    @Override
    public void reload() {
        pgcUserManager.reload();
    }

    @Override
    public boolean isSubscribedTo(String pgcId) {
        return pgcUserManager.isSubscribedTo(pgcId);
    }

    @Override
    public void updateSubscription(String pgcId, boolean subscribed) {
        pgcUserManager.updateSubscription(pgcId, subscribed);
    }

    @Override
    public boolean hasMore() {
        return pgcUserManager.hasMore();
    }

    @Override
    public boolean follow(PgcUser user) {
        return pgcUserManager.follow(user);
    }

    @Override
    public void setFollowUsers(List<PgcUser> users) {
        pgcUserManager.setFollowUsers(users);
    }

    /**
     * Makes sure the subscribe controller exists for this app (a no-op once it does).
     */
    @Override
    public void attach(Context context) {
        // A null context is ignored, leaving the manager to initialise lazily on its first
        // getInstance.
        if (context != null) {
            com.ss.android.subscribe.manager.SubscribeManager.init(context.getApplicationContext());
        }
    }

    @Override
    public boolean hasUpdate(String key) {
        return pgcUserManager.hasUpdate(key);
    }

    @Override
    public void setHasUpdate(String key, boolean hasUpdate) {
        pgcUserManager.setHasUpdate(key, hasUpdate);
    }
}
