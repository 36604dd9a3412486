/*
 * Shows an item's comments in a bottom-aligned inline dialog that hosts an UpdateCommentView. A
 * constructor stores the arguments as Intent extras and sets the manager's current entry.
 * onDialogCreate then reads those extras back, binds the views and starts the enter animation.
 * UpdateItemManager callbacks create, refresh or tear down the comment view through
 * updateWhenVisible. A change that arrives while the dialog is hidden is stored in
 * hasPendingUpdate/pendingUpdateValue and replayed on the next create. dismissWithResult destroys
 * the view, removes the listeners and logs how the dialog was closed.
 */
package com.alvabex.feature.detail.update.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.event.DialogConfig;
import com.alvabex.feature.detail.update.comment2.UpdateItemManager;
import com.alvabex.feature.detail.update.model.DiggItem;
import com.alvabex.feature.detail.update.model.PagedResult;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.page.BasePage;
import com.ss.android.article.base.ui.NoDataView;
import com.ss.android.article.base.ui.NoDataViewFactory;
import com.ss.android.article.base.ui.ResolverDrawerLayout;
import com.ss.android.common.app.LifecycleHost;
import com.ss.android.common.app.LifecycleMonitor;
import com.ss.android.common.app.ResumableContext;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.dialog.AttachableDialogContainer;
import com.ss.android.common.dialog.DialogContainer;
import com.ss.android.common.dialog.InlineDialog;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.VideoContainerLayout;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.video.api.VideoListener;
import com.ss.android.newmedia.AppData;
import com.ss.android.newmedia.NewMediaEvents;
import com.ss.android.theme.ClickTracker;
import com.zenretor.android.R;

import java.util.Set;

import org.json.JSONObject;

