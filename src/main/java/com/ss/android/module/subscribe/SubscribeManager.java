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
}
