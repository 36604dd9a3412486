/*
 * Keeps the in-memory list of subscribed entries and turns request results into list changes,
 * listener messages and login prompts. The request classes post FETCH or CONFIRM messages to the
 * WeakHandler built here, and handleMsg routes both into applyEntryUpdate. That method removes
 * unsubscribed entries, fetches full data for id-only ones and inserts new subscriptions at the
 * front. Changes go to registered listeners as SubscribeMessage objects, and the subscription
 * category's selected state is recomputed from hasChanges and needsRefresh.
 */
package com.ss.android.subscribe.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.feed.VideoCategoryManager;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.EntryItemWrapper;
import com.ss.android.module.subscribe.SubscribeMessage;
import com.ss.android.module.subscribe.SubscribeService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class SubscribeController implements WeakHandler.MessageCallback {
    protected Context appContext;
    protected int counter = 0;
    protected boolean loading = false;
    protected boolean refreshing = false;
    protected long cursor = 0;
    int generation = 0;
    /**
     * Newest subscriptions sit at index 0. Each entry id appears at most once, because inserts
     * check for an existing wrapper first.
     */
    protected List<EntryItemWrapper> subscribedUsers = new ArrayList<EntryItemWrapper>();
    protected String pageToken = null;
    protected boolean needsRefresh = false;
    /**
     * Set when a subscription is added and cleared when no selected wrapper remains after a
     * removal; it feeds the subscription category's selected state.
     */
    protected boolean hasChanges = false;
    protected boolean isUpdating = false;
    /**
     * Last position passed to any subscribe call, read by the next login dialog; each new request
     * overwrites it.
     */
    protected AccountLoginDialog.Position sourcePosition;

    private WeakContainer<SubscribeService.SubscribeListener> listeners;
    protected Handler handler;

    public SubscribeController(Context context) {
        appContext = context.getApplicationContext();
        // Messages from the request classes arrive through this handler and are passed to
        // handleMsg.
        handler = new WeakHandler(this);
        listeners = new WeakContainer<SubscribeService.SubscribeListener>();
    }

    /**
     * Clears the caller's list, then copies the wrapper references into it, so callers share the
     * wrapper objects but not the list itself.
     */
    public void fillSubscribedList(List<EntryItemWrapper> result) {
        result.clear();
        result.addAll(subscribedUsers);
    }

    public void addListener(SubscribeService.SubscribeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(SubscribeService.SubscribeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void handleMsg(Message message) {
        switch (message.what) {
            // Server profile for an entry, from FetchEntryRunnable or RefreshEntryRunnable.
            case ActionHolder.ACTION_FETCH:
                if (message.obj instanceof EntryItem) {
                    applyEntryUpdate((EntryItem) message.obj);
                }
                break;

            // Result of an EntryActionThread. On success, the entry's count and subscribed flag
            // were already updated before this message was sent.
            case ActionHolder.ACTION_CONFIRM:
                ActionHolder.Payload payload = (ActionHolder.Payload) message.obj;
                payload.entry.mIsLoading = false;
                if (payload.resultCode == 0) {
                    applyEntryUpdate(payload.entry);
                }

                // Listeners receive every outcome, failures included, carrying the request's
                // result code.
                SubscribeMessage subscribeMessage = SubscribeMessage.ofEntry(payload.entry, -1);
                subscribeMessage.code = payload.resultCode;
                subscribeMessage.handled = payload.needLoginTips;
                dispatchMessage(subscribeMessage);
                // A server login tip opens the dialog without the delayed toast; status 2 without
                // a tip opens it with the toast. Both cases arise only for replies within a second
                // of the request starting.
                if (subscribeMessage.handled) {
                    showLoginDialog(false);
                } else if (payload.subscribeStatus == 2){
                    showLoginDialog(true);
                }
                break;
        }

    }

    /**
     * Needs both the account object and a foreground activity; without either, neither the event
     * nor the dialog is produced.
     */
    public void showLoginDialog(boolean needToast){
        final SpipeData account = SpipeData.getInstance();
        if (account != null) {
            final Activity activity = ActivityStack.getTopActivity();
            if (activity != null) {
                EventTracker.onEvent(activity, "follow_login", "show", 0, 0, EventParamsBuilder.build("login_type", "popup"));

                account.showLoginDialogWithCallback(activity, AccountLoginDialog.Source.FOLLOW, sourcePosition,
                        null, new LoginAssistCallback(this, needToast, activity));
            }
        }
    }

    private void dispatchMessage(SubscribeMessage message) {
        for (SubscribeService.SubscribeListener listener : listeners) {
            if (listener != null) {
                listener.onResult(message);
            }
        }
    }

    /**
     * A null item is ignored. Otherwise the request runs without extra parameters, and its result
     * returns as a CONFIRM message.
     */
    public void startSubscribeAction(EntryItem item, boolean toSubscribe, AccountLoginDialog.Position sourcePosition) {
        if (item != null) {
            this.sourcePosition = sourcePosition;
            new EntryActionThread(appContext, handler, item, toSubscribe).execute();
        }
    }

    public void startSubscribeWithCallback(EntryItem item, boolean toSubscribe,JSONObject obj,
                                           AccountLoginDialog.Position sourcePosition, boolean fetchRecommend, ResultCallback<List<PgcUser>> callback) {
        if (item != null) {
            this.sourcePosition = sourcePosition;
            EntryActionThread thread = new EntryActionThread(appContext, handler, item, toSubscribe, fetchRecommend, callback);
            thread.setExtraParams(obj);
            thread.execute();
        }
    }

    /**
     * Bumps generation, clears the list and paging state, and tells listeners with a code 0
     * message. LoginStateListener calls it when the login state changes.
     */
    public void reset() {
        generation++;
        loading = refreshing = false;
        cursor = 0;
        subscribedUsers.clear();
        pageToken = null;
        // The category is recomputed only when a refresh was pending; hasChanges is left as it is.
        if (needsRefresh) {
            needsRefresh = false;
            updateVideoCategory();
        }
        dispatchMessage(SubscribeMessage.ofCode(0));
    }

    /**
     * Fetches only when the entry is not cached or its cached subscription state differs from
     * expectedState. Ids of 0 or less, or no network, do nothing.
     */
    public void refreshEntry(long entryId, boolean expectedState) {
        if (entryId > 0) {
            EntryItem entry = EntryItem.optObtain(entryId);
            if (entry == null || entry.isSubscribed() != expectedState) {
                // fetch
                if (LoginHelper.isNetworkAvailable()) {
                    new FetchEntryRunnable(this, entryId).execute();
                }
            }
        }
    }

    void fetchEntry(long entryId) {
        if (LoginHelper.isNetworkAvailable()) {
            new RefreshEntryRunnable(this, entryId).execute();
        }
    }

    /**
     * Shared by FETCH messages and successful CONFIRM messages; a null item is ignored.
     */
    void applyEntryUpdate(EntryItem item) {
        if (item != null) {
            // Unsubscribed: remove the first wrapper with this id, if any, and notify.
            if (!item.isSubscribed()) {
                boolean matched = false;
                for (Iterator<EntryItemWrapper> it = subscribedUsers.iterator(); it.hasNext();) {
                    EntryItemWrapper wrapper = it.next();
                    if (item.mId == wrapper.itemId) {
                        it.remove();
                        matched = true;
                        break;
                    }
                }

                if (matched) {
                    SubscribeMessage msg = SubscribeMessage.ofCode(0);
                    msg.payload = item;
                    dispatchMessage(msg);

                    // Example: if removal leaves wrappers B (selected) and C (not), activated is
                    // true and hasChanges stays. If none is selected, hasChanges is cleared and
                    // the category recomputed.
                    boolean activated = false;
                    for (EntryItemWrapper wrapper : subscribedUsers) {
                        if (wrapper.selected) {
                            activated = true;
                            break;
                        }
                    }

                    if (!activated) {
                        hasChanges = false;
                        updateVideoCategory();
                    }
                }

                return;
            }

            // An id-only subscribed entry is not inserted. Its full profile is fetched instead and
            // comes back here through a FETCH message.
            if (item.isIdOnly()) {
                fetchEntry(item.mId);
                return;
            }

            // is subscribed
            boolean matched = false;
            for (EntryItemWrapper wrapper : subscribedUsers) {
                if (wrapper.itemId == item.mId) {
                    matched = true;
                    break;
                }
            }

            // An entry already in the list is left unchanged and sends no message.
            if (!matched) {
                EntryItemWrapper wrapper = new EntryItemWrapper(item);
                wrapper.selected = true;
                wrapper.tag = item.mDescription;
                subscribedUsers.add(0, wrapper);

                SubscribeMessage msg = SubscribeMessage.ofCode(0);
                // Positions are 1-based, so the front of the list is reported as 1.
                msg.position = 0 + 1;
                msg.payload = item;

                dispatchMessage(msg);
                hasChanges = true;
                notifyChanged();
            }

        }
    }

    /**
     * Ids of 0 or less are ignored, and an uncached entry is replaced by EntryItem.getFake so the
     * request can still be built.
     */
    public void subscribeById(long entryId, boolean toSubscribe) {
        if (entryId > 0) {
            sourcePosition = AccountLoginDialog.Position.OTHERS;
            EntryItem entry = EntryItem.optObtain(entryId);
            if (entry == null) {
                entry = EntryItem.getFake(entryId);
            }

            new EntryActionThread(appContext, handler, entry, toSubscribe).execute();
        }
    }

    private void notifyChanged(){
        updateVideoCategory();
    }

    /**
     * Marks the subscription category selected while additions or a pending refresh exist.
     */
    private void updateVideoCategory(){
        VideoCategoryManager.getInstance().setCategorySelected("subscription", ActivityUtils.fromBoolean(hasChanges || needsRefresh));
    }
}
