/*
 * Bridges calls from an article web page to the app. Calls arrive two ways: as bridge-scheme links
 * through handleUri, and as JS messages through handleMessage, which reads msg.func and either
 * acts here or hands the call to BaseJsBridge. Replies go back through sendCallback (keyed by
 * callbackId) or sendEvent (a named event). Login and subscribe listeners are registered in the
 * constructor and removed in onDestroy. Follow and subscribe state reaches the other live
 * ArticleJsBridge instances through notifyPageState, which sends only once the page has called
 * addEventListener.
 */
package com.ss.android.article.base.feature.app.jsbridge;

import com.ss.android.image.loader.ImageLoader;

import com.ss.android.common.util.NumberUtils;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.listener.LoginStateListener;
import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.flow.MobileFlowManager;
import com.ss.android.article.base.feature.main.UriSelectionHolder;
import com.ss.android.article.base.feature.main.TabFragmentHost;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.utils.FollowHelper;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.app.ResumableContext;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.download.DownloadConfig;
import com.ss.android.download.DownloadInfo;
import com.ss.android.download.DownloadManager2;
import com.ss.android.module.detail.WebJsCallback;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.module.subscribe.SubscribeMessage;
import com.ss.android.newmedia.NewMediaEvents;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both a login-state listener and a subscribe-result listener, so each instance must be
 * released through onDestroy.
 */
public class ArticleJsBridge extends BaseJsBridge implements LoginStateListener, SubscribeManager.SubscribeListener
{

	/**
	 * Adds this host to the base class's shared sHandledHosts map, the same key that handleUri
	 * below handles itself.
	 */
	static
	{
		sHandledHosts.put("article_impression", Boolean.TRUE);
	}

	/**
	 * Builds the bridge with a null DownloadConfig.
	 */
	public ArticleJsBridge(AppData hostData, Context ctx)
	{
		this(hostData, ctx, null);
	}

	public ArticleJsBridge(AppData hostData, Context ctx, DownloadConfig downloadConfig)
	{
		super(hostData, ctx, downloadConfig);
		// The subscribe-manager login and listener setup run only when a context is given. The
		// account login listener below is registered in every case.
		if (ctx != null)
		{
			SubscribeManager mgr = ModuleContainer.getModule(SubscribeManager.class);

			if (mgr != null)
			{
				mgr.openLogin(ctx);
				mgr.addListener(this);
			}
		}

		// The cached login state must be read before the listener is added, because
		// onLoginStateChanged compares new states against mIsLoggedIn.
		mAccountManager = SpipeData.getInstance();
        mIsLoggedIn =	mAccountManager.isLoggedIn();

		mHostData = hostData;

        mAccountManager.addLoginListener(this);
	}

	/**
	 * Holds the host weakly, so the bridge does not keep the host alive. getHost can return null
	 * at any time after the host is collected.
	 */
	private WeakReference<WebViewHost> mHostRef;
	protected AppData mHostData;

	/**
	 * Passing null clears the host. Every host-bound call in this class then becomes a no-op,
	 * because each one checks getHost first.
	 */
	public void setHost(WebViewHost host)
	{
		if (host == null)
		{
			mHostRef = null;
		}
		else
		{
			mHostRef = new WeakReference<WebViewHost>(host);
		}
	}

	/**
	 * Returns null when no host was set or the weak reference was cleared.
	 */
	public WebViewHost getHost()
	{
		return mHostRef != null ? mHostRef.get() : null;
	}

	@Override
	protected String getAppName() {
		return "NewsArticle";
	}

