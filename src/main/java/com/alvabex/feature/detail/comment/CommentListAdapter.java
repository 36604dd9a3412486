/*
 * Backs the comment list of a detail page: it holds the CommentCell list, turns click operations
 * from comment view holders into profile pages, comment and reply dialogs, browser pages or
 * presenter calls, and reports when pinned comments cross a given Y line to the action framework.
 * Host lifecycle calls drive it. onResume and onPause flip the resumed flag that, with hasLoaded,
 * gates isReady and canHandle, and onDestroy releases the request helper, the action handler and
 * the event listener registered in the constructor. CommentDiggListener reads items and the
 * recycler view directly to apply digg and reply count changes.
 */
package com.alvabex.feature.detail.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.HttpRequestHelper;
import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.data.CommentCell;
import com.alvabex.feature.detail.presenter.CommentActionListener;
import com.alvabex.feature.detail.update.comment.CommentDialog;
import com.alvabex.feature.detail.update.model.DiggItem;
import com.alvabex.feature.detail.update.model.PagedResult;
import com.alvabex.storage.cache.AttachmentCache;
import com.ss.android.action.base.BaseActionAdapter;
import com.ss.android.action.base.ActionHandler;
import com.ss.android.action.base.ActionItem;
import com.ss.android.action.base.ActionItemFactory;
import com.ss.android.action.base.ActionManager;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.DiggAnimationView2;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.article.base.utils.JsonParamsBuilder;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.ui.view.recyclerview.ItemAdapter;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.feed.FeedEventListener;
import com.ss.android.account.SpipeData;
import com.ss.android.newmedia.NewMediaEvents;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.util.CollectionUtils;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentListAdapter extends BaseActionAdapter<ExtendRecyclerView> implements LifecycleCallbacks {

    /**
     * Receives operation 9 selections; while null those selections are dropped.
     */
    private CommentActionListener presenter;
    public Context context;
    public DiggAnimationView2 host;
    public Article article;
    public long groupId;
    public boolean disableEmoticon;
    public long adId;
    /**
     * True from onResume until onPause.
     */
    private boolean resumed;
    private ActionHandler actionHandler;

    /**
     * -1 means no highlighted position; the field is only stored here.
     */
    public int highlightPosition = -1;

    /**
     * Last reported visibility per comment id string, so dispatchVisibility reports each change
     * once. Entries are dropped when their holder is recycled.
     */
    private HashMap<String, Boolean> visibilityMap = new HashMap<>();

    /**
     * Final and filled only by copying in setItems; CommentDiggListener changes the cells'
     * comments in place.
     */
    protected final List<CommentCell> items = new ArrayList<>();
    private String actionKey;

    public boolean hasLoaded = false;

    private SpipeData spipeDataManager;
    public AppData commentManager;

    private final HttpRequestHelper requestHelper;
    private EventListener diggListener;

    /**
     * Only one item adapter is registered, so every row is handled by CommentAdapter.
     */
    private static List<ItemAdapter<?, RecyclerView.ViewHolder>> createItemAdapters() {
        List itemAdapters = new ArrayList<>();
        itemAdapters.add(new CommentAdapter());
        return itemAdapters;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * The listener registered here stays on the event bus, and keeps this adapter reachable, until
     * onDestroy unregisters it.
     */
    public CommentListAdapter(Context context, DiggAnimationView2 host) {
        super(createItemAdapters());
        this.spipeDataManager = SpipeData.getInstance();
        this.diggListener = new CommentDiggListener(this);
        this.context = context;
        this.host = host;
        this.commentManager = AppData.getInstance();
        this.requestHelper = new HttpRequestHelper();
        EventBus.register(NewMediaEvents.COMMENT_CHANGED, diggListener);
    }

    public void setPresenter(CommentActionListener presenter) {
        this.presenter = presenter;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public int getCount() {
        return items.size();
    }

    public CommentCell getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setItems reorders the list.
        return position;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean isReady() {
        return resumed && hasLoaded;
    }

    /**
     * args[0] is the operation code, args[2] the clicked CommentViewHolder, and for operation 12
     * args[3] is a CommentItem. Any exception, such as a bad cast or a missing args[3], is passed
     * to Logger.throwException and the method still returns null.
     */
    Object handleAction(Object... args) {
        if (args == null || args.length < 3) {
            return null;
        }
        try {
            int operation = (int) args[0];
            CommentViewHolder holder = (CommentViewHolder) args[2];
            final CommentCell data = holder.commentData;
            switch (operation) {
                case 1:
                case 7:
                    // Operations 1 and 7 both open the profile; the flag is true only for 1, and
                    // openUserProfile does not read it.
                    openUserProfile(data.comment, operation == 1);
                    return null;
                case 3:
                    showReplyDialog(data.comment);
                    return null;
                case 5:
                case 6:
                    if (!StringUtils.isEmpty(data.comment.mOpenUrl)) {  // open the target action url
                        DownloadUtils.openUrlDefault(context, data.comment.mOpenUrl);
                    } else {
                        showCommentDialog(data.comment);
                    }
                    EventTracker.onEvent(context, "comment", "click_comment");
                    return null;
                // Operations 8, 10 and 11 leave the switch and fall to the shared tail below,
                // which opens the comment dialog and logs click_comment. 10 and 11 first log
                // enter_detail_comment.
                case 8:
                    break;
                case 9:
                    if (presenter != null) {
                        presenter.onCommentSelected(data.comment);
                    }
                    return null;
                case 10:
                case 11:
                    EventTracker.onEvent(context, "update_detail", "enter_detail_comment");
                    break;
                case 12:
                    // Opens the profile of the CommentItem passed in args[3], not of the holder's
                    // comment.
                    openUserProfile((CommentItem) args[3], false);
                    return null;
                default:
                    return null;
            }
            showCommentDialog(data.comment);
            EventTracker.onEvent(context, "comment", "click_comment");
        } catch (Exception e) {
            Logger.throwException(e);
        }
        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof CommentViewHolder) {
            // Dropping the key lets a comment that comes back into view start again from "not
            // visible".
            String key = getHolderKey((CommentViewHolder) holder);
            // Returning here also skips the FeedEventListener call below for holders without a
            // key.
            if (StringUtils.isEmpty(key)) {
                return;
            }
            visibilityMap.remove(key);
        }
        if (holder instanceof FeedEventListener) {
            ((FeedEventListener) holder).onFeedEvent();
        }
    }

    // comment id as key, null when the id is not valid
    private String getHolderKey(CommentViewHolder holder) {
        String key = null;
        if (holder != null && holder.commentData != null && holder.commentData.comment != null) {
            CommentItem item = holder.commentData.comment;
            // Ids of zero or below give a null key, so such comments never enter visibilityMap.
            if (item.mId > 0) {
                key = String.valueOf(item.mId);
            }
        }
        return key;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        resumed = true;
        // Actions resume only when there are items; onPause pauses them whatever the list holds.
        if (!items.isEmpty()) {
            resumeActions();
        }
    }

    @Override
    public void onPause() {
        pauseActions();
        resumed = false;
    }

    public void onAttach() {

    }

    @Override
    public void onDestroy() {
        if (requestHelper != null) {
            requestHelper.release();
        }
        // The handler is released only if one was obtained and a key was set to release it under.
        if (actionHandler != null && !StringUtils.isEmpty(actionKey)) {
            ActionManager.getInstance().releaseHandler(actionHandler, actionKey);
        }
        EventBus.unregister(NewMediaEvents.COMMENT_CHANGED, diggListener);
    }

    /**
     * Items are copied into this adapter's own list, so later changes to the caller's list do not
     * show here. Null clears the list.
     */
    public void setItems(List<CommentCell> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        onItemsChanged(this.items);
    }

    public void setActionKey(String key) {
        this.actionKey = key;
    }

    @Override
    public ActionHandler getActionHandler() {
        // The handler is obtained once and cached. Article and actionKey must be set before the
        // first call: with a null article the params stay null, and later changes to either are
        // not picked up.
        if (actionHandler == null) {
            String jsonObjectParams = null;
            if (article != null) {
                JsonParamsBuilder jsonObject = new JsonParamsBuilder();
                jsonObject.put("item_id", article.mItemId);
                jsonObject.put("aggr_type", article.mAggrType);
                jsonObjectParams = jsonObject.build().toString();
            }
            actionHandler = ActionManager.getInstance().obtainHandler(2, actionKey, jsonObjectParams);
        }
        return actionHandler;
    }

    private void registerHolder(CommentViewHolder holder) {
        if (holder != null) {
            if (visibilityMap == null) {
                visibilityMap = new HashMap<>();
            }
            String key = getHolderKey(holder);
            // New keys start as false, so the first dispatch that finds the comment's top at or
            // above endY reports it visible once.
            if (!StringUtils.isEmpty(key) && !visibilityMap.containsKey(key)) {
                visibilityMap.put(key, false);
            }
        }
    }

    private boolean isPinned(int position) {
        // Positions past the end count as not pinned; cellType 1 is the pinned case.
        return position < getCount() ? getItemAt(position).cellType == 1 : false;
    }

    // reports a visibility change when a pinned comment's top crosses endY
    public void dispatchVisibility(int endY) {
        ExtendRecyclerView listView = getRecyclerView();
        if (listView == null) {
            return;
        }
        // last becomes a data index by subtracting the headers, and offset maps data index i to
        // child index i + headers - first. For example, with 1 header, first visible 3 and last
        // visible 8, last is 7 and offset -2, so data index 4 maps to child 2. Indices above the
        // screen give negative child indices, and ViewGroup.getChildAt returns null for those.
        int headerCount = listView.getHeaderViewsCount();
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition() - headerCount;
        int offset = headerCount - first;

        for (int i = 0; i <= last; i++) {
            if (!isPinned(i)) {
                continue;
            }
            CommentViewHolder holder = findHolderAt(i + offset);

            if (holder != null) {
                View v = holder.contentView;
                if (v == null) {
                    continue;
                }
                registerHolder(holder);
                String key = getHolderKey(holder);
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                // For example, with endY 900 and a view top of 850 the comment is visible; with a
                // top of 950 it is not.
                boolean visible = endY >= v.getTop();
                // registerHolder has just put the key if it was missing, so the unboxing finds a
                // value.
                boolean oldVisibleStatus = visibilityMap.get(key);
                if (visible != oldVisibleStatus) {
                    visibilityMap.remove(key);
                    visibilityMap.put(key, visible);
                    // A change is reported only when ActionItemFactory builds an item for the
                    // holder; the map is updated either way.
                    ActionItem item = ActionItemFactory.create(holder);
                    if (item != null) {
                        notifyVisibility(item, visible);
                    }
                }
            }
        }
    }

    /**
     * The holder is taken from the child view's tag. The result is null when the index is out of
     * range or the tag is not a CommentViewHolder.
     */
    private CommentViewHolder findHolderAt(int position) {
        CommentViewHolder holder = null;
        RecyclerView listView = getRecyclerView();
        if (listView != null) {
            View v = listView.getChildAt(position);
            if (v != null) {
                Object tag = v.getTag();
                if (tag instanceof CommentViewHolder) {
                    holder = (CommentViewHolder) tag;
                }
            }
        }
        return holder;
    }

    private void notifyVisibility(ActionItem item, boolean visible) {
        if (visible) {
            onItemVisible(item);
        } else {
            onItemInvisible(item);
        }
    }

    @Override
    public boolean canHandle(int operation, ActionItem item) {
        // Ignores the operation and item; only the lifecycle and load state decide.
        return resumed && hasLoaded;
    }

    private void showCommentDialog(CommentItem itemComment) {
        // No dialog for comments on articles with comments banned, or for a null comment.
        if ((article != null && article.mBanComment) || itemComment == null) {
            return;
        }
        DiggItem item = DiggItem.fromCommentItem(itemComment);
        // The article is required because its shared image and title fill the dialog's group
        // header.
        if (item == null || item.group == null || article == null) {
            return;
        }
        item.group.thumbUrl = article.getSharedImageUrl();
        item.group.title = article.mTitle;

        PagedResult<DiggItem> diggComment = new PagedResult<>(item);
        // The context is cast to DetailView without a check; from handleAction a
        // ClassCastException is caught and logged there.
        int height = ((DetailView) context).getFloatDialogHeight();

        Activity activity = ActivityUtils.getActivity(context);

        if (activity != null) {
            // -1 stands for "no PGC user" when the article has none.
            long pgcggUserId = -1;
            if (article.mPgcUser != null) {
                pgcggUserId = article.mPgcUser.id;
            }
            CommentDialog dialog = new CommentDialog(context, itemComment.mId, pgcggUserId, diggComment, 0, null,
                    false, groupId, !TextUtils.isEmpty(itemComment.mMediaId), height, activity);
            dialog.setDisableEmoticon(disableEmoticon);
            dialog.setIdInfo(article);
            dialog.show();
            dialog.attachToGroup();
        }
    }

    private void openUserProfile(CommentItem item, boolean b) {
        if (item == null) {
            return;
        }
        if (item.mUserId > 0) {
            // The profile opens only when commentManager allows avatar clicks; otherwise a
            // positive user id does nothing.
            if (commentManager.isCommentAvatarClickEnabled()) {
                //pgc log
                String catecory = "";
                if (context instanceof DetailView) {
                    catecory = ((DetailView) context).getCategoryName();
                }
                if (article != null && article.mPgcUser != null) {
                    // getCategoryName may return null; it is turned into "" before it is logged.
                    if (catecory == null) {
                        catecory = "";
                    }

                    AppLogger2.logEvent("enter_pgc",EventParamsBuilder.build("enter_from",CategoryUtils.getEnterFrom(catecory),"category_name",catecory,"to_user_id",String.valueOf(article.mPgcUser.id),"group_id",String.valueOf(article.mGroupId),"from_page","detail_video_comment"));
                }
                String logpb = "";
                if (article != null && article.mLogPassBack != null) {
                    logpb = article.mLogPassBack.toString();
                }
                // The group id is "" when there is no article, and log_pb is "" without log
                // pass-back data.
                AttachmentCache.put("enter_pgc_extra_info",EventParamsBuilder.build("group_id",article!=null ? String.valueOf(article.mGroupId):"","log_pb",logpb,"from_page","detail_video_comment"));

                Intent intent = commentManager.buildIntent(context, item.mUserId, item.mUserName, item.mAvatar, "comment");
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        } else if (!StringUtils.isEmpty(item.mUserProfileUrl)) {
            // if mUserId <= 0, then jump to user profile though
            // h5.
            String url = item.mUserProfileUrl;
            // Only URLs that TtUtils.isHttpUrl accepts after lowercasing are opened; others are
            // ignored.
            if (!TtUtils.isHttpUrl(url.toLowerCase())) {
                return;
            }

            try {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("use_anim", false);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    private void showReplyDialog(CommentItem item) {
        if (item == null) {
            return;
        }
        // Logged-in users with a block relation get a toast instead of the dialog. If the user is
        // neither blocking nor blocked, hint id 0 is passed.
        if (spipeDataManager != null && spipeDataManager.isLoggedIn() && item.hasBlockRelation()) {
            int hintId = 0;
            if (item.mUser.isBlocking()) {
                hintId = R.string.user_toast_has_blocking;
            } else if (item.mUser.isBlocked()) {
                hintId = R.string.user_toast_has_blocked;
            }
            UIUtils.displayToast(context, 0, hintId);
        } else {
            // Tells the dialog there are no replies yet, for example when mCommentCount is 0.
            boolean empty = item.mCommentCount <= 0;
            // Unlike showCommentDialog, a context that is not a DetailView makes this a no-op.
            if (context instanceof DetailView) {
                int dialogHeight = ((DetailView) context).getFloatDialogHeight();
                Activity activity = ActivityUtils.getActivity(context);

                if (activity != null) {
                    long pgcggUserId = -1;
                    if (article != null && article.mPgcUser != null) {
                        pgcggUserId = article.mPgcUser.id;
                    }
                    // A null paged result opens the dialog without a preloaded digg item.
                    CommentDialog dialog = new CommentDialog(context, item.mId, pgcggUserId, null, 0, null, empty, groupId, !TextUtils.isEmpty(item.mMediaId), dialogHeight, activity);
                    dialog.setDisableEmoticon(disableEmoticon);
                    dialog.setIdInfo(article);
                    dialog.show();
                    dialog.attachToGroup();
                }
            }
        }
    }

    /**
     * Returns -1 only for an empty list. A non-empty list with no match returns 0, the same as a
     * match at the first position: for ids [5, 7] and id 9 the result is 0.
     */
    public int indexOfComment(long commentId) {
        if (!CollectionUtils.isCollectionEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                CommentCell v = items.get(i);
                // Cells with a null comment are skipped.
                if (v.comment != null && v.comment.mId == commentId) {
                    return i;
                }
            }
            return 0;
        }
        return -1;
    }

    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }
}
