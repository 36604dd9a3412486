package com.ss.android.module.subscribe;

import android.content.Context;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.util.ResultCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * Registered with ModuleContainer under the name "subscribe", so callers reach it through the
 * container.
 */
@ModuleContainer.Module(name = "subscribe")
public interface SubscribeManager {

	interface SubscribeListener {
		void onResult(SubscribeMessage result);
	}

	/**
	 * Outcome of a subscribe request made with subscribeEntryWithCallback. onSuccess gets state 2
	 * when the subscription went through and the server sent recommended users, 1 when it went
	 * through without any; onFailed is called when the request failed.
	 */
	interface SubscribeCallback {
		void onSuccess(int state);

		void onFailed();
	}

	boolean isSubscribedTo(String key);
	
	/**
	 * Group ids are long here but a String in updateSubscription; callers convert as needed.
	 */
	void setSubscribedQuietly(long groupId, boolean subscribe);
	
	void setPending(long groupId, boolean pending);

	/**
	 * Unlike setSubscribedQuietly, this reports a boolean result.
	 */
	boolean setSubscribedById(long groupId, boolean subscribe);

	void updateSubscription(String groupId, boolean isFollow);

	void subscribeEntry(EntryItem item, boolean subscribed, AccountLoginDialog.Position position);

	/**
	 * The callback is typed with a list of PgcUser.
	 */
	void subscribeEntryWithCallback(EntryItem item, boolean subscribed, JSONObject extra,
			AccountLoginDialog.Position position, boolean isExactSubscribed,
			final ResultCallback<List<PgcUser>> cb);
	
	List<PgcUser> getFollowUsers();
	
	void setFollowUsers(List<PgcUser> followUsers);
	
	boolean isLoading();
	
	void reload();
	
	void clearCache();

  void refresh();

	/**
	 * Listeners receive every SubscribeMessage built through the ofCode or ofEntry factories.
	 */
	void addListener(SubscribeListener listener);

	void removeListener(SubscribeListener listener);

  void openLogin(Context context);

  boolean hasMore();

  boolean isFollowing(PgcUser mPgcUser);

  boolean follow(PgcUser user);

  boolean unfollow(PgcUser user);

  String getSubscribedIds();

  String getSubscribedNames();

	/**
	 * Binds the service to the running app once the main screen is up; the context is only used
	 * for its application context.
	 */
	void attach(Context context);

	/** Whether new content is waiting under the given subscribe key (for example a tab's key). */
	boolean hasUpdate(String key);

	void setHasUpdate(String key, boolean hasUpdate);

	/** Same as addListener. */
	default void subscribe(SubscribeListener listener) {
		addListener(listener);
	}

	/** Subscribes or unsubscribes the entry without extra parameters or callback. */
	default void subscribeEntryWithCallback(EntryItem item, boolean subscribed, AccountLoginDialog.Position position) {
		subscribeEntry(item, subscribed, position);
	}

	/** Follows the author; the same as follow. */
	default boolean subscribeEntry(PgcUser user) {
		return follow(user);
	}

	/**
	 * subscribeEntryWithCallback with a SubscribeCallback: state 2 when recommended users came
	 * back, 1 when none did; onFailed on an error result.
	 */
	default void subscribeEntryWithCallback(EntryItem item, boolean subscribed, JSONObject extra,
			AccountLoginDialog.Position position, boolean fetchRecommend, final SubscribeCallback callback) {
		ResultCallback<List<PgcUser>> result = null;
		if (callback != null) {
			result = new ResultCallback<List<PgcUser>>() {
				@Override
				public void onResult(int code, String text, List<PgcUser> data) {
					if (code == 1) {
						callback.onSuccess(data != null && !data.isEmpty() ? 2 : 1);
					} else {
						callback.onFailed();
					}
				}
			};
		}
		subscribeEntryWithCallback(item, subscribed, extra, position, fetchRecommend, result);
	}
}
