/*
 * Shows one item's detail page inside a FrameLayout. The page has a header bound to the cached
 * item, a recycler list of hot and regular replies split by header rows, a paging footer and a
 * reply toolbar that opens a comment dialog. Callers set the arguments bundle first, then call
 * setup(), which reads arguments, inflates views, builds the list, binds listeners and starts the
 * first page load once detailData has a positive id. Pages travel as CommentPage objects through a
 * TaskLoader: fetchPage fills one from the reply-list API and onCommentsLoaded merges a finished
 * page into the shared comments list that feeds the MultiTypeAdapter. Posting or removing a reply
 * edits that same list, rebinds the header and broadcasts the new count through EventBus.
 */
package com.alvabex.feature.detail.update.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.network.NetworkUtils;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.compat.DisplayCompat;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.HttpRequestHelper;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.update.adapter.UpdateDecorationItem;
import com.alvabex.feature.detail.update.adapter.UpdateHeaderAdapter;
import com.alvabex.feature.detail.update.comment2.CommentActionTask;
import com.alvabex.feature.detail.update.comment2.CommentViewHolder;
import com.alvabex.feature.detail.update.comment2.UpdateItemHolder;
import com.alvabex.feature.detail.update.comment2.UpdateItemManager;
import com.alvabex.feature.detail.update.comment2.UserListCallback;
import com.alvabex.feature.detail.update.model.CommentAction;
import com.alvabex.feature.detail.update.model.CommentItem2;
import com.alvabex.feature.detail.update.model.DiggItem;
import com.alvabex.feature.detail.update.model.PagedResult;
import com.alvabex.feature.detail.view.CommentDialog;
import com.ss.android.account.SpipeData;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.post.PostMessageThread;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.report.VideoReportDialog;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.concern.feed.SectionItemDecoration;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.DiggAnimationView2;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.app.ResumableContext;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.task.TaskLoader;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.ShiningView;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.MultiTypeAdapter;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ShiningViewUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.detail.ArticleItem;
import com.ss.android.module.detail.UserProfile;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.NewMediaEvents;
import com.ss.android.newmedia.util.CollectionUtils;
import com.ss.android.newmedia.helper.ListFooter;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the message callback for handleMsg, as the draft callback and listener of the comment
 * dialog (flushInput, onUpdateSubmitted) and as a ResumableContext through isActive and isResumed.
 */