	/**
	 * Any exception raised while handling the link is caught and dropped, so a bad link never
	 * reaches the WebView.
	 */
	@Override
	public void handleUri(Uri uri)
	{
		if (uri == null)
			return;

		try
		{
			// The link's host names the action. A link with no host is ignored.
			String nodeId = uri.getHost();
			if (StringUtils.isEmpty(nodeId))
			{
				return;
			}
			
			if ("log_event".equals(nodeId)) {
				String query = uri.getQuery();
				if (query != null && query.contains("slide_detail")) {
				}
			}
	
			// Notifies the host and, if the context implements WebJsCallback, the context too.
			// Because the final else only tests article_impression, a domReady link is also passed
			// on to super.handleUri.
			if ("domReady".equals(nodeId))
			{
				WebViewHost host = getHost();
				if (host != null)
				{
					host.onDomReady(getWebView());
				}

				Context context = mContextRef != null ? mContextRef.get() :
						null;

				if (context instanceof WebJsCallback)
				{
					((WebJsCallback) context).onDomReady(getWebView());
				}
			}

			// Missing or non-numeric ids parse to 0. For example, groupid=42 with no subjectid
			// gives subjectId 0, so no action is sent. This host is not passed to the base class.
			if ("article_impression".equals(nodeId))
			{
				String groupIdStr = uri.getQueryParameter("groupid");

				long groupId = NumberUtils.parseLong(groupIdStr, 0L);
				String subjectIdStr = uri.getQueryParameter("subjectid");

				long subjectId = NumberUtils.parseLong(subjectIdStr, 0L);
				String itemIdStr = uri.getQueryParameter("item_id");
				long itemId = NumberUtils.parseLong(itemIdStr, 0L);
				String aggrTypeStr = uri.getQueryParameter("aggr_type");
				int aggrType = NumberUtils.parseInt(aggrTypeStr, 0);

				// Both subjectId and groupId must be positive. itemId and aggrType may be 0.
				if (subjectId > 0 && groupId > 0)
				{
					mHostData.sendSubjectAction(subjectId, groupId, itemId, aggrType);
				}
			}
			else
			{
				// Every link host other than article_impression goes here, including domReady and
				// log_event.
				super.handleUri(uri);
			}
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Adds is_visible, is_login, gamePause and gameContinue to the base list for every page.
	 */
	@Override
	protected void addPublicFuncs(List<String> nodeIds)
	{
		super.addPublicFuncs(nodeIds);
		nodeIds.add("is_visible");
		nodeIds.add("is_login");
        nodeIds.add("gamePause");
        nodeIds.add("gameContinue");

		Context context = mContextRef != null ? mContextRef.get() :
				null;

		// comment and playVideo are exposed only when the context can act on them through
		// WebJsCallback.
		if (context instanceof WebJsCallback)
		{
			// 发评论
			nodeIds.add("comment");
			// 播放视频
			nodeIds.add("playVideo");
		}
	}

	/**
	 * systemShare is added only for a WebJsCallback context. The remaining names are added in
	 * every case.
	 */
	@Override
	protected void addProtectedFuncs(List<String> nodeIds)
	{
		super.addProtectedFuncs(nodeIds);
		nodeIds.add("pay");

		Context context = mContextRef != null ? mContextRef.get() :
				null;

		if (context instanceof WebJsCallback)
		{
			nodeIds.add("systemShare");
		}

		nodeIds.add("addEventListener");
		nodeIds.add("page_state_change");
		nodeIds.add("addChannel");
	}
	
	@Override
	protected void addPrivateFuncs(List<String> nodeIds)
	{
		super.addPrivateFuncs(nodeIds);
		
		nodeIds.add("pay");
	}

	/**
	 * Returns whether jsonObject holds a reply for the caller. Several branches act but leave
	 * handled false. A few branches both act here and then call super.handleMessage. Any func not
	 * matched falls through to the base class.
	 */
	@Override
	protected boolean handleMessage(JsMessage msg, JSONObject jsonObject) throws JSONException
	{
		boolean handled = false;
		Context context = mContextRef != null ? mContextRef.get() : null;

		if ("pay".equals(msg.func))
		{
			// 此处不处理支付
		}
		else if ("comment".equals(msg.func))
		{
			// 弹发评论界面
			showCommentInput(msg.params, msg.callbackId);
		}
		else if ("media_like".equals(msg.func))
		{
			setSubscribeStatus(true, msg.params);
		}
		else if ("media_unlike".equals(msg.func))
		{
			setSubscribeStatus(false, msg.params);
		}
		else if ("do_media_like".equals(msg.func))
		{
			handled = handleSubscribe(true, msg.params, jsonObject, msg.callbackId);
		}
		else if ("do_media_unlike".equals(msg.func))
		{
			handled = handleSubscribe(false, msg.params, jsonObject, msg.callbackId);
		}
		else if ("is_visible".equals(msg.func))
		{
			// The page counts as visible (code 1) when its fragment is an active BaseFragment and
			// either it is not a UriSelectionHolder, the activity is not a TabFragmentHost, or it
			// is that host's current tab. In every other case the code is 0.
			Fragment fragment = mFragmentRef != null ? mFragmentRef.get() :
					null;
			BaseFragment baseFragment = null;

			if (fragment instanceof BaseFragment)
			{
				baseFragment = (BaseFragment) fragment;
			}

			if (baseFragment != null && baseFragment.isActive())
			{
				if (fragment instanceof UriSelectionHolder)
				{
					Activity activity = getActivity();

					if (activity instanceof TabFragmentHost)
					{
						jsonObject.put("code", ((TabFragmentHost) activity).isCurrentTab(
								(UriSelectionHolder) fragment) ? 1 : 0);
					}
					else
					{
						jsonObject.put("code", 1);
					}
				}
				else
				{
					jsonObject.put("code", 1);
				}
			}
			else
			{
				jsonObject.put("code", 0);
			}

			handled = true;
		}
		else if ("is_login".equals(msg.func))
		{
			// Login
			int code = mIsLoggedIn ? 1 : 0;
			// Answers from the cached flag that onLoginStateChanged keeps current, not from a
			// fresh account query.
			jsonObject.put("code", code);
			handled = true;
		}
		else if ("sharePanel".equals(msg.func))
		{
			// UI layer
			String type = "";
			long groupId = 0L;

			if (msg.params != null)
			{
				// An id that is missing or not a whole number parses to 0 and gets code 0.
				groupId = parseLongField(msg.params, "id");
				type = msg.params.optString("type");
			}

			if (groupId <= 0)
			{
				jsonObject.put("code", 0);
				handled = true;
			}
			else
			{
				Activity activity = getActivity();

				if (getHost() != null)
				{
					getHost().showSharePanel(groupId, type);
				}

				jsonObject.put("code", 1);
				handled = true;
			}
		}
		else if ("share_pgc".equals(msg.func))
		{
			// UI layer
			// 分享PGC主页
			long accountId = 0L;

			if (msg.params != null)
			{
				accountId = parseLongField(msg.params, "id");
			}

			if (accountId <= 0)
			{
				jsonObject.put("code", 0);
				handled = true;
			}
			else
			{
				Activity activity = getActivity();

				if (getHost() != null)
				{
				}

				jsonObject.put("code", 1);
				handled = true;
			}
		}
		else if ("addEventListener".equals(msg.func))
		{
			String eventName = null;

			if (msg.params != null)
			{
				eventName = msg.params.optString("name");
			}

			// Turns on page_state_change delivery for this bridge. A repeat call, or a call with
			// no live context, leaves the flag as it is, yet the page still gets code 1.
			if ("page_state_change".equals(eventName) && !mIsListening && context != null)
			{
				mIsListening = true;
			}

			jsonObject.put("code", 1);
			handled = true;
		}
		else if ("page_state_change".equals(msg.func))
		{
			jsonObject.put("code", 1);
			handled = true;

			if (msg.params != null)
			{
				String type = msg.params.optString("type");

				// Only these types are passed on as follow actions, with notifyOthers true. Any
				// other type is answered with code 1 and otherwise ignored.
				if ("pgc_action".equals(type) || "user_action".equals(type)
					|| "forum_action".equals(type)
					|| "concern_action".equals(type)
					|| "wenda_rm".equals(type)
					|| "wenda_digg".equals(type)
					|| "block_action".equals(type)
					|| "stock_action".equals(type))
				{
					reportFollowAction(type, msg.params, true);
				}
			}
		}
		else if ("systemShare".equals(msg.func))
		{
			// 分享到系统分享
			boolean result = parseSharePanelInfo(msg.params);
			jsonObject.put("code", result ? 1 : 0);
			handled = true;
		}
		else if ("panelDislike".equals(msg.func) || "panelClose".equals(msg.func))
		{
			long groupId = 0L;
			String category = null;
			String categoryId = null;
			if (msg.params != null)
			{
				groupId = parseLongField(msg.params, "id");
				category = msg.params.optString("category");
				categoryId = msg.params.optString("category_id");
			}

			// A call counts only with a positive id and a non-empty category. The last argument is
			// true only for panelDislike, so panelClose posts with false there.
			if (groupId > 0 && !StringUtils.isEmpty(category))
			{
				mHostData.postItemEvent(groupId, category, true, "panelDislike".equals(msg.func));
			}
		}
		else if ("panelRefresh".equals(msg.func))
		{
			long groupId = 0L;
			String category = null;
			String categoryId = null;
			if (msg.params != null)
			{
				groupId = parseLongField(msg.params, "id");
				category = msg.params.optString("category");
				categoryId = msg.params.optString("category_id");
			}

			if (groupId > 0 && !StringUtils.isEmpty(category))
			{
				// Posts the item with a refresh flag of false and a last argument of true.
				mHostData.postItemEvent(groupId, category, false, true);
			}
		}
		else if ("panelHeight".equals(msg.func))
		{
			setPanelHeight(msg.params);
		}
		else if ("playNativeVideo".equals(msg.func))
		{
			playNativeVideo(msg.params, msg.callbackId);
		}
		else if ("playVideo".equals(msg.func))
		{
			playVideo(msg.params, msg.callbackId);
		}
		else if ("update_share".equals(msg.func))
		{
			updateShare(msg.params);
		}
		else if ("displayRefreshTip".equals(msg.func))
		{
			displayRefreshTip(msg.params);
		}
		else if ("setBrowserOpBtnVisible".equals(msg.func))
		{
			applyOpButtonVisibility(msg.params);
		}
		else if ("refreshdone".equals(msg.func))
		{
			onRefreshDone(msg.params);
		}
		else if ("onLoaded".equals(msg.func))
		{
			onLoaded();
		}
		else if ("toast".equals(msg.func))
		{
			showToast(msg.params);
		}
		else if ("followUgc".equals(msg.func))
		{
			followUgc(msg.params);
			handled = super.handleMessage(msg, jsonObject);
		}
		else if ("gamePause".equals(msg.func))
		{
            Activity activity = getActivity();
            JSONObject json = msg.params;
            // Needs both a live activity and a non-empty url. Otherwise nothing is sent back, not
            // even an error.
            if (json != null) {
                String url = json.optString("url");
                if (activity != null && !StringUtils.isEmpty(url)) {
                    DownloadInfo info = DownloadManager2.getInstance(activity).queryByUrl(url);

                    // Toggles a download only when its status is 2 or 1, then replies status 1.
                    // Downloads in any other state get no callback.
                    if (info != null && (info.status == 2 || info.status == 1)) {
                        DownloadManager2.toggleDownload(activity, info.status, info.id);

                        try {
                            JSONObject data = new JSONObject();
                            data.put("status",1);
                            sendCallback(msg.callbackId, data);
                        } catch (Exception e) {

                        }
                    }
                }
            }
		}
		else if ("gameContinue".equals(msg.func))
		{
            Activity activity = getActivity();
            JSONObject json = msg.params;
            if (json != null) {
                String url = json.optString("url");
                if (activity != null && !StringUtils.isEmpty(url)) {
                    DownloadInfo info = DownloadManager2.getInstance(activity).queryByUrl(url);

                    // A status-4 download is toggled and the page is told status 2. If the status
                    // is already 1 or 2, it replies status 2 without toggling.
                    if (info != null && info.status == 4) {
                        DownloadManager2.toggleDownload(activity, info.status, info.id);

                        try {
                            JSONObject data = new JSONObject();
                            data.put("status",2);
                            sendCallback(msg.callbackId, data);
                        } catch (Exception e) {

                        }
                    } else if (info != null && (info.status == 1 || info.status == 2)) {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("status",2);
                            sendCallback(msg.callbackId, data);
                        } catch (Exception e) {

                        }
                    }
                }
            }
		}
        else if ("requestChangeOrientation".equals(msg.func)) {
        	if (msg.params != null) {
				// optInt gives 0 for a missing orientation, so a call without the field is handled
				// like orientation 0.
				int orientation = msg.params.optInt("orientation");
				if (orientation == 0 || orientation == 1) {
					Context ctx = mContextRef != null ? mContextRef.get() : null;
					if (ctx != null && ctx instanceof BrowserActivity) {
						// Page value 0 maps to applyOrientation(1) and page value 1 maps to
						// applyOrientation(2). Other values and non-BrowserActivity contexts are
						// ignored.
						if (orientation == 0) {
							((BrowserActivity)ctx).applyOrientation(1);
						} else if (orientation == 1) {
							((BrowserActivity)ctx).applyOrientation(2);
						}
					}
				}
			}
		}
        else if ("setBackButtonStyle".equals(msg.func)) {
        	setBackButtonStyle(msg.params);
		}
        else if ("openCommodity".equals(msg.func)) {
        	openCommodityPage(msg.params);
		}
		else if ("adInfo".equals(msg.func)) {
			jsonObject.put("cid", getExtraValue("cid"));
			jsonObject.put("log_extra", getExtraValue("log_extra"));
			handled = true;
		}
		else if ("user_follow_action".equals(msg.func)) { // 关注行为, deprecated
			handled = checkFollowPermission(msg.params, jsonObject, msg.callbackId);
		}
		else if ("search".equals(msg.func)) { // 搜索
			if (msg.params != null) {
				String keyword = msg.params.optString("keyword");
				WebViewHost host = getHost();
				if (host != null && !StringUtils.isEmpty(keyword)) {
					String type = msg.params.optString("type");
					// Strips keyword and type from the caller's params object itself, so the host
					// receives only the remaining fields as extras.
					msg.params.remove("keyword");
					msg.params.remove("type");
					host.search(keyword, type, msg.params);
				}
			}
		}
		else if ("takePicture".equals(msg.func)) {
			if (getHost() != null) {
				getHost().takePicture(msg.callbackId, msg.params);
			}
		}
		else if ("uploadPicture".equals(msg.func)) {
			if (getHost() != null) {
				getHost().uploadPicture(msg.callbackId, msg.params);
			}
		}
		else if ("takeVideo".equals(msg.func)) {
			if (getHost() != null) {
				getHost().takeVideo(msg.callbackId, msg.params);
			}
		}
		else if ("uploadVideo".equals(msg.func)) {
			if (getHost() != null) {
				getHost().uploadVideo(msg.callbackId, msg.params);
			}
			handled = super.handleMessage(msg, jsonObject);
		}
		else if ("setTitleShadowVisibility".equals(msg.func)) {
			WebViewHost host = getHost();
			if (host != null && msg.params != null && msg.params.has("visibility")) {
				// Any visibility above 0 shows the shadow. 0 or a negative value hides it. A
				// non-numeric value reads as 0.
				host.setTitleShadowVisible(msg.params.optInt("visibility", 0) > 0);
			}
			handled = super.handleMessage(msg, jsonObject);
		}
		else if ("setLastSearchStayTab".equals(msg.func)) {
			WebViewHost host = getHost();
			if (host != null && msg.params != null && msg.params.has("tab_name")) {
				host.setLastSearchStayTab(msg.params.optString("tab_name", ""));
			}
			handled = super.handleMessage(msg, jsonObject);
		}
		else if ("TTRFlowStatistics.flowStatistics".equals(msg.func)) {
			// Leaves handled false, so no reply fields are added.
			reportFlowStatistics(msg.params);
		}
		else
		{
			handled = super.handleMessage(msg, jsonObject);
		}

		return handled;
	}

	/**
	 * Missing fields read as false and 0 before they go to MobileFlowManager.
	 */
	private void reportFlowStatistics(JSONObject data) {
		if (data != null) {
			boolean isOrder = data.optBoolean("isOrder");
			long flow = data.optLong("flow");
			MobileFlowManager.getInstance().activateOrderFlow(isOrder, flow);
		}
	}

	/**
	 * The two recognized commodity types are each gated by their own mHostData flag. When the type
	 * is empty, unrecognized, or not allowed, control falls through to the generic url open at the
	 * end.
	 */
	private void openCommodityPage(JSONObject json) {
    	if (json != null) {
			Context context = mContextRef != null ? mContextRef.get() : null;
			if (context != null) {

				String type = json.optString("type");

				// For the second recognized type, a call that has a url returns here whether or
				// not the package is installed. Only a call without a url falls through.
				if (!StringUtils.isEmpty(type)) {
					Logger.d("TTAndroidObject", "web get params : " + json.toString());
					if ("taobao".equals(type) && mHostData.isCommodityBcAllowed()) {
						if (AppInstallUtils.isInstalled(context, "com.taobao.taobao")) {
							HashMap<String, String> mapParams = new HashMap<>();
							if (json.has("isv_code")) { mapParams.put("isv_code", json.optString("isv_code")); }
							if (json.has("PID")) { mapParams.put("PID", json.optString("PID")); }
							if (json.has("back_url")) { mapParams.put("back_url", json.optString("back_url")); }
							return;
						}
					} else if ("jingdong".equals(type) && mHostData.isCommodityJdAllowed()) {
						if (json.has("url")) {
							if (AppInstallUtils.isInstalled(context, "com.jingdong.app.mall")) {
								Logger.d("TTAndroidObject", "jd_install: " + AppInstallUtils.isInstalled(context, "com.jingdong.app.mall")
										+ "url : " + json.optString("url"));
								Logger.d("TTAndroidObject", "wx_install: " + AppInstallUtils.isInstalled(context, "com.tencent.mm")
										+ "url : " + json.optString("url"));
							} else {
								openCommodityUrl(context, json.optString("url"));
							}
							return;
						}
					}
				}

				// This is the generic path: the url is opened with no type checks.
				if (json.has("url"))
				{
					openCommodityUrl(context, json.optString("url"));
				}
			}
		}
	}

	/**
	 * Opens the url only when the context is an Activity. An activity that implements
	 * ResumableContext must also be active, so nothing is opened from a page in the background.
	 */
	private void openCommodityUrl(Context context, String url)
	{
		if (context == null || StringUtils.isEmpty(url)) {
			return;
		}
		Activity activity = null;
		if (context instanceof Activity) {
			activity = (Activity)context;
		}
		if (activity != null) {
			if (activity instanceof ResumableContext) {
				if (!((ResumableContext) activity).isActive()) {
					return;
				}
			}
			DownloadUtils.openUrlDefault(activity, url);
		}
	}

	/**
	 * A missing value reads as 0 and is applied. Only negative heights are dropped.
	 */
	private void setPanelHeight(JSONObject data) {
		WebViewHost host = getHost();
		if (data != null && host != null) {
			int height = data.optInt("value");
			// A height of 0 passes this check.
			if (height >= 0) {
				host.setPanelHeight(height);
			}
		}
	}

	private void setBackButtonStyle(JSONObject data) {
		WebViewHost host = getHost();
		if (data != null && host != null) {
			int style = data.optInt("style");
			if (style >= 0) {
				host.setBackButtonStyle(style);
			}
		}
	}

	@Override
	protected void handlePageData(JSONObject json)
	{
		super.handlePageData(json);

		WebViewHost host = getHost();
		if (json != null && host != null)
		{
			host.onPageData(json);
		}
	}

	/**
	 * Walks the data array and applies each entry that has a non-empty key. Entries that are not
	 * objects are skipped one by one, so a bad entry does not stop the loop.
	 */
	private void applyOpButtonVisibility(JSONObject json) {
		Activity activity = getActivity();
		WebViewHost host = getHost();

		if (json != null && activity != null && host != null) {
			JSONArray data = json.optJSONArray("data");
			if (data != null && data.length() > 0) {
				for (int i = 0; i < data.length(); i++) {
					JSONObject opButton = data.optJSONObject(i);
					if (opButton != null) {
						String key = opButton.optString("key");
						if (!StringUtils.isEmpty(key)) {
							// A missing visible field defaults to 1.
							int value = opButton.optInt("visible", 1);
							host.setOpButtonVisible(key, value);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Needs a live activity and a non-empty refresh_tips. The tip is then shown through the host
	 * only if one is set.
	 */
	private void displayRefreshTip(JSONObject json)
	{
		Activity activity = getActivity();
		
		if (json != null && activity != null)
		{
			String refreshTip = json.optString("refresh_tips");
			
			if (!StringUtils.isEmpty(refreshTip)) 
			{
				WebViewHost host = getHost();
				if (host != null)
				{
					host.showRefreshTip(refreshTip);
				}
			}
		}
	}
	
	private void updateShare(JSONObject json){
		Activity activity = getActivity();
		if (json != null && activity != null)
		{
			JSONObject data = json.optJSONObject("data");
						
			if(data != null){
				long uid = json.optLong("uid");
				String eventName = json.optString("event_name");
				boolean isFromDetail = JsonApiRequest.getBooleanFlag(json, "from_detail", false);
			}
		}		
	}

	/**
	 * Empty text shows nothing. Any error raised while showing the toast is swallowed.
	 */
	private void showToast(JSONObject jsonObject){
		Activity activity = getActivity();
		if (jsonObject != null && activity != null){
			try {
				String text = jsonObject.optString("text");
				String iconType = jsonObject.optString("icon_type");
				if (!StringUtils.isEmpty(text)){
					if (!StringUtils.isEmpty(iconType) && "icon_success".equals(iconType)) {
					}
					UIUtils.showToast(activity, 0, text);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * The caller also runs super.handleMessage after this returns, so the base class sees the same
	 * followUgc message.
	 */
	private void followUgc(JSONObject jsonObject) {
		Activity activity = getActivity();
		if (jsonObject != null && activity != null) {
			try {
				boolean flag = jsonObject.optBoolean("is_follow");
				JSONObject user_info = jsonObject.optJSONObject("user_info");
				if (user_info != null) {
					long uid = user_info.optLong("id");
					PgcUser user = new PgcUser(uid);
					// A follow shows the follow-success UI using the name, avatar and auth info
					// taken from user_info. An unfollow shows only a toast.
					if (flag) {
						String name = user_info.optString("name");
						String avatar_url = user_info.optString("avatar_url");
						PgcUser.extractUserAuthInfo(user_info, user);
						if (user != null) {
							FollowHelper.onFollowSuccess(activity, name, avatar_url, user.userAuthInfo);
						}
					} else {
						ToastUtils.showToast(activity, activity.getString(R.string.unfollow_success_tips));
					}
					// Logs rt_follow or rt_unfollow with fixed search-result parameters, for both
					// outcomes.
					AppLogger2.onEvent(flag ? "rt_follow" : "rt_unfollow", EventParamsBuilder.build("section", "button",
							"category_name", "search", "to_user_id", String.valueOf(uid),
							"from_page", "search_result_list", "follow_type", "from_others"));
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Writes status into the caller's own json (for example, flag true puts status 1), then
	 * reports it as a pgc_action that also notifies the other bridges. A non-positive id does
	 * nothing.
	 */
	private void setSubscribeStatus(boolean flag, JSONObject json)
	{
		if (json != null && parseLongField(json, "id") > 0)
		{
			try
			{
				json.put("status", toInt(flag));
				reportFollowAction("pgc_action", json, true);
			}
			catch (JSONException e)
			{
			}
		}
	}
	
	/**
	 * Returns true with code 0 for a page outside the asset article path, a non-positive id, a
	 * failed isSafePage, an unready LoginHelper, or a login prompt. When every check passes it
	 * returns false, writes no code, and turns on page_state_change delivery.
	 */
	@Deprecated
	private boolean checkFollowPermission(JSONObject messageJson, JSONObject resultJson, String callbackId) throws JSONException {
		if (messageJson == null || resultJson == null) {
			return false;
		}
		boolean handled = false;
		WebView webView = getWebView();
		String url = webView != null ? webView.getOriginalUrl() : null;
		// Uses the WebView's original url, so a redirect does not change which path is checked.
		if (url == null || !url.startsWith("file:///android_asset/article/")) {
			resultJson.put("code", 0);
			handled = true;
		} else {
			long groupId = messageJson != null ? parseLongField(messageJson, "id") : 0;
			// The messageJson null test always sees a non-null value here, because the method
			// returned earlier on null.
			if (groupId <= 0 || !isSafePage()) {
				resultJson.put("code", 0);
				handled = true;
			} else {
				Context context = mContextRef.get();
				if (!LoginHelper.isReady()) {
					resultJson.put("code", 0);
					handled = true;
				} else if (!mAccountManager.isLoggedIn() && context instanceof Activity) { // 显示登陆dialog
					mAccountManager.showLoginDialog((Activity) context, AccountLoginDialog.Source.FOLLOW,
							AccountLoginDialog.Position.OTHERS);
					resultJson.put("code", 0);
					handled = true;
				} else {
					// This is the success path: it only enables page_state_change events and does
					// not answer the caller directly.
					if (!mIsListening && context != null) {
						mIsListening = true;
					}
				}
			}
		}
		return handled;
	}

	/**
	 * Returns true with code 0 when the request is refused. An accepted request returns false with
	 * no code, and the answer arrives later through onResult, matched by entry id to the saved
	 * callbackId.
	 */
	private boolean handleSubscribe(boolean subscribe, JSONObject json, JSONObject jsonObject, String callbackId) throws JSONException{
		if (jsonObject == null)
			return false;

		boolean handled = false;

		WebView webView = getWebView();
		String url = webView != null ? webView.getOriginalUrl() : null;

		// Unlike checkFollowPermission, any non-null original url passes here. The page check is
		// left to isSafePage.
		if (url == null) {
			jsonObject.put("code", 0);
			handled = true;
		} else {
			// A null json or a bad id gives 0, which is then refused.
			long entryId = json != null ? parseLongField(json, "id") : 0;
			if ((entryId  <= 0) || !isSafePage()) {
				jsonObject.put("code", 0);
				handled = true;
			} else {
				Context context = mContextRef.get();
				if (!LoginHelper.isReady()) {
					jsonObject.put("code", 0);
					handled = true;
				} else {
					// Refuses a second request for an entry whose EntryItem is still loading, or
					// whose id is already waiting in mPendingSubscribes.
					boolean dup = false;
					EntryItem tmp = EntryItem.optObtain(entryId);
					if (tmp != null && tmp.mIsLoading) {
						jsonObject.put("code", 0);
						handled = true;
					} else {
						for (Pair<Long, String> p : mPendingSubscribes) {
							if (p.first.longValue() == entryId) {
								dup = true;
								break;
							}
						}
						if (dup) {
							jsonObject.put("code", 0);
							handled = true;
						} else {
							// Drops the oldest entry once more than 30 are queued, so the list
							// peaks at 31. For example, at size 31 one is removed and one is
							// added, leaving 31. A dropped request never gets its callback.
							if (mPendingSubscribes.size() > 30) {
								mPendingSubscribes.removeFirst();
							}

							mPendingSubscribes.add(new Pair<Long, String>(
									Long.valueOf(entryId), callbackId));

							// Announces the change on the EventBus and marks it pending in
							// SubscribeManager. The result comes back through onResult.
							EventBus.dispatch(NewMediaEvents.PGC_SUBSCRIBE, NewMediaEvents.PGC_SUBSCRIBE, subscribe, entryId);
							SubscribeManager mgr = ModuleContainer.getModule(SubscribeManager.class);
							if (mgr != null) {
								mgr.setPending(entryId, subscribe);
							}

							if (context != null) {
								EventTracker.onEvent(context, "detail", subscribe ? "pgc_subscribe" :
										"pgc_unsubscribe");
							}
						}
					}
				}
			}
		}
		return handled;
	}

	/**
	 * This is the FIFO of (entry id, callbackId) pairs for subscribe requests waiting on a result.
	 * It holds at most one pair per id, because handleSubscribe refuses duplicates.
	 */
	private LinkedList<Pair<Long, String>> mPendingSubscribes = new LinkedList<Pair<Long, String>>();

	/**
	 * Completes a request that handleSubscribe started.
	 */
	@Override
	public void onResult(SubscribeMessage msg)
	{
		// Only messages of type 3 that carry an EntryItem are handled. Any other message is
		// ignored.
		if (msg == null || msg.type != 3)
			return;

		EntryItem item = null;
		if (msg.payload instanceof EntryItem)
		{
			item = (EntryItem) msg.payload;
		}

		if (item == null)
			return;

		// Removes the first pending pair with this entry id. targetPair is reset on each miss, so
		// it is non-null only when a match was found.
		Pair<Long, String> targetPair = null;
		for (Iterator<Pair<Long, String>> it = mPendingSubscribes.iterator(); it.hasNext();)
		{
			targetPair = it.next();
			if (targetPair.first.longValue() == item.mId)
			{
				it.remove();
				break;
			}
			else
				targetPair = null;
		}

		boolean callbackHandled = false;

		// A matched request with a callbackId gets code 1 when msg.code is 0, and code 0
		// otherwise, along with the id.
		if (targetPair != null && !StringUtils.isEmpty(targetPair.second))
		{
			callbackHandled = true;
			try
			{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("code", msg.code == 0 ? 1 : 0);
				jsonObject.put("id", item.mId);

				sendCallback(targetPair.second, jsonObject);
			}
			catch (Exception e)
			{

			}
		}

		// A successful result with no pending callback, such as one started from another screen,
		// is passed to the page as a page_state_change event. A failed result without a callback
		// sends nothing.
		if (msg.code == 0 && !callbackHandled)
		{
			notifyPageState("pgc_action", item.mId, toInt(item.isSubscribed()));
		}
	}

	// ////////////////// 发评论相关

	private int mCommentSeq = 0;
	/**
	 * Together with mCommentSeq, this matches one comment post to the latest input request. Each
	 * request bumps the sequence and replaces the pending callback.
	 */
	private String mPendingCallback = null;

	/**
	 * The old callback is cleared first, so a request that cannot open the input leaves nothing
	 * pending.
	 */
	private void showCommentInput(JSONObject json, String callbackId)
	{
		mPendingCallback = null;

		mCommentSeq++;

		String userName = null;
		String text = null;
		long commentId = 0;
		// A null json throws inside this block and is caught, leaving the name and text null and
		// commentId 0 for the input UI.
		try
		{
			userName = json.optString("user_name");
			text = json.optString("text");
			commentId = parseLongField(json, "comment_id");
		}
		catch (Exception e)
		{

		}

		Context context = mContextRef != null ? mContextRef.get() :
				null;
		WebJsCallback callback = null;

		if (context instanceof WebJsCallback)
		{
			callback = (WebJsCallback) context;
		}

		// The callbackId is kept only when the input was actually shown through WebJsCallback.
		if (callback != null)
		{
			callback.showCommentInput(userName, text, commentId, mCommentSeq);
			mPendingCallback = callbackId;
		}
	}

	/**
	 * Sends the comment id back to the page that asked for the latest input.
	 */
	public void onCommentPosted(int seq, long commentId)
	{
		// Drops stale or empty posts. For example, after two input requests mCommentSeq is 2, so a
		// post for seq 1 is ignored. A post also needs a positive comment id and a pending
		// callback.
		if (seq <= 0 || seq != mCommentSeq || commentId <= 0 || StringUtils.isEmpty(mPendingCallback))
			return;

		if (!StringUtils.isEmpty(mPendingCallback))
		{
			try
			{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("code", 1);
				jsonObject.put("comment_id", commentId);

				sendCallback(mPendingCallback, jsonObject);
			}
			catch (Exception e)
			{
			}

			mPendingCallback = null;
		}
	}

	/**
	 * This is the last login state sent to the page. is_login reads it, and onLoginStateChanged
	 * uses it to detect changes.
	 */
	private boolean mIsLoggedIn = false;
	private SpipeData mAccountManager;

	/**
	 * Ignores hasLogin and rereads the account state, then sends a login or logout event only when
	 * that state differs from the cached one. Repeated notifications of the same state therefore
	 * send nothing.
	 */
	@Override
	public void onLoginStateChanged(boolean hasLogin, int tip)
	{
		boolean loggedIn = mAccountManager.isLoggedIn();
		if (loggedIn != mIsLoggedIn)
		{
			mIsLoggedIn = loggedIn;

			String nodeId = mIsLoggedIn ? "login" : "logout";

			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("code", 1);
				sendEvent(nodeId, jsonObject);
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Removes both listeners that the constructor added. A failure while looking up or
	 * unregistering from SubscribeManager is swallowed, so the login listener is still removed.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		try
		{
			SubscribeManager mgr = ModuleContainer.getModule(SubscribeManager.class);
			if (mgr != null)
			{
				mgr.removeListener(this);
			}
		}
		catch (Throwable t)
		{
		}
		
		if (mAccountManager != null)
		{
	        mAccountManager.removeLoginListener(this);
		}
	}

	private static int toInt(boolean v)
	{
		return v ? 1 : 0;
	}

	/**
	 * Set when the page registers for page_state_change, and also on a passing
	 * checkFollowPermission. It is never reset within this class.
	 */
	private boolean mIsListening = false;
	/**
	 * Sends a {type, id, status} page_state_change event, but only when id is positive, type is
	 * non-null, and this bridge is listening.
	 */
	private void notifyPageState(String type, long id, int status)
	{
		if (id <= 0 || type == null || !mIsListening)
			return;

		try
		{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			jsonObject.put("id", id);
			jsonObject.put("status", status);

			// 通知Listeners自己用
			sendEvent("page_state_change", jsonObject);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Needs a positive id and a status of exactly 0 or 1. A missing status reads as -1 and stops
	 * here. The app-side work runs only while the page is active, but the fan-out to other bridges
	 * runs either way.
	 */
	private void reportFollowAction(String type, JSONObject jsonObject, boolean notifyOthers)
	{
		long id = 0;
		int status = -1;
		if (jsonObject != null)
		{
			id = parseLongField(jsonObject, "id");
			status = jsonObject.optInt("status", -1);
		}

		if (id <= 0 || (status != 0 && status != 1))
			return;

		// pgc_action updates the EventBus and SubscribeManager without a new request. forum_action
		// and concern_action only log a follow or unfollow event. Other types do no app-side work.
		if (isPageActive())
		{
			if ("pgc_action".equals(type))
			{
				boolean statusFlag = (status == 1) ? true :
						false;

				EventBus.dispatch(NewMediaEvents.PGC_SUBSCRIBE, NewMediaEvents.PGC_SUBSCRIBE, statusFlag, id);

				SubscribeManager mgr = ModuleContainer.getModule(SubscribeManager.class);
				if (mgr != null)
				{
					mgr.setSubscribedQuietly(id, statusFlag);
				}
			}
			else if ("forum_action".equals(type)) {
				boolean mFlag = status == 1;
				String from = jsonObject.optString("from", "");
				JSONObject data = new JSONObject();
				try {
					data.put("forum_id", id);// 设置关注的圈子id
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Context context = mContextRef.get();
				// A non-empty from becomes a suffix. For example, status 1 with from "list" logs
				// "follow_list", while status 0 with no from logs "unfollow".
				if (!StringUtils.isEmpty(from)) {
					from = "_" + from;
				}
				EventTracker.onEvent(context,"forum_detail", mFlag ? "follow" + from : "unfollow" + from,
						id, 0, data);  // 圈子关注事件上报统计
			} else if ("concern_action".equals(type)) {
				boolean mFlag = (status == 1) ? true : false;
				String from = jsonObject.optString("from", "");
				JSONObject data = new JSONObject();
				try {
					data.put("concern_id", id);// 设置关注的兴趣圈id
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Context context = mContextRef.get();
				if (!StringUtils.isEmpty(from)) {
					from = "_" + from;
				}
				EventTracker.onEvent(context, "concern_page", mFlag ? "follow" + from : "unfollow" + from, id, 0, data);  // 兴趣圈关注事件上报统计
			}
		}

		// 界面层面
		for (BaseJsBridge bridge : activeBridges)
		{
			ArticleJsBridge ab = null;
			if (bridge instanceof ArticleJsBridge)
			{
				ab = (ArticleJsBridge) bridge;
			}

			// With notifyOthers true, every ArticleJsBridge except this one gets the event. With
			// false, this one gets it too.
			if (ab != null && (!notifyOthers || ab != this))
			{
				ab.notifyPageState(type, id, status);
			}
		}
	}

    /**
     * Urls under the asset article path are accepted here. All other urls are left to the base
     * class.
     */
    @Override
    public boolean isTrustedUrl(String url)
    {
        return url != null && url.startsWith("file:///android_asset/article/")? true : super.isTrustedUrl(url);
    }

	/**
	 * Contexts that implement WebJsCallback are accepted. Other contexts are left to the base
	 * class.
	 */
	@Override
    protected boolean isTrustedContext(Context context)
    {
		return context instanceof WebJsCallback? true : super.isTrustedContext(context);
    }
	
	/**
	 * This is the last share content that passed parseSharePanelInfo. A failed parse leaves the
	 * previous value in place.
	 */
	private SharePanelInfo mSharePanelInfo = null;

	/** What a page asks the share panel to show. */
	static class SharePanelInfo
	{
		String title;
		String desc;
		String imageUrl;
		String shareUrl;

		/**
		 * Missing fields read as empty strings. shareUrl falls back to url when share_url is
		 * absent.
		 */
		void parse(JSONObject json)
		{
			title = json.optString("title");
			desc = json.optString("desc");
			imageUrl = json.optString("image");
			shareUrl = json.optString("share_url", json.optString("url"));
		}
	}

	private ImageLoader mImageLoader;

	/** Loads the images the page asks for; pages that load none leave it unset. */
	public void setImageLoader(ImageLoader loader)
	{
		mImageLoader = loader;
	}

	public ImageLoader getImageLoader()
	{
		return mImageLoader;
	}

	/**
	 * A resource the page loads: a url in the bridge's own scheme is a message from the page's
	 * script (the iframe channel) and is handled like a bridge link.
	 */
	public void checkResource(String url)
	{
		// A url that cannot be parsed is dropped silently. Urls in any scheme other than the
		// bridge's are ignored.
		if (url == null)
			return;
		Uri uri;
		try
		{
			uri = Uri.parse(url);
		}
		catch (Exception e)
		{
			return;
		}
		if (isBridgeScheme(uri.getScheme()))
		{
			handleUri(uri);
		}
	}

	public void onLoadResource(String url)
	{
		checkResource(url);
	}

	/** A console line of the page; a line in the bridge's scheme is a message like a link. */
	public void onConsoleMessage(String message)
	{
		if (message != null && message.contains("://"))
		{
			checkResource(message.trim());
		}
	}

	/** Pages from trusted hosts may use the location; others are refused. Nothing is remembered. */
	public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback)
	{
		if (callback != null)
		{
			// The final false means the decision is not stored, so the callback runs for every
			// prompt.
			callback.invoke(origin, origin != null && isTrustedUrl(origin), false);
		}
	}

	/** The prompt went away; nothing was shown by the bridge, so there is nothing to hide. */
	public void onGeolocationPermissionsHidePrompt()
	{
	}

	/**
	 * Needs an activity that implements WebJsCallback, plus a non-empty title and share url. On
	 * success the info is stored and the page is answered with code 1.
	 */
	private boolean parseSharePanelInfo(JSONObject jsonObject)
	{
		boolean handled = false;

		Activity activity = getActivity();
		if (jsonObject != null && activity instanceof WebJsCallback)
		{

			SharePanelInfo info = new SharePanelInfo();

			try
			{
				info.parse(jsonObject);
				if (!StringUtils.isEmpty(info.title) && !StringUtils.isEmpty(info.shareUrl))
				{
					handled = true;
					mSharePanelInfo = info;
				}
			}
			catch (Exception e)
			{
			}
		}

		return handled;
	}

	/**
	 * Hands the video to the context when it implements WebJsCallback. The callbackId goes along,
	 * so a reply such as sendVideoHeight can find the page call later.
	 */
	private void playNativeVideo(JSONObject json, String callbackId){
		if(json != null){
			String vid = "";
			int sp = 0;
			int displayWidth = 0;
			int displayHeight = 0;
			int isFullScreen = 0;

			try {
				vid = json.optString("vid");
				sp = json.optInt("sp");
				isFullScreen = json.optInt("status");
				// frame is read as an array whose entries 2 and 3 are the width and height. For
				// example, [10,20,320,180] gives 320 by 180. A missing frame throws here; the
				// exception is caught, so the size stays 0 but the fields already read are kept.
				JSONArray framePosition = json.optJSONArray("frame");
				displayWidth = framePosition.optInt(2);
				displayHeight = framePosition.optInt(3);
			}catch (Exception e){

			}

			Context context =  mContextRef !=null? mContextRef.get(): null;
			WebJsCallback callback = null;

			if(context instanceof  WebJsCallback){
				callback = (WebJsCallback) context;
			}

			if(callback != null){
				callback.playNativeVideo(vid, sp, displayWidth, displayHeight, isFullScreen, callbackId);
			}

		}

	}

	/**
	 * Sends nothing when the height is not positive or there is no callbackId.
	 */
	public void sendVideoHeight(String vid, int height, String callbackId) {
		if (height <= 0 || StringUtils.isEmpty(callbackId)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", 1);
			jsonObject.put("height", height);
			jsonObject.put("vid", vid);
			sendCallback(callbackId, jsonObject);
		} catch (Exception e) {

		}
	}



	/**
	 * Works like playNativeVideo, but passes only the url and frame size.
	 */
	private void playVideo(JSONObject json, String callbackId)
	{
		if (json != null)
		{
			String url = "";
			int displayWidth = 0;
			int displayHeight = 0;

			try
			{
				url = json.optString("url");
				// A missing frame throws and is caught, and the size stays 0 by 0.
				JSONArray framePosition = json.optJSONArray("frame");
				displayWidth = framePosition.optInt(2);
				displayHeight = framePosition.optInt(3);
			}
			catch (Exception e)
			{
			}

			Context context = mContextRef != null ? mContextRef.get() :
					null;
			WebJsCallback callback = null;

			if (context instanceof WebJsCallback)
			{
				callback = (WebJsCallback) context;
			}

			if (callback != null)
			{
				callback.playVideo(url, displayWidth, displayHeight, callbackId);
			}
		}
	}

	/**
	 * Replies only when the height is positive and there is a callbackId, echoing the url back to
	 * the page.
	 */
	public void sendIframeHeight(String url, int height, String callbackId) {
		if (height <= 0 || StringUtils.isEmpty(callbackId)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", 1);
			jsonObject.put("height", height);
			jsonObject.put("url", url);
			sendCallback(callbackId, jsonObject);
		} catch (Exception e) {

		}
	}

	private void onRefreshDone(JSONObject json)
	{
		Fragment fragment = mFragmentRef.get();
		if (fragment != null)
		{

		}
	}

	private void onLoaded()
	{
		Fragment fragment = mFragmentRef.get();
		if (fragment != null)
		{
		}
	}

	private String mPageTitle;
	public void setPageTitle(String title)
	{
		mPageTitle = title;
	}
	
	/**
	 * Reads the field as a string and parses it, so both "123" and 123 give 123. A missing field
	 * (empty string), "abc" or "12.5" gives 0, as does a null json. Callers use a non-positive
	 * result to reject a request.
	 */
	public static long parseLongField(JSONObject json, String field)
	{
		long v = 0;
		if (json != null)
		{
			try
			{
				String strValue = json.optString(field);
				v = Long.valueOf(strValue);
			}
			catch (NumberFormatException e)
			{
			}
		}
		return v;
	}
}
