package com.ss.android.module.subscribe;

import android.content.Context;

import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.util.ResultCallback;

import org.json.JSONObject;

import java.util.List;

/**
 * Subscribing to entries and following authors, as the app's other modules reach it.
 */
public interface SubscribeService {

    interface SubscribeListener {
        void onResult(SubscribeMessage message);
    }

    void openLogin(Context context);

    void addListener(SubscribeListener listener);

    void removeListener(SubscribeListener listener);

    boolean setSubscribedById(long id, boolean checkSubscribed);

    void setSubscribedQuietly(long itemId, boolean subscribe);

    void subscribeEntryWithCallback(EntryItem entry, boolean toSubscribe, JSONObject obj,
                                    AccountLoginDialog.Position sourcePosition, boolean fetchRecommend,
                                    ResultCallback<List<PgcUser>> cb);

    void subscribeEntry(EntryItem entry, boolean toSubscribe, AccountLoginDialog.Position sourcePosition);

    void setPending(long entryId, boolean subscribe);

    boolean isFollowing(PgcUser user);

    boolean unfollow(PgcUser user);

    void refresh();

    List<PgcUser> getFollowUsers();

    String getSubscribedIds();

    String getSubscribedNames();

    boolean isLoading();

    void clearCache();

    void reload();

    boolean isSubscribedTo(String pgcId);

    void updateSubscription(String pgcId, boolean subscribed);

    boolean hasMore();

    boolean follow(PgcUser user);

    void setFollowUsers(List<PgcUser> users);
}