public class UpdateCommentView extends FrameLayout implements WeakHandler.MessageCallback,
		CommentDialog.DraftCallback, CommentDialog.CommentListener, ResumableContext {

	View userListView;
	DiggUserListHolder userListHolder;
	private View emoticonButton;
	private UserProfile userInfo;
	private Bundle arguments;
	boolean nightMode;
	private LayoutInflater layoutInflater;
	CommentDialog commentDialog;
	/**
	 * Id of the item whose replies are listed; it is the key for dataManager lookups and the id
	 * parameter of every page request.
	 */
	long itemId;
	/**
	 * Read from the comment_id argument; COMMENT_CHANGED broadcasts and the share thread need it
	 * to be positive, and digg actions and reports send it as the comment id.
	 */
	long commentId;
	AppData articleService;
	SpipeData accountManager;
	private HttpRequestHelper httpHelper;
	UpdateItemManager dataManager;
	/**
	 * Paged entry for the item taken from dataManager; the header presenter and the digg-user
	 * strip bind from it.
	 */
	PagedResult<DiggItem> entity;
	/**
	 * Item being shown; loading, the reply hint, share text and the pending dialog all wait for it
	 * or read from it.
	 */
	DiggItem detailData;
	long authorUid;
	boolean replayComment;
	UpdateDecorationItem diggDecoration;
	MultiTypeAdapter adapter;
	private FooterHolder footerHolder;
	ExtendRecyclerView recyclerView;
	/**
	 * Whether the footer offers another page; refreshFooter seeds it from commentCount and each
	 * successful page then replaces it.
	 */
	boolean hasMore = false;
	private DiggAnimationView2 diggAnimationView;
	/**
	 * Set in setup before initRecyclerView; loadIfReady and refreshItem do nothing while it is
	 * false.
	 */
	public boolean visible = false;
	private String explicitDesc;
	int updateSource;
	ViewGroup rootView;
	private boolean disableGroupInfo;
	/**
	 * Created in readArguments with pageLoadCallback; showDialogIfNeeded resumes it, onPause
	 * pauses it and onStop stops it.
	 */
	private TaskLoader<Long, CommentPage, Void, Void, Boolean> taskLoader;
	private UpdateItemHolder headerPresenter;
	private View headerView;
	long adId;
	Activity activity;
	Context context;
	TextView commentButton;
	/**
	 * Comment the first reply targets, built only when update_comment_id is positive and
	 * update_user_str yields a user.
	 */
	private CommentItem2 updateComment;
	/**
	 * Becomes true on the first flushInput; after that getUpdateActionData stops targeting
	 * updateComment.
	 */
	private boolean actionDataSent = false;
	int itemType;
	/**
	 * Offset for the next page request, replaced by each successful page's advanced offset.
	 */
	private int offset = 0;
	/**
	 * Non-null while a page request is in flight; loadComments queues nothing new until
	 * onCommentsLoaded clears it.
	 */
	private CommentPage pendingPage;
	private com.alvabex.feature.detail.update.comment.CommentDialog detailDialog;
	private boolean attached;
	private boolean emoticonDisabled;
	/**
	 * Ensures loadIfReady starts the first load only once.
	 */
	private boolean loaded;
	private boolean viewComments;
	private boolean showCommentDialog;

	public UpdateCommentView(Context context) {
		super(context);
		this.context = context;
	}

	private List<Integer> diggPositions;
	UpdateHeaderAdapter headerAdapter;
	SpipeItem itemInfo;

	public void setIdInfo(SpipeItem itemInfo) {
		this.itemInfo = itemInfo;
	}

	public void setDisableEmoticon(boolean emoticonDisabled) {
		this.emoticonDisabled = emoticonDisabled;
	}

	/**
	 * Order matters: readArguments creates the inflater, dataManager and taskLoader that
	 * initRecyclerView and loadIfReady need, inflateView creates the views the listeners attach
	 * to, and visible must already be true when loadIfReady runs. setArguments must be called
	 * before this, since readArguments reads the bundle directly.
	 */
	public void setup() {
		readArguments();
		inflateView();
		visible = true;
		initRecyclerView();
		bindListeners();
		loadIfReady();
		showDialogIfNeeded();
	}

	/**
	 * Runs the lifecycle hooks in sequence, so the loader is paused and then stopped and HTTP work
	 * is cancelled; clearing attached makes isActive false, so later submit and refresh callbacks
	 * return early.
	 */
	public void onDestroyView() {
		onStart();
		onPause();
		onStop();
		attached = false;
	}
	
	public View inflateView() {
		// Inflating with this view as parent attaches the layout to it, so rootView is this
		// FrameLayout itself.
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_comment_detail_fragment, this);
		recyclerView = (ExtendRecyclerView) rootView.findViewById(R.id.recycler_view);
		diggAnimationView = DiggAnimationView2.create(rootView);
		commentButton = (TextView) rootView.findViewById(R.id.comment_btn);
		recyclerView.setBackgroundColor(this.context.getResources().getColor(R.color.material_default_window_bg));
		emoticonButton = rootView.findViewById(R.id.insert_emoticon);
		// setDisableEmoticon must run before setup for both this button and the dialog created in
		// readArguments to honour it.
		if (emoticonDisabled) {
			UIUtils.setViewVisibility(emoticonButton, View.GONE);
		}
		ViewUtils.addPressAlphaEffect(emoticonButton);

		Resources res = this.context.getResources();
		View toolbar = findViewById(R.id.publish_topic_container);
		if (ActivityUtils.useFlatBackground()) {
			toolbar.setBackgroundColor(res.getColor(R.color.material_grey1));
		} else {
			UIUtils.setViewBackgroundWithPadding(toolbar, R.drawable.material_comment_toolbar_bg);
		}
		ViewCompat.setElevation(toolbar, UIUtils.dip2Px(this.context, 16.0F));
		return rootView;
	}

	/**
	 * Starts the first page only when the view is visible, has not loaded yet and detailData has a
	 * positive id; callers may call it again once detailData is set.
	 */
	public void loadIfReady() {
		if (!loaded && visible) {
			if (detailData != null && detailData.id > 0) {
				onLoadStart();
				refreshFooter();
				// offset is still 0 here, so this first page also asks the server for hot
				// comments.
				loadComments(true);
				loaded = true;
			}
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void readArguments() {
		attached = true;
		activity = ActivityUtils.getActivity(context);
		articleService = AppData.getInstance();
		accountManager = SpipeData.getInstance();
		layoutInflater = LayoutInflater.from(this.activity);
		final Bundle arguments = getArguments();

		itemId = arguments.getLong("id", 0);
		commentId = arguments.getLong("comment_id", 0);
		replayComment = arguments.getBoolean("replay_zz_comment");
		// -1 is passed on to the header presenter and header adapter when no author uid was given.
		authorUid = arguments.getLong("article_author_uid", -1);
		disableGroupInfo = arguments.getBoolean("disable_group_info");

		final long updateCommentId = arguments.getLong("update_comment_id", 0);
		final String updateUserStr = arguments.getString("update_user_str");

		// Both a positive id and a non-empty user string are required. A JSON parse failure leaves
		// updateUserJson null and leaves the outcome to UserProfile.fromJson; updateComment is set
		// only when a user comes back.
		if (updateCommentId > 0 && !StringUtils.isEmpty(updateUserStr)) {
			JSONObject updateUserJson = null;
			try {
				updateUserJson = new JSONObject(updateUserStr);
			} catch (JSONException e) {
			}
			final UserProfile updateUser = UserProfile.fromJson(updateUserJson, true);
			if (updateUser != null) {
				updateComment = new CommentItem2(updateCommentId);
				updateComment.user = updateUser;
			}
		}

		viewComments = arguments.getBoolean("view_comments", false);
		showCommentDialog = arguments.getBoolean("show_comment_dialog", false);
		itemType = arguments.getInt("item_type", -1);
		// Defaults to 5 when the caller gives no source; the value goes to
		// headerPresenter.setMode.
		updateSource = arguments.getInt("update_item_source", 5);
		explicitDesc = arguments.getString("explict_desc");
		adId = arguments.getLong("ad_id", 0);
		httpHelper = new HttpRequestHelper();
		dataManager = UpdateItemManager.getInstance(this.activity);
		taskLoader = new TaskLoader<Long, CommentPage, Void, Void, Boolean>(4, 1, pageLoadCallback);
		commentDialog = new CommentDialog(this.activity);
		commentDialog.setDisableEmoticon(emoticonDisabled);
		commentDialog.setMode2(2);
		commentDialog.setListener(this);
		commentDialog.setDraftCallback(this);
	}

	public void initRecyclerView() {
		// Needs readArguments to have run first; otherwise the list keeps no adapter and no
		// header.
		if (this.layoutInflater == null || this.dataManager == null) {
			return;
		}
		this.recyclerView.setLayoutManager(new ExtendLinearLayoutManager(this.context));

		this.headerView = this.layoutInflater.inflate(R.layout.update_detail_header, this.recyclerView, false);
		final DiggLayout diggLayout = (DiggLayout) this.headerView.findViewById(R.id.user_digg);
		diggLayout.setDrawables(ColorUtils.getThemedRes(R.drawable.material_ic_thumb_up_red),
				ColorUtils.getThemedRes(R.drawable.material_ic_thumb_up_black_26), this.nightMode);
		diggLayout.setTextColors(R.color.material_red, R.color.material_black_38);
		diggLayout.setTextSize(UIUtils.sp2px(this.activity, 13.0F));
		diggLayout.setDrawablePadding(UIUtils.dip2Px(this.activity, 8.0F));
		diggLayout.setDiggAnimationView(this.diggAnimationView);

		this.headerPresenter = new UpdateItemHolder(this.activity, this.headerView, this.commentCallback,
				this.diggAnimationView, this.itemType, false, "update_detail", new AtomicBoolean(false), true,
				authorUid, null, false, disableGroupInfo);
		this.headerPresenter.setCustomTitle(this.explicitDesc);
		this.headerPresenter.setMode(this.updateSource);
		// Takes the manager's current entry rather than looking up itemId; if it carries an item,
		// that item becomes detailData, which loadIfReady requires.
		this.entity = this.dataManager.getCurrentEntry();
		this.recyclerView.addHeaderView(this.headerView);

		if (this.entity != null && this.entity.item != null) {
			this.detailData = this.entity.item;
			this.headerPresenter.bindItem(entity);
		}
		// The header adapter and the decoration item are the two row providers; the decoration's
		// view type also tells SectionItemDecoration where the sections are.
		final List providers = new ArrayList<>();
		headerAdapter = new UpdateHeaderAdapter(this.context);
		headerAdapter.setCommentActionListener(diggCallback);
		headerAdapter.setAuthorUid(authorUid);
		providers.add(headerAdapter);

		diggDecoration = new UpdateDecorationItem();
		providers.add(diggDecoration);
		adapter = new MultiTypeAdapter(providers);
		recyclerView.setAdapter(adapter);
		// A zero cache makes every row that scrolls back in rebind through the adapter.
		this.recyclerView.setItemViewCacheSize(0);
		this.recyclerView.addItemDecoration(new SectionItemDecoration.Builder(diggDecoration.getViewType()).build());
	}

	public void refreshFooter() {
		if (this.layoutInflater == null || this.dataManager == null || this.recyclerView == null || detailData == null) {
			return;
		}
		// Until the first page returns, the footer offers more whenever the item reports at least
		// one comment.
		hasMore = detailData.commentCount > 0;
		// The footer view is created and added only once; later calls reuse footerHolder.
		if (this.footerHolder == null) {
			View view = this.layoutInflater.inflate(R.layout.update_comment_footer, this.recyclerView, false);
			this.recyclerView.addFooterView(view, null, false);
			footerHolder = new FooterHolder(view.findViewById(R.id.ss_footer_content));
		}
		footerHolder.hide();
		updateFooter();
		// The header view count is the index of the first row after the headers, so the list opens
		// at the replies.
		if (viewComments) {
			int position = this.recyclerView.getHeaderViewsCount();
			recyclerView.scrollToPosition(position);
		}
		updateReplyHint();
	}

	/**
	 * Builds the toolbar text from the reply_comment string plus the author's screen name and a
	 * colon, for example with screen name X the text ends in "X:"; without an author it falls back
	 * to the app's generic write-comment hint.
	 */
	public void updateReplyHint() {
		String replyText;
		if (detailData != null && detailData.user != null) {
			replyText = context.getString(R.string.reply_comment) + detailData.user.screenName + ":";
		} else {
			replyText = articleService.getWriteCommentHint();
		}

		commentButton.setText(replyText);
	}

	public void onLoadStart() {
	}

	void bindListeners() {
		if (commentButton != null) {
			commentButton.setOnClickListener(new CommentBoxClickListener(this));
		}
		if (emoticonButton != null) {
			emoticonButton.setOnClickListener(new EmoticonClickListener(this));
		}
		if (recyclerView != null) {
			recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
		}
	}

	/**
	 * Also resumes the loader. The dialog opens only once because the flag is cleared; if
	 * detailData is still null the flag stays set, so setDetailId can open it later.
	 */
	public void showDialogIfNeeded() {
		if (taskLoader != null) {
			taskLoader.resume();
		}
		if (showCommentDialog && commentDialog != null && !commentDialog.isShowing()) {
			if (detailData != null) {
				commentDialog.setDisplayMode(false);
				commentDialog.showForUpdate(getUpdateActionData(), itemInfo);
				showCommentDialog = false;
			}
		}
	}

	public void onStart() {
	}

	public void onPause() {
		if (taskLoader != null) {
			taskLoader.pause();
		}
	}

	/**
	 * Stops the loader and cancels HTTP work held by httpHelper, so no further page results are
	 * started from here.
	 */
	public void onStop() {
		if (taskLoader != null) {
			taskLoader.stop();
		}
		if (httpHelper != null) {
			httpHelper.cancel();
		}
	}

	public void setArguments(Bundle arguments) {
		this.arguments = arguments;
	}

	public Bundle getArguments() {
		return this.arguments;
	}

	/**
	 * Looks up the entry by id, takes its item as detailData and its author as userInfo, then
	 * opens any pending comment dialog exactly as showDialogIfNeeded does. It does nothing before
	 * readArguments has created dataManager.
	 */
	public void setDetailId(long id) {
		if (this.dataManager == null) {
			return;
		}
		itemId = id;
		entity = this.dataManager.getEntry(itemId);
		if (entity != null) {
			detailData = entity.item;
			if (detailData != null) {
				this.userInfo = detailData.user;
			}
			if (showCommentDialog && commentDialog != null && !commentDialog.isShowing()) {
				if (detailData != null) {
					commentDialog.setDisplayMode(false);
					commentDialog.showForUpdate(getUpdateActionData(), itemInfo);
					showCommentDialog = false;
				}
			}
		}
	}

	/**
	 * Rebinds the header and the digg-user strip from the manager's cached item. isActive needs a
	 * detail dialog set through setDetailCommentDialog, and the method returns early, keeping old
	 * state, unless a cached item with a user and an entry both exist.
	 */
	public void refreshItem() {
		if (!isActive() || this.dataManager == null || this.headerPresenter == null) {
			return;
		}
		if (!visible) {
			return;
		}

		final DiggItem item = dataManager.getCachedItem(itemId);
		entity = this.dataManager.getEntry(itemId);

		if (item == null || item.user == null || entity == null){
			return;
		}

		detailData = item;
		this.userInfo = item.user;
		this.headerPresenter.bindItem(entity);
		// The strip is shown only when the cached item lists at least one digger.
		int visibility = (item.extra.diggers != null && item.extra.diggers.size() > 0) ? View.VISIBLE : View.GONE;
		UIUtils.setViewVisibility(this.userListView, visibility);

		if (userListHolder != null && visibility == View.VISIBLE) {
			userListHolder.bindUsers(entity);
		}
	}

	/**
	 * Requires footerHolder, which refreshFooter creates.
	 */
	private void updateFooter() {
		if (this.hasMore) {
			footerHolder.showMore();
		} else {
			footerHolder.hide();
		}
	}

	/**
	 * Ignored while a page is pending, so scroll and footer triggers can fire repeatedly without
	 * duplicate requests. Only non-reload calls log more_comment, and the page always starts at
	 * the current offset.
	 */
	public void loadComments(boolean reload) {
		if (pendingPage == null) {
			if (!reload) {
				reportEvent("more_comment");
			}
			pendingPage = new CommentPage(itemId, offset, reload);
			taskLoader.loadData(itemId, pendingPage, null, null);
		}
	}

	/**
	 * On success it keeps the page's advanced offset and hasMore; if merging adds nothing new,
	 * hasMore is forced false so the footer stops offering more. On failure, error code 12, the
	 * value fetchPage sets when no network is available, shows the no-network footer and any other
	 * code shows the error footer. Either way pendingPage is cleared so the next load can start.
	 */
	void onCommentsLoaded(CommentPage page, Boolean success) {
		if (success) {
			offset = page.offset;
			hasMore = page.hasMore;

			if (!refreshComments(page.comments, page.hotComments, page.reload)) {
				hasMore = false;
			}
			updateFooter();
		} else {
			if (page.errorCode == 12) {
				footerHolder.showNoNetwork();
			} else {
				footerHolder.showError();
			}
		}

		pendingPage = null;
		adapter.notifyDataSetChanged();
	}

	/*
	 * Misc
	 */

	void showDiggPopup() {
		final Intent intent = new Intent();
		intent.putExtra("digg_id", itemId);

		int popupHeight = 0;
		// The popup height comes from the context only when it is a DetailView; otherwise it stays
		// 0.
		if (context instanceof DetailView) {
			popupHeight = ((DetailView) context).getFloatDialogHeight();
		}
		final DiggDialog dialog = new DiggDialog(context, popupHeight, this.activity);
		dialog.setIntent(intent);
		dialog.showInContainer();
	}

	void reportEvent(String label) {
		if (this.activity != null) {
			EventTracker.onEvent(this.activity, "update_detail", label);
		}
	}

	/**
	 * The first call gives the dialog the action built by getUpdateActionData, marks it sent and
	 * redraws the reply hint; later calls only remove the dialog as an account login listener.
	 */
	@Override
	public void flushInput() {
		if (!actionDataSent) {
			final CommentAction data = this.getUpdateActionData();
			commentDialog.setUpdateItem(data);
			actionDataSent = true;
			updateReplyHint();
		} else {
			if (commentDialog != null) {
				accountManager.removeLoginListener(commentDialog);
			}
		}
	}

	/**
	 * Targets updateComment only before the first flushInput; afterwards, or when there is none,
	 * the action replies to the item itself. replayComment is copied onto the action either way.
	 */
	CommentAction getUpdateActionData() {
		CommentAction actionData;
		if (actionDataSent || updateComment == null) {
			actionData = new CommentAction(itemId, null, null, "", 0);
			actionData.shareText = buildShareText(null);
		} else {
			actionData = new CommentAction(itemId, updateComment.user, updateComment, "", 0);
			actionData.shareText = buildShareText(updateComment);
		}
		actionData.setFlagged(replayComment);
		return actionData;
	}

	String buildShareText(final CommentItem2 repliedComment) {
		final StringBuilder builder = new StringBuilder();
		if (repliedComment != null && repliedComment.user != null) {
			builder.append("//@").append(repliedComment.user.screenName).append(": ");
			builder.append(repliedComment.content);

			if (repliedComment.replyUser != null) {
				return builder.toString();
			}
		}

		if (detailData != null && detailData.user != null) {
			builder.append("//@").append(detailData.user.screenName).append(": ");
			builder.append(detailData.content);

		}
		return builder.toString();
	}

	public void setDetailCommentDialog(final com.alvabex.feature.detail.update.comment.CommentDialog detailDialog) {
		this.detailDialog = detailDialog;
	}

	public com.alvabex.feature.detail.update.comment.CommentDialog getDetailCommentDialog() {
		return detailDialog;
	}

	/**
	 * Both the attached flag and the detail dialog set through setDetailCommentDialog must report
	 * active.
	 */
	@Override
	public boolean isActive() {
		return attached && getDetailCommentDialog().isActive();
	}

	@Override
	public boolean isResumed() {
		return isActive();
	}

	/**
	 * Puts a new reply at the top of the regular section and returns its index, or -1 for null. An
	 * empty list first gets an all-comments header; a list holding only the hot header and hot
	 * rows gets one after them. Example: empty list gives header positions [0], so the index is
	 * min(0+1, 1) = 1. For [Hot, h1, h2, All, r1] the index is min(2+2, 5) = 4, just after the All
	 * header.
	 */
	public int insertComment(CommentItem2 comment) {
		if (comment == null) return -1;

		final int hotCommentCount = hotComments != null ? hotComments.size() : 0;

		if (comments.isEmpty()) {
			insertHeader(0, this.context.getString(R.string.update_all_comments));
		} else if (comments.size() == hotComments.size() + 1){
			insertHeader(comments.size(), this.context.getString(R.string.update_all_comments));
		}

		final int position = Math.min(hotCommentCount + (diggPositions != null ? CollectionUtils.getCollectionSize(diggPositions) : 0), comments.size());
		comments.add(position, comment);
		adapter.setData(comments);

		return position;
	}

	/**
	 * Returns true only when the list changed. A reload replaces the list with the hot replies
	 * then the regular ones and remembers the hot list. Paging appends only replies whose id is
	 * not already present and returns false if none are new. Example: the list holds ids 1 and 2
	 * and a page brings 2 and 3, so only 3 is appended. Both inputs empty returns false and
	 * changes nothing.
	 */
	public boolean refreshComments(List<CommentItem2> currentComments, List<CommentItem2> hotPageComments,
								   boolean reload) {
		boolean result = false;
		if ((currentComments != null && !currentComments.isEmpty()) || (hotPageComments != null && !hotPageComments.isEmpty())) {

			boolean firstLoad = false;
			if (reload) {
				comments.clear();
				hotComments = hotPageComments;
				// Pages built by CommentPage always carry both lists, so addAll gets non-null
				// lists on the paging path.
				comments.addAll(hotPageComments);
				comments.addAll(currentComments);
				firstLoad = true;
			} else {
				firstLoad = comments.isEmpty();

				final List<CommentItem2> newComments = new ArrayList<>();
				final HashSet<Long> rowIds = new HashSet<Long>();
				for (final CommentItem2 comment : comments) {
					rowIds.add(comment.id);
				}
				// filter out the duplicate
				for (final CommentItem2 comment : currentComments) {
					// Adding each kept id to rowIds below also drops repeats within the same page.
					boolean isNewComment = rowIds.contains(comment.id) ? false : true;
					if (!isNewComment) {
						continue;
					}
					rowIds.add(comment.id);
					newComments.add(comment);
				}
				if (newComments.isEmpty()) {
					return result;
				}
				comments.addAll(newComments);
			}

			// Headers are rebuilt only on a reload or when appending into an empty list; later
			// pages just extend the regular section.
			if (firstLoad) {
				removeDiggHeader();
			}

			adapter.setData(comments);
			result = true;
		}
		return result;
	}

	/**
	 * An already dugg comment shows a hint toast and returns false. Without a network it returns
	 * false silently. Otherwise it starts an action task with this view's commentId and the tapped
	 * reply's id, then returns true. userDigg is not changed here.
	 */
	public boolean onDiggComment(CommentItem2 comment) {
		boolean result = false;
		if (comment != null) {
			if (comment.userDigg) {
				showToast(0, R.string.ss_hint_digg);
			} else if (NetworkUtils.isNetworkAvailable()) {
				CommentAction actionData = new CommentAction(4);
				actionData.setCommentId(commentId);
				actionData.replyId = comment.id;
				new CommentActionTask(this.context, actionData).start();
				result = true;
			}
		}
		return result;
	}

	/**
	 * Rows with view type 2 are the section headers throughout this class. All of them are
	 * stripped and then rebuilt. With hot replies, the all-comments header goes at index hotCount
	 * only if regular rows follow, and the hot header is inserted at 0 afterwards so that index
	 * still points past the hot rows. Example: 2 hot and 3 regular replies give [Hot, h1, h2, All,
	 * r1, r2, r3].
	 */
	protected void removeDiggHeader() {
		for (final Iterator<CommentItem2> it = comments.iterator(); it.hasNext();) {
			final CommentItem2 item = it.next();
			if (item.getViewType() == 2) {
				it.remove();
			}
		}

		if (hotComments != null && hotComments.size() > 0) {
			final int hotCommentCount = hotComments.size();
			if (comments.size() > hotCommentCount) {
				insertHeader(hotCommentCount, this.context.getString(R.string.update_all_comments));
			}
			insertHeader(0, this.context.getString(R.string.update_hot_comments));
		} else if (comments != null && comments.size() > 0){
			insertHeader(0, this.context.getString(R.string.update_all_comments));
		}
	}

	/**
	 * Each insertion shifts later indices, so the header positions are recomputed every time.
	 */
	private void insertHeader(final int position, final String headerText) {
		final CommentItem2 digg = new CommentItem2(headerText);
		comments.add(position, digg);
		updateHeaderPositions();
	}

	/**
	 * Collects the index of every header row into a new list and passes it to headerAdapter, which
	 * insertComment also uses to count headers.
	 */
	private void updateHeaderPositions() {
		diggPositions = new ArrayList<>();
		for (final CommentItem2 comment : comments) {
			if (comment.getViewType() == 2) {
				diggPositions.add(comments.indexOf(comment));
			}
		}
		headerAdapter.setHeaderPositions(diggPositions);
	}

	/**
	 * Renders the row of digger avatars. outer must be set before use, because every theme, size
	 * and string lookup goes through it.
	 */
	class DiggUserListHolder {

		View container;
		View topDivider;
		View bottomDivider;
		TextView moreText;
		LinearLayout avatarContainer;
		UpdateCommentView outer;
		private List<UserProfile> previewUsers;
		private int totalDiggCount;

		public void bindUsers(PagedResult<DiggItem> entry) {
			if (entry == null || entry.item == null) {
				return;
			}
			DiggItem detailData = entry.item;
			// With no diggers the preview becomes empty and totalDiggCount keeps its previous
			// value.
			if (detailData == null || detailData.extra.diggers == null || detailData.extra.diggers.size() == 0) {
				previewUsers = new ArrayList<>();
			} else {
				previewUsers = new ArrayList<>(detailData.extra.diggers);
				totalDiggCount = detailData.diggCount;
			}

			// apply to view
			container.setBackgroundColor(outer.activity.getResources().getColor(ColorUtils.getNightRes(R.color.update_user_list_item_bg_color, outer.nightMode)));
			bottomDivider.setBackgroundResource(ColorUtils.getNightRes(R.color.update_divider, outer.nightMode));
			topDivider.setBackgroundResource(ColorUtils.getNightRes(R.color.update_divider, outer.nightMode));
			final int avatarCount = computeAvatarCount(outer.activity);

			RetryClickListener listener = new RetryClickListener(this);
			moreText.setVisibility(View.VISIBLE);
			moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					ColorUtils.getNightRes(R.drawable.comment_arrow_icon1, outer.nightMode), 0);
			moreText.setOnClickListener(listener);
			container.setOnClickListener(listener);

			// The number of avatars shown is capped by both the fitted count and the available
			// users.
			int previewCount = Math.min(avatarCount, previewUsers.size());
			moreText.setText(outer.context.getString(R.string.update_digg_user_hint_count, detailData.diggCount));
			moreText.setTextColor(ColorUtils.getThemedColor(outer.activity, R.color.ssxinzi13, outer.nightMode));
			avatarContainer.removeAllViews();

			// The whole strip is hidden when there is no avatar to show.
			UIUtils.setViewVisibility(outer.userListView, previewCount > 0 ? View.VISIBLE : View.GONE);
			for (int i = 0; i < previewCount; i++) {
				UserProfile user = previewUsers.get(i);
				View avatarView = LayoutInflater.from(outer.activity).inflate(R.layout.update_user_avatar, avatarContainer,
						false);
				AsyncImageView avatarImage = (AsyncImageView) avatarView.findViewById(R.id.avatar);
				avatarImage.setUrl(user.avatarUrl);
				avatarImage.setColorFilter(outer.nightMode ? TtUtils.getDimColorFilter() : null);
				final ShiningView shiningView = (ShiningView) avatarView.findViewById(R.id.shining_view);
				// A user without authInfo is mapped from an empty auth type.
				ShiningViewUtils.UserType type = ShiningViewUtils.UserType.getInstFrom(user.authInfo != null ?
						user.authInfo.authType : "");
				ShiningViewUtils.applyUserTypeStyle(shiningView, type);
				avatarContainer.addView(avatarView);
				avatarView.setOnClickListener(new UserProfileClickListener(this, user));
			}
		}

		/**
		 * Fits avatars of width size plus two borders, each followed by a right margin, into the
		 * screen width minus both paddings and the arrow. Adding one margin to the numerator lets
		 * the last avatar go without its margin. Example: 600px available, 80px item and 20px
		 * margin give (600+20)/(80+20) = 6.
		 */
		private int computeAvatarCount(Context context) {
			final Point point = new Point();
			DisplayCompat.getScreenSize(context, point);
			final Resources res = context.getResources();
			final int availableWidth = point.x - res.getDimensionPixelOffset(R.dimen.dongtai_left_padding)
					- res.getDimensionPixelOffset(R.dimen.dongtai_right_padding)
					- res.getDimensionPixelOffset(R.dimen.dongtai_more_arrow_width);
			int itemWidth = res.getDimensionPixelOffset(R.dimen.update_avatar_size_detail)
					+ res.getDimensionPixelOffset(R.dimen.update_avatar_border) * 2;
			return (availableWidth + res.getDimensionPixelOffset(R.dimen.update_avatar_margin_right))
					/ (itemWidth + res.getDimensionPixelOffset(R.dimen.update_avatar_margin_right));
		}

		/**
		 * Skips the rebind when not forced and both the total count and the preview size are
		 * unchanged; otherwise it rebinds from outer.entity.
		 */
		public void onUsersRefresh(List<UserProfile> users, int totalCount, boolean forceRefresh) {
			if (!forceRefresh && totalDiggCount == totalCount && users != null && users.size() == previewUsers.size()) {
				return;
			}

			bindUsers(outer.entity);
		}
	}

	/**
	 * Footer whose load-more action asks for the next, non-reload page.
	 */
	private class FooterHolder extends ListFooter {

		public FooterHolder(View container) {
			super(container);
			applyTheme();
		}

		@Override
		protected void onLoadMore() {
			loadComments(false);
		}

		/**
		 * Needs activity from readArguments. topDivider and bottomDivider are members of
		 * ListFooter, since neither this class nor the enclosing view declares them.
		 */
		public void applyTheme() {
			final Resources resources = activity.getResources();
			final int defaultColor = resources.getColor(ColorUtils.getNightRes(R.color.update_divider, nightMode));
			if (topDivider != null) {
				topDivider.setBackgroundColor(defaultColor);
			}
			if (bottomDivider != null) {
				bottomDivider.setBackgroundColor(defaultColor);
				bottomDivider.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Carries one page in both directions: id, offset and count go out, and fetchPage writes
	 * hasMore, the lists, errorCode and the advanced offset back into the same object.
	 */
	static class CommentPage {
		public long id;
		public int count;
		public int offset;
		public boolean reload;
		public int errorCode;
		public boolean hasMore;
		public List<CommentItem2> hotComments;
		public List<CommentItem2> comments;

		public CommentPage(long id, int offset, boolean reload) {
			this.id = id;
			this.offset = offset;
			// Every page asks for 20 replies.
			this.count = 20;
			this.reload = reload;
			this.comments = new ArrayList<>();
			this.hotComments = new ArrayList<>();
		}
	}

	/**
	 * Makes a blocking request and returns true only when the response's message is success and it
	 * has a data object. errorCode starts at 18, becomes 12 without network, 0 on success, or
	 * whatever TtUtils maps a thrown exception to. A non-success response keeps 18.
	 */
	static boolean fetchPage(Context context, CommentPage page) {
		boolean success = false;
		page.errorCode = 18;
		try {
			if (!NetworkUtils.isNetworkAvailable()) {
				page.errorCode = 12;
			} else {
				final UrlBuilder queryHelper = new UrlBuilder(ApiUrls.COMMENT_REPLY_LIST);
				queryHelper.addParam("id", page.id);
				queryHelper.addParam("count", page.count);
				queryHelper.addParam("offset", page.offset);

				final String response = NetworkUtils.executeGet(200 * 1024, queryHelper.build());
				if (response != null && response.length() != 0) {
					final JSONObject dataJson = new JSONObject(response);
					final String status = dataJson.optString("message");
					if ("success".equals(status)) {
						final JSONObject resultJson = dataJson.optJSONObject("data");
						if (resultJson != null) {
							page.hasMore = JsonApiRequest.hasMore(resultJson, false);
							final JSONArray itemArray = resultJson.optJSONArray("data");
							if (itemArray != null) {
								int length = itemArray.length();
								for (int index = 0; index < length; index++) {
									CommentItem2 item = CommentItem2.fromJson(itemArray.optJSONObject(index));
									if (item != null) {
										page.comments.add(item);
									}
								}
							}

							// Hot comments are read only for the first page, at offset 0.
							JSONArray hotCommentsArray = page.offset == 0 ? resultJson.optJSONArray("hot_comments") : null;
							if (hotCommentsArray != null) {
								int length = hotCommentsArray.length();
								for (int index = 0; index < length; index++) {
									CommentItem2 item = CommentItem2.fromJson(hotCommentsArray.optJSONObject(index));
									if (item != null) {
										page.hotComments.add(item);
									}
								}
							}
							// The new offset is the larger of the server's offset and the old
							// offset plus count. Example: offset 0, count 20 and a server offset
							// of 15 give 20; a server offset of 25 gives 25; a missing offset
							// reads as 0 and gives 20.
							page.offset = Math.max(resultJson.optInt("offset"), page.offset + page.count);
							success = true;
							page.errorCode = 0;
						}
					}
				}
			}
		} catch (Exception e) {
			page.errorCode = TtUtils.getNetworkErrorCode(context, e);
		}
		return success;
	}

	/*
	 * Server update result
	 */
	@Override
	public void onCommentSubmitted(CommentItem item) {
	}

	@Override
	public void onUpdateSubmitted(CommentAction data) {
		// Returns early when the view is inactive or the action carries no comment.
		if (!isActive() || data == null || data.comment == null) {
			return;
		}

		if (detailData != null) {
			detailData.addComment(data.comment);
		}
		boolean shareToWeitoutiao = data.shareType == 1;
		// The share thread starts only for share type 1, a positive commentId, an item with a
		// group, and an article for that group that articleService can find.
		if (shareToWeitoutiao && commentId > 0 && detailData != null && detailData.group != null) {
			long groupId = detailData.group.groupId;
			Article article = articleService.findArticleById(groupId);
			if (article != null) {
				final PostMessageThread thread = new PostMessageThread(activity, collectionSync,
						null, data.shareText, article, adId, "share", true, 0, 0);
				thread.setDongtaiCommentId(data.comment.id);
				thread.start();
			}
		}

		// The comment is non-null here, so the index is a real position in the comments list.
		int position = insertComment(data.comment);
		refreshItem();

		// Other screens receive the new comment count only when this view was opened for a
		// positive commentId and holds an item.
		if (commentId > 0 && detailData != null) {
			EventBus.dispatch(NewMediaEvents.COMMENT_CHANGED, NewMediaEvents.COMMENT_CHANGED, Long.valueOf(commentId),
					detailData.commentCount, -1, true);
		}

		// Only replies marked by the replayComment flag through getUpdateActionData are logged as
		// replay_media_comment.
		if (data.flagged && activity != null) {
			EventTracker.onEvent(this.activity, "update_detail", "replay_media_comment", this.commentId, 0);
		}
		// Posting defers the scroll until the list has taken in the new data.
		recyclerView.post(new ScrollToPositionRunnable(this, position));

		if (data.shareType != 0) {
			final DiggItem item = data.digg;
			if (item != null && item.id <= 0) {
			}
		}
	}

	public void showToast(final int type, final int message) {
		ToastUtils.showToast(context, message);
	}

	/*
	 * Events
	 */
	@Override
	public void handleMsg(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {
			case 1005:
				if (msg.obj instanceof DiggItem) {
					final DiggItem item = (DiggItem) msg.obj;
					if (item != null) {
						this.detailData.copyFrom(item);
						headerPresenter.appendItem(this.detailData);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Remove a comment from adapter.
	 * @param commentId The comment id to remove.
	 */
	public void removeComment(long commentId) {
		// Every row whose id matches is removed, not only the first.
		if (commentId <= 0 || adapter == null || comments == null || comments.isEmpty()) {
			return;
		}
		final Iterator<CommentItem2> iterator = comments.iterator();
		while (iterator.hasNext()) {
			final CommentItem2 item = iterator.next();
			if (commentId == item.id) {
				iterator.remove();
			}
		}
		// Drop a trailing header that no longer has comments after it
		if (!comments.isEmpty() && comments.get(comments.size() - 1).getViewType() == 2) {
			comments.remove(comments.size() - 1);
		}

		// Drop the leading header when another header directly follows it
		if (comments.size() > 1 && comments.get(1).getViewType() == 2) {
			comments.remove(0);
		}
		// Header indices change after removals, so they are recomputed before the adapter gets the
		// list.
		updateHeaderPositions();
		adapter.setData(comments);
		adapter.notifyDataSetChanged();

		refreshItem();
		// The new count is broadcast only when this view was opened for a positive commentId.
		if (this.commentId > 0) {
			EventBus.dispatch(NewMediaEvents.COMMENT_CHANGED, NewMediaEvents.COMMENT_CHANGED, Long.valueOf(this.commentId),
					detailData.commentCount, -1, true);
		}
	}

	/**
	 * Report user
	 */
	void reportComment() {
		// Reports the author held in userInfo, which only setDetailId and refreshItem set; without
		// it nothing happens. The group id and unique id stay 0 unless the item supplies positive
		// values.
		final long repostCommentId = this.commentId;

		if (userInfo == null) {
			return;
		}

		reportEvent("report");
		final long reportUserId = userInfo.mUserId;
		long groupId = 0;
		long uniqueId = 0;
		if (this.detailData != null) {
			final ArticleItem mediaInfo = this.detailData.group;
			if (mediaInfo != null && mediaInfo.groupId > 0) {
				groupId = mediaInfo.groupId;
			}
			if (this.detailData.id > 0) {
				uniqueId = this.detailData.id;
			}
		}
		final VideoReportDialog dialog = new VideoReportDialog(this.activity, reportUserId, repostCommentId,
				groupId, uniqueId, null);
		// The report dialog is shown only when it has a window.
		if (dialog.getWindow() != null) {
			dialog.show();
		}
	}

	void dismissDialog() {
		if (commentDialog != null && commentDialog.isShowing()) {
			commentDialog.dismiss();
		}
	}

	/**
	 * Single list behind the adapter's rows, with header rows and replies interleaved; each method
	 * that edits it passes it to adapter.setData afterwards.
	 */
	private List<CommentItem2> comments = new ArrayList<>();
	/**
	 * Hot replies of the last reload; removeDiggHeader and insertComment use its size to place the
	 * section headers.
	 */
	private List<CommentItem2> hotComments = new ArrayList<>();

	/**
	 * Field initializers run before the constructor body, so these callbacks exist before setup
	 * and each holds this view.
	 */
	private TaskLoader.TaskCallback<Long, CommentPage, Void, Void, Boolean> pageLoadCallback = new DiggTaskCallback(this);
	private WeakHandler.MessageCallback listSyncCallback = new CommentItemHandler(this);
	/**
	 * Handler passed to PostMessageThread; its messages go to listSyncCallback.
	 */
	private WeakHandler collectionSync = new WeakHandler(listSyncCallback);
	private CommentViewHolder.CommentActionListener diggCallback = new CommentActionListener(this);
	private UserListCallback commentCallback = new CommentDataListener(this);

}