public class CommentDialog extends InlineDialog implements UpdateItemManager.UpdateItemListener,
        UpdateItemManager.UpdateItemDeleteListener, ResumableContext, VideoListener {
    /**
     * Set by updateWhenVisible while the dialog is not showing; pendingUpdateValue holds only the
     * latest requested state (true means the item is gone).
     */
    private boolean hasPendingUpdate = false;
    private boolean pendingUpdateValue = false;
    private Context context;
    private Activity activity;
    private long id;
    private long updateCommentId;
    private String updateUserStr;
    private long commentId;
    private long adId;
    private boolean viewComments;
    private int itemType;
    private DiggItem diggItem;
    private String gdExtJson;
    private String explicitDesc;
    private boolean showCommentDialog;
    /**
     * Source 5 selects fetching by comment id and relaxes the id check in initViews; readArguments
     * falls back to 5 when the extra is absent.
     */
    int updateItemSource = 5;
    private View progressView;
    private View retryView;
    private View titleBar;
    private FrameLayout containerLayout;
    private ImageView closeButton;
    private TextView titleText;
    private int height;
    private boolean disableGroupInfo;
    private boolean replayZzComment;
    private long articleAuthorUid;
    private UpdateItemManager itemManager;
    private UpdateCommentView commentView;
    private FrameLayout innerContentView;
    private PagedResult<DiggItem> pagedResult;
    private NoDataView noDataView;
    /**
     * Null when a constructor got a commentId of 0 or less or a null context; readArguments then
     * leaves every argument field at its default.
     */
    private Intent intent;
    private LifecycleMonitor.Listener lifecycleCallback;
    private boolean disableEmoticon;
    private SpipeItem item;

    /**
     * Both public constructors chain here. The dialog registers as the page's video listener for
     * fullscreen changes, and as a lifecycle listener through ResumeCallback, only when the
     * context supports them.
     */
    private CommentDialog(Context context, int height, Activity activity) {
        super(activity);
        this.activity = activity;
        this.context = context;
        this.height = height;
        if (context instanceof DetailView) {
            ((DetailView) context).setVideoListener(this);
        }

        if (context instanceof LifecycleHost) {
            LifecycleHost lifecycleOwner = (LifecycleHost) context;
            this.lifecycleCallback = new ResumeCallback(this);
            lifecycleOwner.registerLifecycleListener(this.lifecycleCallback);
        }

    }

    /**
     * The Intent is built only for a positive commentId and a non-null context; viewComments is
     * always false and the source always 5. buildIntent adds no "id" extra, so id reads as 0 until
     * onItemRefreshed supplies one.
     */
    public CommentDialog(Context context, long commentId, long articleAuthorUid, PagedResult<DiggItem> pagedResult, int itemType, String explicitDesc, boolean showCommentDialog, long adId, boolean replayZzComment, int height, Activity activity) {
        this(context, height, activity);
        if (commentId > 0L && context != null) {
            UpdateItemManager.getInstance(context).setCurrentEntry(pagedResult);
            this.intent = buildIntent(context, commentId, 0L, false, itemType, 5, explicitDesc, 0L, null, showCommentDialog, adId);
            this.intent.putExtra("replay_zz_comment", replayZzComment);
            this.intent.putExtra("article_author_uid", articleAuthorUid);
        }

    }

    /**
     * Sends no ad id and no replay or author extras, so readArguments leaves replayZzComment false
     * and articleAuthorUid at -1.
     */
    public CommentDialog(Context context, long commentId, long createTime, PagedResult<DiggItem> pagedResult, int itemType, long updateCommentId, String updateUserStr, boolean showCommentDialog, int height, Activity activity) {
        this(context, height, activity);
        if (commentId > 0L && context != null) {
            UpdateItemManager.getInstance(context).setCurrentEntry(pagedResult);
            this.intent = buildIntent(context, commentId, createTime, false, itemType, 5, null, updateCommentId, updateUserStr, showCommentDialog, 0L);
        }

    }

    /**
     * Optional extras are added only when meaningful: createTime, updateItemSource and
     * updateCommentId only when positive, and the strings only when non-empty. For example,
     * createTime 0 adds no "create_time" extra. The key names must match those read in
     * readArguments.
     */
    private static Intent buildIntent(Context context, long commentId, long createTime, boolean viewComments, int itemType,
                                      int updateItemSource, String explicitDesc, long updateCommentId, String updateUserStr,
                                      boolean showCommentDialog, long adId) {
        Intent intent = new Intent();
        if (createTime > 0L) {
            intent.putExtra("create_time", createTime);
        }

        if (updateItemSource > 0) {
            intent.putExtra("update_item_source", updateItemSource);
        }

        intent.putExtra("comment_id", commentId);
        if (!StringUtils.isEmpty(explicitDesc)) {
            intent.putExtra("explict_desc", explicitDesc);
        }

        intent.putExtra("view_comments", viewComments);
        intent.putExtra("item_type", itemType);
        if (updateCommentId > 0L) {
            intent.putExtra("update_comment_id", updateCommentId);
        }

        if (!StringUtils.isEmpty(updateUserStr)) {
            intent.putExtra("update_user_str", updateUserStr);
        }

        intent.putExtra("ad_id", adId);
        intent.putExtra("show_comment_dialog", showCommentDialog);
        return intent;
    }

    public void setDisableEmoticon(boolean disableEmoticon) {
        this.disableEmoticon = disableEmoticon;
    }

    public void setIdInfo(SpipeItem item) {
        this.item = item;
    }

    @Override
    public ViewGroup getContentView() {
        // Inflated once and reused; when the root is a ResolverDrawerLayout, a drawer dismissal
        // closes the dialog through DrawerCloseListener.
        if (this.rootView == null) {
            this.rootView = (ViewGroup) LayoutInflater.from(this.getHostContext()).inflate(R.layout.comment_detail_dialog, null);
            if (this.rootView instanceof ResolverDrawerLayout) {
                ((ResolverDrawerLayout) this.rootView).setOnDismissedListener(new DrawerCloseListener(this));
            }
        }

        return this.rootView;
    }

    @Override
    protected void onDialogCreate(Bundle savedInstanceState) {
        super.onDialogCreate(savedInstanceState);
        Animation anim = AnimationUtils.loadAnimation(this.context, R.anim.input_method_enter);
        anim.setAnimationListener(new AnimationEndListener(this));
        this.applyPendingUpdate();
        this.initDialog();
        this.rootView.startAnimation(anim);
    }

    @Override
    protected void onShown() {
        super.onShown();
        MessageBus.post(new DialogConfig(this, true));
    }

    @Override
    public void onDismissed(int result) {
        super.onDismissed(result);
        MessageBus.post(new DialogConfig(this));
    }

    /**
     * The exit animation plays only when dialogonly is true. The comment view, the no-data view
     * and the manager listeners are released before the superclass dismisses, and the close is
     * then logged: -5 gives "close_button", -4 gives "pulldown" and any other result gives
     * "close_key".
     */
    @Override
    public void dismissWithResult(int result, boolean dialogonly) {
        Animation anim;
        if (dialogonly) {
            anim = AnimationUtils.loadAnimation(this.context, R.anim.input_method_exit);
            this.rootView.startAnimation(anim);
        }

        if (this.commentView != null) {
            this.commentView.onDestroyView();
        }

        this.releaseNoDataView();
        this.unregisterListeners();
        super.dismissWithResult(result, dialogonly);
        String closeType;
        switch (result) {
            case -5:
                closeType = "close_button";
                break;
            case -4:
                closeType = "pulldown";
                break;
            default:
                closeType = "close_key";
        }

        AppLogger2.onEvent("comment_float_close", "close_type", closeType);
    }

    @Override
    public DialogContainer getDialogContainer() {
        // Created lazily with the application instance, so one container serves the dialog for its
        // whole life.
        if (this.dialogContainer == null) {
            this.dialogContainer = new BottomAlignedDialog(this, BaseApplication.getInstance(), null);
        }

        return this.dialogContainer;
    }

    /**
     * Reads dialogContainer directly, so getDialogContainer must already have run. If the context
     * is neither a BasePage nor an Activity, the method returns without attaching or showing the
     * dialog.
     */
    public void attachToGroup() {
        this.dialogContainer.getLayoutParams().height = this.height;
        ViewGroup videoContainer;
        if (this.context instanceof BasePage) {
            BasePage basePage = (BasePage) this.context;
            videoContainer = (ViewGroup) basePage.getVideoView();
            if (videoContainer instanceof VideoContainerLayout) {
                // Inside an VideoContainerLayout, the second child is the attach target.
                videoContainer = (ViewGroup) videoContainer.getChildAt(1);
            }
        } else {
            if (!(this.context instanceof Activity)) {
                return;
            }

            videoContainer = (ViewGroup) ((Activity) this.context).getWindow().getDecorView().findViewById(R.id.root);
        }

        ((AttachableDialogContainer) this.dialogContainer).attachTo(videoContainer);
        this.showDialog();
    }

    @Override
    public void onFullScreenChanged(boolean zoomToFullscreen) {
        // Only a dialog that is currently showing reacts. Going fullscreen first closes the
        // comment view's own dialog and then hides this one; leaving fullscreen shows it again.
        if (this.isDialogShowing()) {
            if (zoomToFullscreen) {
                if (this.commentView != null) {
                    this.commentView.dismissDialog();
                }

                this.hideDialog();
            } else {
                this.showDialog();
            }
        }

    }

    public boolean isViewValid() {
        // Every manager callback that checks this ignores events once the dialog is hidden or
        // dismissed, or once the activity is finishing.
        return this.isDialogShowing() && !this.activity.isFinishing();
    }

    @Override
    public boolean isActive() {
        return this.isViewValid();
    }

    protected void initDialog() {
        // readArguments must run before initViews, because initViews decides from updateItemSource
        // and id whether to dismiss.
        this.readArguments();
        this.initViews();
        JSONObject extJson = null;
        // A malformed value leaves extJson null, and the event is still sent with it.
        if (!StringUtils.isEmpty(this.gdExtJson)) {
            try {
                extJson = new JSONObject(this.gdExtJson);
            } catch (Exception ignored) {
                // malformed extra json is sent as null
            }
        }

        if (this.updateItemSource == 5) {
            EventTracker.onEvent(this.context, "update_detail", "enter_detail", this.commentId, 0L, extJson);
        }
    }

    public void setDisableGroupInfo(boolean disableGroupInfo) {
        this.disableGroupInfo = disableGroupInfo;
    }

    private void initViews() {
        // With source 5 the views are bound even when id is 0; any other source needs a positive
        // id, or the dialog dismisses at once.
        if (this.updateItemSource != 5 && this.id <= 0L) {
            this.dismiss();
        } else {
            this.progressView = this.findView(R.id.progress);
            this.retryView = this.findView(R.id.retry);
            this.titleBar = this.findView(R.id.title_bar);
            this.containerLayout = (FrameLayout) this.findView(R.id.container_layout);
            this.closeButton = (ImageView) this.findView(R.id.close_btn);
            this.titleText = (TextView) this.findView(R.id.title);
            this.innerContentView = (FrameLayout) this.findView(R.id.inner_content_view);
            this.closeButton.setOnClickListener(new SendClickListener(this));
            Resources res = this.context.getResources();
            this.titleText.setText(res.getString(R.string.detail_title));
            this.applyStyle();
        }
    }

    private void readArguments() {
        // Listeners are registered here, on every create, and unregisterListeners undoes them on
        // dismiss.
        this.itemManager = UpdateItemManager.getInstance(this.context);
        this.itemManager.addListener(this);
        this.itemManager.addDeleteListener(this);
        this.pagedResult = this.itemManager.getCurrentEntry();
        if (this.intent != null) {
            this.id = this.intent.getLongExtra("id", 0L);
            this.updateCommentId = this.intent.getLongExtra("update_comment_id", 0L);
            this.updateUserStr = this.intent.getStringExtra("update_user_str");
            this.commentId = this.intent.getLongExtra("comment_id", 0L);
            this.viewComments = this.intent.getBooleanExtra("view_comments", false);
            this.itemType = this.intent.getIntExtra("item_type", -1);
            this.updateItemSource = this.intent.getIntExtra("update_item_source", 5);
            this.gdExtJson = this.intent.getStringExtra("gd_ext_json");
            this.explicitDesc = this.intent.getStringExtra("explict_desc");
            this.showCommentDialog = this.intent.getBooleanExtra("show_comment_dialog", false);
            this.adId = this.intent.getLongExtra("ad_id", 0L);
            this.replayZzComment = this.intent.getBooleanExtra("replay_zz_comment", false);
            this.articleAuthorUid = this.intent.getLongExtra("article_author_uid", -1L);
        }

        // The manager's current entry is kept only if its item matches id. For example, id 0
        // against an entry whose item id is 42 drops the entry and skips the cache lookup below.
        if (this.pagedResult != null && this.pagedResult.item != null && this.pagedResult.item.id == this.id) {
            this.diggItem = this.pagedResult.item;
        } else {
            this.pagedResult = null;
        }

        if (this.id > 0L && this.diggItem == null) {
            this.diggItem = this.itemManager.getCachedItem(this.id);
        }

    }

    protected void applyPendingUpdate() {
        if (this.hasPendingUpdate) {
            // The flag is cleared before the replay, so a stored update is applied once.
            this.hasPendingUpdate = false;
            this.updateCommentState(this.pendingUpdateValue);
        }

    }

    protected void releaseNoDataView() {
        if (this.noDataView != null) {
            this.noDataView.onActivityStop();
        }

    }

    protected void unregisterListeners() {
        if (this.itemManager != null) {
            this.itemManager.removeListener(this);
            this.itemManager.removeDeleteListener(this);
        }

    }

    public void createCommentView() {
        if (this.commentView == null) {
            // Runs only while no comment view exists. Each argument field is passed under the same
            // key used in the Intent, and setArguments happens before setup so the view sees them.
            UIUtils.detachFromParent(this.commentView);
            this.commentView = new UpdateCommentView(this.context);
            Bundle args = new Bundle();
            args.putLong("id", this.id);
            args.putLong("update_comment_id", this.updateCommentId);
            args.putString("update_user_str", this.updateUserStr);
            args.putLong("comment_id", this.commentId);
            args.putBoolean("view_comments", this.viewComments);
            args.putInt("item_type", this.itemType);
            args.putInt("update_item_source", this.updateItemSource);
            args.putString("explict_desc", this.explicitDesc);
            args.putBoolean("show_comment_dialog", this.showCommentDialog);
            args.putLong("ad_id", this.adId);
            args.putBoolean("replay_zz_comment", this.replayZzComment);
            args.putLong("article_author_uid", this.articleAuthorUid);
            args.putBoolean("disable_group_info", this.disableGroupInfo);
            this.commentView.setArguments(args);
            this.commentView.setDetailCommentDialog(this);
            // Index 0 places the comment view beneath the container's other children.
            this.containerLayout.addView(this.commentView, 0);
            this.commentView.setDisableEmoticon(this.disableEmoticon);
            this.commentView.setIdInfo(this.item);
            this.commentView.setup();
        }

    }

    @Override
    public void onItemRefreshed(long id, PagedResult<DiggItem> result) {
        if (this.isViewValid()) {
            // For source 5, the dialog adopts whatever id the result carries and ignores the id
            // parameter. For other sources, a refresh for a different id is dropped.
            if (this.updateItemSource == 5) {
                if (result != null && result.item != null) {
                    this.id = result.item.id;
                }

                this.pagedResult = result;
            } else if (id != this.id) {
                return;
            }

            // The spinner hides whether the load succeeded or not.
            UIUtils.setViewVisibility(this.progressView, View.GONE);
            // A null result means the fetch failed, so the retry view is shown and wired to
            // reload. A non-null result becomes the current entry, and comment counts are
            // broadcast only when commentId is positive and an item is present.
            if (result != null) {
                this.itemManager.setCurrentEntry(result);
                this.diggItem = result.item;
                this.pagedResult = result;
                if (this.commentId > 0L && this.diggItem != null) {
                    EventBus.dispatch(NewMediaEvents.COMMENT_CHANGED, NewMediaEvents.COMMENT_CHANGED, this.commentId, this.diggItem.commentCount, this.diggItem.diggCount, this.diggItem.userDigg);
                }

                // updateWhenVisible already creates or refreshes the view while showing; the
                // createCommentView call after it does nothing if the view exists, and creates it
                // otherwise.
                this.updateWhenVisible(false);
                this.createCommentView();
                if (this.commentView != null) {
                    this.commentView.setDetailId(this.id);
                    this.commentView.refreshItem();
                    this.commentView.loadIfReady();
                }
            } else {
                this.retryView.setVisibility(View.VISIBLE);
                this.retryView.setOnClickListener(new ActionClickListener(this));
            }
        }

    }

    public void hideNoDataView() {
        if (this.noDataView != null) {
            this.noDataView.setVisibility(View.GONE);
        }

    }

    void reloadComments() {
        // Refetches with the dialog's own source, so source 5 reloads by comment id and others by
        // item id.
        this.requestFetch(this.updateItemSource);
    }

    public void showNoDataView() {
        if (this.noDataView == null) {
            // The no-data view sits in a wrapper RelativeLayout that fills innerContentView.
            RelativeLayout wrapper = new RelativeLayout(this.context);
            this.innerContentView.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.noDataView = NoDataViewFactory.createView(this.context, wrapper, NoDataViewFactory.ImgOption.build(NoDataViewFactory.ImgType.DELETE_ARTICLE),
                    NoDataViewFactory.TextOption.build(this.context.getString(R.string.comment_deleted_tip)), null, true);
            this.noDataView.findViewById(R.id.iv_no_data_img);
            UIUtils.updateLayoutMargin(this.noDataView.findViewById(R.id.iv_no_data_img), -3, 0, -3, -3);
        }

        // The view is created once and then only toggled.
        this.noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemRemoved(long id) {
        // Only a removal of this dialog's own item counts. A view that has already loaded restarts
        // its load through onLoadStart; otherwise it loads if ready.
        if (this.isViewValid() && id == this.id) {
            if (this.commentView != null) {
                this.commentView.refreshItem();
                if (!this.commentView.isLoaded()) {
                    this.commentView.loadIfReady();
                } else {
                    this.commentView.onLoadStart();
                }
            }

            this.updateWhenVisible(false);
        }

    }

    @Override
    public void onItemChanged(long id) {
        // The id is passed on as a comment id to remove from the view; unlike the other callbacks,
        // this one does not check isViewValid.
        if (id > 0L && this.commentView != null && this.commentView != null) {
            this.commentView.removeComment(id);
            this.commentView.refreshItem();
        }

    }

    /**
     * There are four cases. An existing view with removed true is destroyed, its container hidden
     * and the no-data view shown. An existing view with removed false is refreshed. No view with
     * removed true shows the no-data view. No view with removed false creates the view.
     */
    private void updateCommentState(boolean removed) {
        this.hideNoDataView();
        if (this.commentView != null) {
            if (removed) {
                this.commentView.onDestroyView();
                this.commentView = null;
                UIUtils.setViewVisibility(this.containerLayout, View.GONE);
                this.showNoDataView();
            } else {
                this.commentView.refreshItem();
            }
        } else if (removed) {
            this.showNoDataView();
        } else {
            this.createCommentView();
        }

    }

    void requestFetch(int sourceType) {
        long itemId;
        // Source 5 fetches by commentId, any other source by id. Nothing happens when the chosen
        // id is 0 or negative.
        if (sourceType == 5) {
            itemId = this.commentId;
        } else {
            itemId = this.id;
        }

        if (itemId > 0L) {
            if (this.itemManager != null) {
                this.itemManager.requestFetch(itemId, sourceType);
            }

            // The spinner is shown only for sources other than 5, while any retry view is hidden
            // in both cases.
            if (sourceType != 5 && this.progressView != null) {
                UIUtils.setViewVisibility(this.progressView, View.VISIBLE);
            }

            if (this.retryView != null) {
                UIUtils.setViewVisibility(this.retryView, View.GONE);
            }
        }

    }

    @Override
    public void collectRelated(long id, Set<Long> ids) {
        // Matches against the group id of the current item, not the item id. Group 7 matching
        // diggItem.group.groupId 7 is handled as a removal, exactly like onItemDeleted.
        if (this.isViewValid() && this.diggItem != null && this.diggItem.group != null && this.diggItem.group.groupId == id) {
            UIUtils.setViewVisibility(this.progressView, View.GONE);
            this.updateWhenVisible(true);
        }

    }

    @Override
    public void onItemDeleted(long id) {
        if (this.isViewValid() && id == this.id) {
            UIUtils.setViewVisibility(this.progressView, View.GONE);
            this.updateWhenVisible(true);
        }

    }

    // applies now if showing, otherwise on the next create
    private void updateWhenVisible(boolean clear) {
        // While hidden, only the latest request is kept. For example, true followed by false
        // leaves false to be replayed on the next create.
        if (this.isDialogShowing()) {
            this.updateCommentState(clear);
        } else {
            this.hasPendingUpdate = true;
            this.pendingUpdateValue = clear;
        }

    }

    private void applyStyle() {
        Resources res = this.context.getResources();
        ClickTracker.track(this.closeButton);
        // The material style uses a plain colour on the title bar, and other styles use a
        // drawable. The elevation and translationZ are given in dp and converted to pixels.
        if (ActivityUtils.isMaterialStyle()) {
            this.titleBar.setBackgroundColor(res.getColor(R.color.material_default_window_bg));
        } else {
            UIUtils.setViewBackground(this.titleBar, R.drawable.material_title_bg);
        }

        ViewCompat.setElevation(this.titleBar, UIUtils.dip2Px(this.context, 2.0F));
        ViewCompat.setTranslationZ(this.rootView, UIUtils.dip2Px(this.context, 16.0F));
    }
}
