/*
 * Singleton that owns the subscription controller. Every public operation except getInstance, init
 * and isSubscribed checks for the main thread itself, and isSubscribed reaches the same check
 * through copySubscribedList. The constructor snapshots the account's login state and registers a
 * login listener. When the account no longer matches that snapshot, the listener clears the
 * subscribe flags and resets the controller. Calls are forwarded to SubscribeController, which
 * starts the network requests and reports results to listeners.
 */
package com.ss.android.subscribe.manager;

import android.content.Context;
import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.EntryItemWrapper;
import com.ss.android.module.subscribe.SubscribeService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubscribeManager {
	private static SubscribeManager instance;
	SpipeData account;

	/**
	 * 返回SubscribeManager的单例
	 */
	public static synchronized SubscribeManager getInstance() {
		// Lazy path: initialises from the app data context. Any error there is swallowed, and a
		// still-missing instance throws IllegalStateException.
		if (instance == null) {
			try {
				init(AppData.getInstance().getAppInfo().getContext());
			} catch (Throwable t) {}
			if (instance == null) {
				throw new IllegalStateException("SubscribeManager has not initialized.");
			}
		}
		return instance;
	}

	/**
	 * 初始化SubscribeManager
	 */
	public static synchronized void init(Context context) {
		// Null contexts and repeat calls are ignored, so the first non-null context wins.
		if (context != null && instance == null) {
			instance = new SubscribeManager(context);
		}
	}

	private Context appContext;
	/**
	 * Login state as last seen; LoginStateListener reads and updates it to detect changes.
	 */
	boolean loggedIn;
	SubscribeController controller;

	private SubscribeManager(Context context) {
		this.appContext = context.getApplicationContext();
		this.account = SpipeData.getInstance();
		this.controller = new SubscribeController(appContext);
		this.loggedIn = account.isLoggedIn();
		if (Logger.debug()) {
			Logger.d("SubscribeManager", "initial login status: " + account.isLoggedIn());
		}
		registerLoginListener();
	}

	private void registerLoginListener() {
		// Prevents the listener from being added to the account twice.
		if (loginListener == null) {
			loginListener = new LoginStateListener(this);
			account.addLoginListener(loginListener);
		}
	}

	private com.ss.android.account.listener.LoginStateListener loginListener;

	/**
	 * 添加一个订阅状态监听器
	 */
	public void addListener(final SubscribeService.SubscribeListener listener) {
		ensureUiThread();
		controller.addListener(listener);
	}

	/**
	 * 移除一个监听器
	 */
	public void removeListener(final SubscribeService.SubscribeListener listener) {
		ensureUiThread();
		controller.removeListener(listener);
	}

	/**
	 * 拷贝订阅列表到结果列表中（会先清空结果列表）；不要保留引用
	 */
	public void copySubscribedList(List<EntryItemWrapper> result) {
		ensureUiThread();
		controller.fillSubscribedList(result);
	}

	/**
	 * 检索指定的实体是否已订阅
	 * @param earlyReturn 实体不在订阅列表中时返回的值
	 */
	public boolean isSubscribed(long entryId, boolean earlyReturn) {
		// Works on a copy of the list and returns the state of the first matching wrapper with a
		// non-null item. Example: an id 7 absent from the list returns earlyReturn unchanged.
		ArrayList<EntryItemWrapper> list = new ArrayList<EntryItemWrapper>();
		copySubscribedList(list);
		for (EntryItemWrapper wrapper : list) {
			if (wrapper.item != null &&
					wrapper.itemId == entryId) {

				earlyReturn = wrapper.item.isSubscribed();
				break;
			}
		}

		return earlyReturn;
	}

	/**
	 * 开始执行订阅操作
	 */
	public void toggleSubscribe(EntryItem entry, boolean toSubscribe, AccountLoginDialog.Position sourcePosition) {
		ensureUiThread();
		controller.startSubscribeAction(entry, toSubscribe, sourcePosition);
	}

	/**
	 * 开始执行订阅操作
	 */
	public void subscribeEntry(EntryItem entry, boolean toSubscribe,JSONObject obj,
							   AccountLoginDialog.Position sourcePosition, boolean fetchRecommend,ResultCallback<List<PgcUser>> callback) {
		ensureUiThread();
		controller.startSubscribeWithCallback(entry, toSubscribe,obj, sourcePosition, fetchRecommend,callback);
	}

	private void ensureUiThread() {
		// Compares loopers, so any thread other than the main one throws.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("All methods of SubscribeManager must be called in UI Thread");
		}
	}

	/**
	 * 刷新订阅状态
	 */
	public void refreshEntry(long entryId, boolean expectedState) {
		ensureUiThread();
		controller.refreshEntry(entryId, expectedState);
	}

	public void subscribeById(long entryId, boolean toSubscribe) {
		ensureUiThread();
		controller.subscribeById(entryId, toSubscribe);
	}

}
