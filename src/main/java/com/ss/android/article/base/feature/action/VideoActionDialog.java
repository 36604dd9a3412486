/*
 * Builds and shows a bottom-anchored dialog of share and item actions for one video, laid out as
 * two horizontal RecyclerView rows. onCreate settles the display mode and reads settings and
 * shareInfo flags, then buildActionLists fills upActions and downActions for that mode before
 * initViews hands those same list objects to two ActionAdapter instances, and reportShowEvents
 * logs exposure events. Player modes put every action on the top row, set downActions to null and
 * set isVideoLayout, which later changes padding, margins, fullscreen flags and which adapter
 * receives digg updates. Clicks go through onClick to the ClickListener and reportClick; digg
 * clicks keep the dialog open, while other clicks dismiss it. Action constants carry mutable icon
 * and text fields that this class rewrites, so those changes stay visible to every later user of
 * the enum.
 */
package com.ss.android.article.base.feature.action;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.action.util.ActionLogHelper;
import com.ss.android.article.base.feature.redpacket.RedPackHelper;
import com.ss.android.article.base.ui.ResolverDrawerLayout;
import com.ss.android.common.app.ActivityListener;
import com.ss.android.common.app.ActivityStateRegistry;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.StyledTextBuilder;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.newmedia.AppData;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import ui.span.CustomTypefaceSpan;

public class VideoActionDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Host activity, used for resources, screen width, fullscreen flags and listener registration;
     * onClick sets it to null after dismissing, so later calls that need it see null.
     */
    Activity activity;
    View winMoneyLayout;
    View moveLayout;
    /**
     * Red packet slide animation; it is created at most once while non-null, and dismiss cancels
     * it and sets it back to null.
     */
    ValueAnimator moveAnimator;
    TextView winMoneyText1;
    TextView shareWinText;
    TextView winMoneyText2;
    private ImageView shareHongbaoImage;
    /**
     * Cleared together with the animator in dismiss.
     */
    String hongbaoText;
    /**
     * These lists are passed by reference to the adapters, so the identity checks in bindItemView
     * (actions == upActions) tell which row is being bound.
     */
    private List<Action> upActions = new ArrayList<>();
    private List<Action> downActions = new ArrayList<>();
    ExtendRecyclerView recyclerViewUp;
    private ExtendRecyclerView recyclerViewDown;
    private ActionAdapter upAdapter;
    private ActionAdapter downAdapter;
    /**
     * Set by buildActionLists for the player modes; it selects the single-row layout, the
     * fullscreen window flags, the icon padding and the adapter that digg updates go to.
     */
    boolean isVideoLayout;
    private boolean isDigged;
    private boolean isCollected;
    /**
     * Value read from AppSettings in onCreate; only 2 or 3 add the digg and collect actions in the
     * modes that check it.
     */
    private int shareStyle = -1;

    AppSettingsService downloadSettings;
    /**
     * When true, platformOrder drives which platform actions appear on the top row and in what
     * order, instead of the fixed five-item order.
     */
    boolean hasCustomPlatformOrder;
    List<Integer> platformOrder = new ArrayList<>();
    private long groupId;
    private long itemId;
    private boolean hasOfflineCache;
    private boolean isFollowed;
    private String categoryName;
    boolean isCompact;

    ActionData shareInfo;
    private ClickListener clickListener;
    private DisplayMode displayMode;
    private boolean showRedPacket;
    private ActivityListener activityListener;
    /**
     * Registered on the app state event in onCreate and unregistered in dismiss, so each shown
     * dialog holds the registration only while it is open.
     */
    private EventListener appStateListener = new DiggStateListener(this);

    /**
     * With this constructor, categoryName and shareInfo stay null, so canShowDislike returns false
     * and the dialog starts with the collect and digg actions in their undone state.
     */
    public VideoActionDialog(final Activity activity, ClickListener clickListener, DisplayMode displayMode){
        super(activity, R.style.detail_more_dlg);
        this.activity = activity;
        this.clickListener = clickListener;
        this.displayMode = displayMode;

        groupId = 0;
        itemId = 0;
        hasOfflineCache = false;
        isFollowed = false;
    }

    /**
     * Leaves shareInfo null: collect and digg start undone, the offline icon uses the enabled
     * drawable, and the goods action is removed wherever it would be added.
     */
    public VideoActionDialog(final Activity activity, ClickListener clickListener, DisplayMode displayMode,
                             String categoryName, long groupId, long itemId, boolean hasOfflineCache,
                             boolean isFollowed) {
        super(activity, R.style.detail_more_dlg);
        this.activity = activity;
        this.clickListener = clickListener;
        this.displayMode = displayMode;
        this.categoryName = categoryName;
        this.groupId = groupId;
        this.itemId = itemId;
        this.hasOfflineCache = hasOfflineCache;
        this.isFollowed = isFollowed;
    }

    public VideoActionDialog(final Activity activity, ClickListener clickListener, DisplayMode displayMode, String categoryName,
                             long groupId, long itemId, boolean hasOfflineCache,
                             boolean isFollowed, ActionData shareInfo) {
        super(activity, R.style.detail_more_dlg);
        this.activity = activity;
        this.clickListener = clickListener;
        this.displayMode = displayMode;
        this.categoryName = categoryName;
        this.groupId = groupId;
        this.itemId = itemId;
        this.hasOfflineCache = hasOfflineCache;
        this.isFollowed = isFollowed;
        this.shareInfo = shareInfo;
    }

    /**
     * Call order matters: buildActionLists must run before initViews because the adapters take the
     * lists and isVideoLayout is set there; reportShowEvents and the fullscreen flags also depend
     * on isVideoLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(v);
        // Lets the drawer layout report a swipe-away dismissal through DrawerCloseListener.
        if (v instanceof ResolverDrawerLayout) {
            ((ResolverDrawerLayout) v).setOnDismissedListener(new DrawerCloseListener(this));
        }
        // A null mode becomes COMPATIBLE, which falls to the default branch of buildActionLists
        // and yields only REPORT and SYSTEM_SHARE on the bottom row.
        if (displayMode == null) {
            displayMode = DisplayMode.COMPATIBLE;
        }
        // The red packet is shown only when the helper enables it and the mode is not one of the
        // four listed modes; in those four modes the top row gets neither the badge nor the slide
        // animation.
        showRedPacket = RedPackHelper.getInstance().isRedPackEnabled(true) && !DisplayMode.UGC.equals(displayMode)
            && !DisplayMode.FEED_AD_MORE.equals(displayMode) && !DisplayMode.HOMEPAGE.equals(displayMode)
            && !DisplayMode.FEED_UGCVIDEO_MORE.equals(displayMode);
        // Both flags come from shareInfo and default to false without it; they choose between the
        // done and undone variants of the collect and digg actions.
        isCollected = shareInfo != null && shareInfo.isUserRepin();
        isDigged = shareInfo != null && shareInfo.isUserDigg() ? true : false;
        EventBus.register(AppData.APP_STATE_EVENT, appStateListener);
        shareStyle = AppSettings.getInstance().getActionBarStyle();
        downloadSettings = ModuleContainer.getService(AppSettingsService.class);

        hasCustomPlatformOrder = AppSettings.getInstance().isShareChannelIndividual();
        if (hasCustomPlatformOrder) {
            // The helper's list holds platform codes that getPlatformAction maps to actions; an
            // empty or null result leaves the top row without platform actions.
            platformOrder = VideoActionHelper.getSharePlatformOrder(context);
        }

        buildActionLists();
        initViews();
        reportShowEvents();
        registerActivityListener();

        // The window is stretched to full width and wrapped in height before gravity is set; the
        // slide-in animation style is applied only when the gravity reads back as bottom.
        Window window = getWindow();
        if (window != null) {
            // The dialog spans the width and sits at the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            if (getWindow().getAttributes().gravity == Gravity.BOTTOM) {
                getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
            }
        }
        // Player modes run over a fullscreen player, so the host activity is switched to
        // fullscreen to keep the status bar hidden while the dialog is open.
        if (isVideoLayout && activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * Layout resource inflated in onCreate.
     */
    protected int getLayoutId() {
        return R.layout.video_action_dialog;
    }

    /**
     * Maps a platform code to its share action: 0 gives WX_MOMENTS, 1 WECHAT, 2 QQ, 3 QZONE and 4
     * WEIBO; any other value gives null, which buildActionLists skips.
     */
    private Action getPlatformAction(int platform) {
        Action action = null;
        if (1 == platform) {
            action = Action.WECHAT;
        } else if (platform == 0) {
            action = Action.WX_MOMENTS;
        } else if (2 == platform) {
            action = Action.QQ;
        } else if (3 == platform) {
            action = Action.QZONE;
        } else if (4 == platform) {
            action = Action.WEIBO;
        }
        return action;
    }

    /**
     * Fills upActions and downActions for the current displayMode; it appends to the existing
     * lists, so calling it a second time would duplicate entries.
     */
    private void buildActionLists() {
        // OFFLINE and OFFLINE_DONE are enum constants, so setTextId changes the label for every
        // later use of that constant, not just this dialog.
        Action of = hasOfflineCache ? Action.OFFLINE_DONE : Action.OFFLINE;
        if (downloadSettings.useDownloadText()) {
            of.setTextId(hasOfflineCache ? R.string.download_detail_had_cache_video : R.string.video_more_dialog_download);
        } else {
            of.setTextId(hasOfflineCache ? R.string.offline_detail_had_cache_video : R.string.video_more_dialog_offline);
        }
        // Only OFFLINE's icon switches to the disabled drawable when shareInfo forbids download;
        // OFFLINE_DONE keeps its own icon.
        if (shareInfo != null && !shareInfo.isDownloadEnabled()) {
            Action.OFFLINE.iconId = R.drawable.material_ic_file_download_disabled;
        } else {
            Action.OFFLINE.iconId = R.drawable.material_ic_file_download;
        }
        Action followAction = isFollowed ? Action.FOLLOWED : Action.FOLLOW;
        Action collectAction = isCollected ? Action.COLLECTED : Action.COLLECT;
        Action digAction = isDigged ? Action.DIGG_DONE : Action.DIGG;
        //是否指定分享渠道顺序
        if (hasCustomPlatformOrder) {
            // Codes are added in the given order, and a repeated code adds the same action twice;
            // getPlatformAction is called twice per code, once to test and once to add.
            if (platformOrder != null && platformOrder.size() > 0) {
                for (int i = 0; i < platformOrder.size(); i++) {
                    int ids = platformOrder.get(i).intValue();
                    if (getPlatformAction(ids) != null) {
                        upActions.add(getPlatformAction(ids));
                    }
                }
            }
        } else {
            upActions.add(Action.WX_MOMENTS);
            upActions.add(Action.WECHAT);
            upActions.add(Action.QQ);
            upActions.add(Action.QZONE);
            upActions.add(Action.WEIBO);
        }

        // Groups of modes: share-only modes keep copy and system share on the bottom row; the more
        // menus add item actions below; the ad menu replaces the top row; player modes put
        // everything on one row; unlisted modes get report and system share.
        switch (displayMode) {
            case UGC:
            case HOMEPAGE:
            case HOMEPAGE_VIDEO:
            case MY_VIDEO:
            case FEED_SHARE:
            case FEED_PLAY_OVER_EXPOSED:
            case DETAIL_PLAY_OVER_EXPOSED:
            case DETAIL_BOTTOM_SHARE:
            case DETAIL_SHARE:
                // For these share modes the bottom row has exactly copy link and system share
                // under the platform row.
                downActions.add(Action.COPY_URL);
                downActions.add(Action.SYSTEM_SHARE);
                break;
            case FEED_MORE:
            case DETAIL_MORE:
            case RELATED_MORE:
                upActions.add(Action.COPY_URL);
                upActions.add(Action.SYSTEM_SHARE);
                downActions.add(Action.RECOMMEND_GOODS);
                // Digg and collect sit between recommend goods and dislike only for action bar
                // styles 2 and 3.
                if (shareStyle == 2 || shareStyle == 3) {
                    downActions.add(digAction);
                    downActions.add(collectAction);
                }
                downActions.add(Action.DISLIKE);
                downActions.add(of);
                downActions.add(followAction);
                downActions.add(Action.REPORT);
                // Entries are added first and removed afterwards so the remaining ones keep their
                // fixed order; dislike is dropped when categoryName is empty or equals
                // "subv_hashtag".
                if (!canShowDislike()) {
                    downActions.remove(Action.DISLIKE);
                }
                // Recommend goods is kept only when shareInfo has a non-empty commodity list; the
                // same test guards the badge and the show event.
                if (shareInfo == null || shareInfo.getCommodityList() == null || shareInfo.getCommodityList().size() <= 0) {
                    downActions.remove(Action.RECOMMEND_GOODS);
                }
                break;
            case FEED_AD_MORE:
                // The platform actions added above are cleared, so the ad menu shows only these
                // four actions on one row, and the bottom row stays empty.
                if (upActions != null) {
                    upActions.clear();
                }
                upActions.add(Action.DISLIKE);
                upActions.add(Action.REPORT);
                upActions.add(Action.COPY_URL);
                upActions.add(Action.SYSTEM_SHARE);
                break;
            case FEED_UGCVIDEO_MORE:
                upActions.add(Action.COPY_URL);
                upActions.add(Action.SYSTEM_SHARE);
                downActions.add(Action.DISLIKE);
                downActions.add(Action.REPORT);
                if (!canShowDislike()) {
                    downActions.remove(Action.DISLIKE);
                }
                break;
            case UGC_MORE:
            case HISTORY_MORE:
            case FAVORITE_MORE:
            case SEARCH_MORE:
                upActions.add(Action.COPY_URL);
                upActions.add(Action.SYSTEM_SHARE);
                // Search results never get digg and collect, even for styles 2 and 3.
                if ((shareStyle == 2 || shareStyle == 3) && !DisplayMode.SEARCH_MORE.equals(displayMode)) {
                    downActions.add(digAction);
                    downActions.add(collectAction);
                }
                downActions.add(of);
                downActions.add(followAction);
                downActions.add(Action.REPORT);
                break;
            case FEED_PLAYER:
            case DETAIL_PLAYER:
                upActions.add(Action.COPY_URL);
                upActions.add(Action.SYSTEM_SHARE);
                // Setting the list to null gives the bottom adapter zero items, hides its row in
                // initViews and makes reportShowEvents read only upActions.
                downActions = null;
                isVideoLayout = true;
                break;
            case FEED_PLAYER_MORE:
            case DETAIL_PLAYER_MORE:
                upActions.add(Action.COPY_URL);
                upActions.add(Action.RECOMMEND_GOODS);
                if (shareStyle == 2 || shareStyle == 3) {
                    upActions.add(digAction);
                    upActions.add(collectAction);
                }
                upActions.add(Action.DISLIKE);
                upActions.add(of);
                upActions.add(followAction);
                upActions.add(Action.REPORT);

                // System share is appended last so it ends the single player row after the item
                // actions.
                upActions.add(Action.SYSTEM_SHARE);
                if (!canShowDislike()) {
                    upActions.remove(Action.DISLIKE);
                }
                if (shareInfo == null || shareInfo.getCommodityList() == null || shareInfo.getCommodityList().size() <= 0) {
                    upActions.remove(Action.RECOMMEND_GOODS);
                }
                downActions = null;
                isVideoLayout = true;
                break;
            default:
                // Fallback for modes not listed above, including COMPATIBLE.
                downActions.add(Action.REPORT);
                downActions.add(Action.SYSTEM_SHARE);
        }
    }

    /**
     * Dislike is offered only for a non-empty category other than "subv_hashtag"; a null
     * categoryName counts as empty.
     */
    private boolean canShowDislike() {
        if(TextUtils.isEmpty(categoryName) || categoryName.equals("subv_hashtag")){
            return false;
        }
        return true;
    }

    /**
     * Wires two horizontal rows to the action lists and, when the red packet is enabled, inflates
     * its stub and looks up the animated views.
     */
    private void initViews() {
        recyclerViewUp = (ExtendRecyclerView) findViewById(R.id.recycler_view_up);
        recyclerViewDown = (ExtendRecyclerView) findViewById(R.id.recycler_view_down);

        // init recyclerView
        LinearLayoutManager layoutManagerUp = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManagerDown = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewUp.setLayoutManager(layoutManagerUp);
        recyclerViewDown.setLayoutManager(layoutManagerDown);

        // The adapters hold the same list objects as the fields, so later edits to those lists
        // show after a notify call.
        ActionAdapter adapterUp = new ActionAdapter(upActions);
        recyclerViewUp.setAdapter(adapterUp);
        upAdapter = adapterUp;

        ActionAdapter adapterDown = new ActionAdapter(downActions);
        // Bottom row icons get a fixed 14dp padding; the top adapter keeps -1, meaning no padding
        // is set at creation.
        adapterDown.setIconPadding(DimenUtils.dpToPx(14f));
        recyclerViewDown.setAdapter(adapterDown);
        downAdapter = adapterDown;
        // The divider and bottom row are hidden both for null lists (player modes) and for empty
        // ones, such as the ad menu.
        if (downActions == null || downActions.size() == 0) {
            findViewById(R.id.divider).setVisibility(View.GONE);
            recyclerViewDown.setVisibility(View.GONE);
        }
        if (showRedPacket) {
            // Inflating the ViewStub through setViewVisibility must happen before the findViewById
            // calls below, since those views exist only after inflation.
            UIUtils.setViewVisibility((ViewStub) findViewById(R.id.share_hongbao_stub), View.VISIBLE);
            shareHongbaoImage = (ImageView) findViewById(R.id.share_hongbao_image);
            ViewCompat.setElevation(shareHongbaoImage, DimenUtils.dpToPx(4f));
            winMoneyLayout = findViewById(R.id.win_money_layout);
            shareWinText = (TextView) findViewById(R.id.share_win_text);
            winMoneyText1 = (TextView) findViewById(R.id.win_money_text1);
            winMoneyText2 = (TextView) findViewById(R.id.win_money_text2);
            moveLayout = findViewById(R.id.move_layout);
            shareHongbaoImage.setImageDrawable(context.getResources()
                .getDrawable(R.drawable.hongbao_dialog));
            // preDrawListener runs before the layout is drawn; what it adjusts is defined in
            // TitleFitListener.
            winMoneyLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }

    }

    /**
     * Slides moveLayout up by 16dp over 300ms after a 1s delay; the null check makes repeated show
     * calls reuse the running animator.
     */
    private void startMoveAnimation() {
        if (moveAnimator == null) {
            moveAnimator = ObjectAnimator.ofFloat(moveLayout, "translationY", 0, -DimenUtils.dpToPx(16f));
            moveAnimator.setDuration(300);
            moveAnimator.addListener(new MarqueeAnimatorListener(this));
            moveAnimator.setStartDelay(1000);
            moveAnimator.start();
        }
    }

    ViewTreeObserver.OnPreDrawListener preDrawListener = new TitleFitListener(this);

    /**
     * Digg actions live on the top row in the video layout and on the bottom row otherwise, so the
     * text goes to whichever adapter holds them; nothing happens when that list is null or empty.
     */
    void setDiggText(String text) {
        if (isVideoLayout && upActions != null && upActions.size() > 0) {
            upAdapter.setDiggText(text);
            upAdapter.notifyDataSetChanged();
        }
        if (!isVideoLayout && downActions != null && downActions.size() > 0) {
            downAdapter.setDiggText(text);
            downAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Follows the same row choice as setDiggText; the icon replaces the action's own drawable for
     * digg items at the next bind.
     */
    void setDiggIconId(int iconId) {
        if (isVideoLayout && upActions != null && upActions.size() > 0) {
            upAdapter.setDiggIconId(iconId);
            upAdapter.notifyDataSetChanged();
        }
        if (!isVideoLayout && downActions != null && downActions.size() > 0) {
            downAdapter.setDiggIconId(iconId);
            downAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one row of actions; each item's layout carries its Action as the tag and this dialog
     * as click listener.
     */
    private class ActionAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private List<Action> actions;
        /**
         * A negative value means no padding is applied when the holder is created.
         */
        private int iconPadding = -1;

        private ActionAdapter(List<Action> actions) {
            this.actions = actions;
        }

        void setIconPadding(int iconPadding) {
            this.iconPadding = iconPadding;
        }

        private String diggText;
        /**
         * -1 means the action's own icon is used; an empty diggText means the count is formatted
         * from shareInfo.
         */
        private int diggIconId = -1;

        void setDiggText(String diggText) {
            this.diggText = diggText;
        }

        void setDiggIconId(int diggIconId) {
            this.diggIconId = diggIconId;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            bindItemView(holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list, as for the bottom row in player modes, gives zero items.
            return actions == null ? 0 : actions.size();
        }

        public ItemViewHolder createItemView(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Items are inflated with recyclerViewUp as the parent for layout params in both rows
            // and are not attached, since the RecyclerView adds them itself.
            ItemViewHolder holder = new ItemViewHolder(inflater.inflate(R.layout.video_action_dialog_item,
                recyclerViewUp, false));
            if (iconPadding >= 0) {
                holder.icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            }
            return holder;
        }

        /**
         * Sets label and icon, then, for positions inside the row's list, rebuilds the goods
         * badge, sets padding and margins and toggles the red packet badge.
         */
        public void bindItemView(ItemViewHolder holder, int position) {
            Action action = actions.get(position);
            // Drawable comes from the action's iconId, which buildActionLists may have rewritten
            // for OFFLINE.
            Drawable icon = ContextResUtils.getDrawable(activity, action.iconId);
            ViewUtils.addPressAlphaEffect(holder.layout);
            holder.layout.setOnClickListener(VideoActionDialog.this);
            // The tag is read back by onClick and reportClick to know which action was tapped.
            holder.layout.setTag(action);

            // Digg labels fill a format string with either the pushed diggText or the formatted
            // digg count from shareInfo; for example an empty diggText shows shareInfo's count,
            // while after a digg update the pushed text is shown.
            if (Action.DIGG.equals(action) || Action.DIGG_DONE.equals(action)) {
                holder.label.setText(BaseApplication.getInstance().getString(R.string.feed_more_digg,
                    TextUtils.isEmpty(diggText)
                        ? ViewUtils.formatCount(shareInfo.getDiggCount())//初始化数字
                        : diggText));
                holder.icon.setImageDrawable(
                    diggIconId == -1
                        ? icon
                        : ContextResUtils.getDrawable(activity, diggIconId));
            } else {
                holder.label.setText(action.textId);
                holder.icon.setImageDrawable(icon);
            }

            // This holds when position lies within upActions or downActions for whichever of them
            // this adapter holds, and always holds for any other list.
            if ((upActions == null || actions != upActions || position < upActions.size())
                && (downActions == null || actions != downActions || position < downActions.size())) {
                // Holders are recycled, so a badge left by a previous goods item is removed by its
                // tag before another is maybe added.
                View oldBadge = holder.layout.findViewWithTag("goods_badge");
                if (oldBadge != null && holder.layout instanceof RelativeLayout) {
                    ((RelativeLayout) holder.layout).removeView(oldBadge);
                }
                // The badge shows the commodity count in a custom asset font, for example "3" for
                // three commodities.
                if (Action.RECOMMEND_GOODS.equals(action)) {
                    if (shareInfo != null && shareInfo.getCommodityList() != null && shareInfo.getCommodityList().size() > 0) {
                        TextView goodTv = new TextView(getContext());
                        goodTv.setTag("goods_badge");
                        goodTv.setTextSize(10);
                        goodTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        goodTv.setGravity(Gravity.CENTER_HORIZONTAL);
                        goodTv.setBackgroundResource(R.drawable.circle_solid_special_trade_text_bg);
                        goodTv.setPadding((int) UIUtils.dipToPx(getContext(), 4f), 0, (int) UIUtils.dipToPx(getContext(), 4f), 0);
                        goodTv.setIncludeFontPadding(false);
                        Typeface typeface = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/DIN_Alternate.ttf");
                        CustomTypefaceSpan numCustomTypefaceSpan = new CustomTypefaceSpan("", typeface);
                        goodTv.setText(new StyledTextBuilder(String.valueOf(shareInfo.getCommodityList().size()), numCustomTypefaceSpan));

                        // addView without params makes RelativeLayout create its own default
                        // layout params, so the rules below can be set only after this call.
                        if (holder.layout instanceof RelativeLayout) {
                            ((RelativeLayout) holder.layout).addView(goodTv);
                        }

                        ViewGroup.LayoutParams params = goodTv.getLayoutParams();
                        if (params instanceof RelativeLayout.LayoutParams) {
                            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_TOP, R.id.video_action_dialog_item_image);
                            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_RIGHT, R.id.video_action_dialog_item_image);
                            ((RelativeLayout.LayoutParams) params).rightMargin = (int) UIUtils.dipToPx(getContext(), 6f);
                            ((RelativeLayout.LayoutParams) params).topMargin = (int) UIUtils.dipToPx(getContext(), 6f);
                            params.height = DimenUtils.dpToPx(12f);
                            goodTv.setLayoutParams(params);
                        }
                    }
                }
                // In the video layout, share-type icons get 10dp padding and item actions 14dp,
                // which overrides any padding set at creation.
                if (isVideoLayout) {
                    if (!Action.DISLIKE.equals(action)
                        && !Action.OFFLINE.equals(action)
                        && !Action.OFFLINE_DONE.equals(action)
                        && !Action.FOLLOW.equals(action)
                        && !Action.FOLLOWED.equals(action)
                        && !Action.REPORT.equals(action)
                        && !Action.DIGG.equals(action)
                        && !Action.DIGG_DONE.equals(action)
                        && !Action.COLLECT.equals(action)
                        && !Action.COLLECTED.equals(action)
                        && !Action.RECOMMEND_GOODS.equals(action)) {
                        int iconPadding = DimenUtils.dpToPx(10f);
                        holder.icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                    } else {
                        int iconPadding = DimenUtils.dpToPx(14f);
                        holder.icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                    }
                }

                // The video row uses a fixed 16dp spacing; other rows use getItemWidth so about
                // four and a half or five and a half icons fit the screen.
                int itemWidth = isVideoLayout ? DimenUtils.dpToPx(16f) : getItemWidth();
                // The 16dp value for the second margin argument applies only to the top row while
                // the red packet is shown.
                boolean isRedPack = showRedPacket && (upActions == actions);
                // The first item gets itemWidth as its first margin argument and half of it as the
                // third, the last item the reverse, and middle items half on both, so two
                // neighbours add up to one itemWidth; with itemWidth 54 the first item gets 54,
                // 54, 27, 54.
                if (position == 0) {
                    UIUtils.setViewMargins(holder.layout,
                        itemWidth,
                        isRedPack ? DimenUtils.dpToPx(16f) : (isVideoLayout ? itemWidth * 2 : itemWidth),
                        itemWidth / 2,
                        isVideoLayout ? itemWidth * 2 : itemWidth);
                } else if ((actions == upActions ? position == upActions.size() - 1 : position == downActions.size() - 1)) {
                    UIUtils.setViewMargins(holder.layout,
                        itemWidth / 2,
                        isRedPack ? DimenUtils.dpToPx(16f) : (isVideoLayout ? itemWidth * 2 : itemWidth),
                        itemWidth,
                        isVideoLayout ? itemWidth * 2 : itemWidth);
                } else {
                    UIUtils.setViewMargins(holder.layout,
                        itemWidth / 2,
                        isRedPack ? DimenUtils.dpToPx(16f) : (isVideoLayout ? itemWidth * 2 : itemWidth),
                        itemWidth / 2,
                        isVideoLayout ? itemWidth * 2 : itemWidth);
                }
                // The red packet badge marks the five platform actions only; every other item
                // hides it, which also clears a badge left on a recycled holder.
                if (showRedPacket && (Action.WX_MOMENTS.equals(action) || Action.WECHAT.equals(action) ||
                    Action.QQ.equals(action) || Action.QZONE.equals(action) || Action.WEIBO.equals(action))) {
                    UIUtils.setViewVisibility(holder.hongbaoBadge, View.VISIBLE);
                } else {
                    UIUtils.setViewVisibility(holder.hongbaoBadge, View.GONE);
                }
            }
        }

    }

    /**
     * Caches the item's icon, label, clickable layout and red packet badge, all looked up once by
     * id.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;
        View layout;
        ImageView hongbaoBadge;

        ItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.video_action_dialog_item_image);
            label = (TextView) itemView.findViewById(R.id.video_action_dialog_item_text);
            layout = itemView.findViewById(R.id.video_action_dialog_item_layout);
            hongbaoBadge = (ImageView) itemView.findViewById(R.id.video_action_dialog_item_hongbao);
        }
    }


    /**
     * Divides the room left by the icons into equal gaps: for a 1080px screen and 180px icons,
     * 1080 > 810 so count is 5 and margin is (1080 − 720 − 90) / 5 = 54; without an activity it
     * falls back to 16dp.
     */
    int getItemWidth() {
        int margin;
        if (activity == null) {
            margin = DimenUtils.dpToPx(16f);
        } else {
            int screenWidth = UIUtils.getScreenWidth(activity);
            int iconWidth = activity.getResources().getDimensionPixelSize(R.dimen.share_icon_height);
            // 大于 4.5 个 button 时，显示 5 个
            int count = screenWidth > iconWidth * 4.5f ? 5 : 4;
            margin = (screenWidth - (count - 1)
                * iconWidth - iconWidth / 2) / count;
        }
        return margin;
    }

    /**
     * Forwards the click and logs it before the listener is set to null, since reportClick may
     * call the listener too; with no listener the dialog is dismissed without logging.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onViewClicked(v);
            reportClick(v);
            Action action = (Action) v.getTag();
            // Digg clicks return early, keeping the dialog open and the listener set so the count
            // can be updated in place.
            if (action != null && (Action.DIGG.equals(action) || Action.DIGG_DONE.equals(action))) {
                return;
            }
            clickListener = null;
        }
        dismiss();
        // Set to null only after dismiss, which still needs the activity to remove the activity
        // listener.
        activity = null;
    }

    /**
     * Activity lifecycle callbacks are registered only when the host activity implements
     * ActivityStateRegistry; dismiss removes them under the same check.
     */
    private void registerActivityListener() {
        activityListener = new ActivityStateListener(this);
        if (activity instanceof ActivityStateRegistry) {
            ((ActivityStateRegistry) activity).addActivityListener(activityListener);
        }
    }

    /**
     * Undoes what onCreate and show registered; it can run more than once, as the unregister calls
     * and the null check on the animator tolerate.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.unregister(AppData.APP_STATE_EVENT, appStateListener);
        if (activity instanceof ActivityStateRegistry && activityListener != null) {
            ((ActivityStateRegistry) activity).removeActivityListener(activityListener);
        }
        // Cancelling stops a pending or running slide; setting the field to null lets a later show
        // create a fresh animator.
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
            hongbaoText = null;
        }

    }

    /**
     * The animation starts only after the window is shown and only when the red packet row was set
     * up in initViews.
     */
    @Override
    public void show() {
        super.show();
        if (showRedPacket) {
            startMoveAnimation();
        }
    }

    /**
     * Builds a two-part text: a random entry of the array, four asterisks and a random number from
     * 1000 to 9999, then two line breaks, one of two fixed labels chosen by isGetRedPacket, a
     * random amount and a fixed unit.
     */
    String buildHongbaoText(boolean isGetRedPacket) {

        StringBuilder sb = new StringBuilder();
        int[] TENS_NUMBER_ARRAG = {130, 131, 135, 136, 138,
            150, 151, 152, 156, 158, 180, 181, 183, 185, 187, 188};
        // The amount is nextDouble() * 10 + 0.1 formatted to one decimal, so it ranges from 0.1 up
        // to about 10.1.
        sb.append(TENS_NUMBER_ARRAG[new Random().nextInt(TENS_NUMBER_ARRAG.length)]).append("****")
            .append((int) (1000 + Math.random() * 9000)).append("\n\n")
            .append(isGetRedPacket ? "获红包" : "获分享红包")
            .append(String.format("%.1f", new Random().nextDouble() * 10.0 + 0.1))
            .append("元");
        return sb.toString();
    }

    /**
     * Logs one show event per eligible action; in the video layout only upActions is read because
     * downActions is null there.
     */
    private void reportShowEvents() {
        List<Action> actions = new ArrayList<>();
        if (isVideoLayout) {
            actions.addAll(upActions);
        } else {
            actions.addAll(upActions);
            actions.addAll(downActions);
        }

        for (Action action : actions) {
            // Follow exposure uses a section and category fixed per mode; modes not listed log
            // empty strings, and nothing is logged without shareInfo since the user id comes from
            // it.
            if (action == Action.FOLLOW) {
                String section = "";
                String categoryName = "";
                switch (displayMode) {
                    case FEED_MORE:
                    case FEED_UGCVIDEO_MORE:
                        section = "point_panel";
                        categoryName = this.categoryName;
                        break;
                    case DETAIL_MORE:
                        section = "point_panel";
                        categoryName = this.categoryName;
                        break;
                    case RELATED_MORE:
                        section = "related_point_panel";
                        categoryName = "related";
                        break;
                    case UGC_MORE:
                        categoryName = "pgc";
                        section = "point_panel";
                        break;
                    case HISTORY_MORE:
                        categoryName = "video_history";
                        section = "point_panel";
                        break;
                    case FAVORITE_MORE:
                        categoryName = "favorite";
                        section = "point_panel";
                        break;
                    default:
                        break;
                }
                if (shareInfo != null) {
                    AppLogger2.trackEvent("follow_button_show", EventParamsBuilder.build("position", displayMode.position, "category_name", categoryName,
                        "to_user_id", String.valueOf(shareInfo.getUserId()), "section", section));
                }

            }

            // Offline and report exposure use the mode's position, add its section only when
            // non-empty, and fall back to the position as category; for example FEED_MORE with no
            // category logs "show_list".
            if (action == Action.OFFLINE || action == Action.OFFLINE_DONE || action == Action.REPORT) {
                JSONObject object = EventParamsBuilder.buildPair("position", displayMode.position);
                if (!TextUtils.isEmpty(displayMode.section)) {
                    object = EventParamsBuilder.appendParams(object, "section", displayMode.section);
                }
                String categoryName = TextUtils.isEmpty(this.categoryName) ? displayMode.position : this.categoryName;
                EventTracker.trackEvent(activity, action.tag, "show_" + categoryName, groupId, itemId, object);
            }

            // Goods exposure records the commodity count and the fullscreen flag of the mode; a
            // JSON error is printed and the event is skipped.
            if (action == Action.RECOMMEND_GOODS && shareInfo != null && shareInfo.getCommodityList() != null) {
                try {
                    JSONObject commodityJson = new JSONObject();
                    Map<String, String> commodityAttr = new HashMap<>();
                    commodityAttr.put("commodity_num", String.valueOf(shareInfo.getCommodityList().size()));
                    commodityJson.put("commodity_attr", new JSONObject(commodityAttr)).put("EVENT_ORIGIN_FEATURE", "TEMAI")
                        .put("section", "point_panel").put("item_id", shareInfo.getItemId())
                        .put("group_id", shareInfo.getGroupId()).put("position", displayMode.position)
                        .put("fullscreen", displayMode.isFullscreen ? "fullscreen" : "nofullscreen");
                    AppLogger2.trackEvent("commodity_recommend_show", commodityJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs one click event by action type; actions outside these cases, such as dislike, follow,
     * digg and collect, log nothing here.
     */
    private void reportClick(View v) {
        Action action = (Action) v.getTag();
        if (action != null) {
            switch (action) {
                case WECHAT:
                case WX_MOMENTS:
                case QQ:
                case QZONE:
                case WEIBO:
                case COPY_URL:
                case SYSTEM_SHARE:
                    // All share targets, including copy link and system share, log one event whose
                    // share_platform is the action's label.
                    JSONObject object = ActionLogHelper.getActionLogParams(shareInfo);
                    EventParamsBuilder.appendParams(object,
                        "position", displayMode.position,
                        "section", displayMode.section,
                        "icon_seat", "inside",
                        "fullscreen", displayMode.isFullscreen ? "fullscreen" : "notfullscreen",
                        "share_platform", action.label,
                        "format", ActionLogHelper.getShareStyle(action));
                    // Adds the category to the params using categoryName and the mode.
                    ActionLogHelper.putCategory(object, categoryName, displayMode);
                    AppLogger2.trackEvent("rt_share_to_platform", object);
                    break;
                // Mirrors the goods show event with the click event name.
                case RECOMMEND_GOODS:
                    if (shareInfo != null && shareInfo.getCommodityList() != null) {
                        try {
                            JSONObject commodityJson = new JSONObject();
                            Map<String, String> commodityAttr = new HashMap<>();
                            commodityAttr.put("commodity_num", String.valueOf(shareInfo.getCommodityList().size()));
                            commodityJson.put("commodity_attr", new JSONObject(commodityAttr)).put("EVENT_ORIGIN_FEATURE", "TEMAI")
                                .put("section", "point_panel").put("item_id", shareInfo.getItemId())
                                .put("group_id", shareInfo.getGroupId()).put("position", displayMode.position)
                                .put("fullscreen", displayMode.isFullscreen ? "fullscreen" : "nofullscreen");
                            AppLogger2.trackEvent("commodity_recommend_click", commodityJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case REPORT:
                case OFFLINE:
                case OFFLINE_DONE: {
                    // The same base params go to the click listener first and are then extended
                    // below for offline clicks, so the listener receives the object that gets the
                    // added fields.
                    JSONObject obj = EventParamsBuilder.buildPair("position", displayMode.position);
                    if (!TextUtils.isEmpty(displayMode.section)) {
                        obj = EventParamsBuilder.appendParams(obj, "section", displayMode.section);
                    }
                    String categoryName = TextUtils.isEmpty(this.categoryName) ? displayMode.position : this.categoryName;
                    if (clickListener != null) {
                        clickListener.onActionReported(action, obj);
                    }

                    //缓存单独上报新的统计
                    if (action == Action.OFFLINE || action == Action.OFFLINE_DONE) {
                        // Offline clicks add group id, category and whether download is disabled
                        // by shareInfo, then log under the action tag.
                        try {
                            obj.put("group_id", groupId);
                            obj.put("category_name",categoryName);
                            obj.put("cache_status",shareInfo != null && !shareInfo.isDownloadEnabled()?"disable":"available");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        AppLogger2.trackEvent(action.tag,obj);
                    }else{
                        // Report clicks log under the action tag with "click_" plus the category,
                        // falling back to the mode's position when the category is empty.
                        EventTracker.trackEvent(activity, action.tag, "click_" + categoryName, groupId, itemId, obj);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Each mode carries the position and section values sent with events and whether it opens over
     * a fullscreen player; only the four player share and more modes are fullscreen.
     */
    public enum DisplayMode {
        UGC("profile", "pgc_profile", false),
        UGC_MORE("list", "list_more", false),
        HOMEPAGE("profile", "", false),
        HOMEPAGE_VIDEO("profile", "", false),
        MY_VIDEO("my_video","",false),
        HISTORY_MORE("list", "list_more", false),
        FAVORITE_MORE("list", "list_more", false),
        RELATED_MORE("list", "list_more", false),
        SEARCH_MORE("list", "list_more", false),
        ARTICLE("others", "", false),
        FEED_SHARE("list", "list_share", false),
        FEED_MORE("list", "list_more", false),
        FEED_AD_MORE("list", "list_more", false),
        FEED_PLAYER("list", "player_share", true),
        FEED_PLAYER_MORE("list", "player_more", true),
        FEED_PLAYER_EXPOSED("list", "player_click_share", true),
        FEED_PLAY_OVER_EXPOSED("list", "list_video_over", false),
        FEED_UGCVIDEO_MORE("list", "list_more", false),
        DETAIL_SHARE("detail", "centre_button", false),
        DETAIL_BOTTOM_SHARE("detail","detail_bottom_bar",false),
        DETAIL_MORE("detail", "player_more", false),
        DETAIL_PLAYER("detail", "player_share", true),
        DETAIL_PLAYER_MORE("detail", "player_more", true),
        DETAIL_PLAYER_EXPOSED("detail", "player_click_share", true),
        DETAIL_PLAY_OVER_EXPOSED("detail","detail_video_over",false),
        COMPATIBLE("compatible", "", false)
        ;

        /**
         * position 参数
         */
        public String position;

        /**
         * section 参数
         */
        public String section;

        /**
         * Logged as "fullscreen" or a not-fullscreen value, and decides nothing about the layout,
         * which depends on isVideoLayout.
         */
        public boolean isFullscreen;

        DisplayMode(String position, String section, boolean isFullscreen) {
            this.position = position;
            this.section = section;
            this.isFullscreen = isFullscreen;
        }
    }

    /**
     * Each constant holds its icon, label text, event tag and share platform label; the two public
     * int fields can be rewritten at runtime, and since constants are singletons those writes last
     * for the process.
     */
    public enum Action {
        WX_MOMENTS(R.drawable.new_share_p_y_q, R.string.action_weixin_timeline, "share", "weixin_moments"),
        WECHAT(R.drawable.login_wechat, R.string.action_weixin_share, "share", "weixin"),
        QQ(R.drawable.login_qq, R.string.action_qq_share, "share", "qq"),
        QZONE(R.drawable.new_share_q_q_k_j, R.string.action_qzone_share, "share", "qzone"),
        WEIBO(R.drawable.login_sina, R.string.action_weibo_share, "share", "weibo"),
        COPY_URL(R.drawable.material_ic_link_black_36, R.string.action_copy_url, "share", "copy"),
        SYSTEM_SHARE(R.drawable.material_ic_more_horiz_black_36, R.string.action_more, "share", "system"),
        DISLIKE(R.drawable.material_ic_block, R.string.video_more_dialog_dislike, "", ""),
        OFFLINE(R.drawable.material_ic_file_download, R.string.video_more_dialog_offline, "click_video_cache", ""),
        OFFLINE_DONE(R.drawable.material_ic_file_download_done, R.string.offline_detail_had_cache_video, "click_video_cache", ""),
        FOLLOW(R.drawable.material_ic_add_box_black54_24, R.string.video_more_dialog_follow_no_pgc, "", ""),
        FOLLOWED(R.drawable.material_ic_check_box, R.string.video_more_dialog_unfollow, "", ""),
        REPORT(R.drawable.material_ic_warning_black_36, R.string.video_more_dialog_report, "tip_off", ""),
        RECOMMEND_GOODS(R.drawable.material_ic_share_goods, R.string.video_more_dialog_recommend_goods, "recommend_goods", ""),
        COLLECT(R.drawable.material_ic_collect, R.string.detail_bar_collect, "", ""),
        COLLECTED(R.drawable.material_ic_collect_orange, R.string.detail_bar_collected, "", ""),
        DIGG(R.drawable.material_ic_feed_digg, R.string.update_digg, "", ""),
        DIGG_DONE(R.drawable.material_ic_feed_digged, R.string.update_digg, "", "");

        /**
         * OFFLINE's iconId is rewritten by buildActionLists each time a dialog builds its lists.
         */
        public int iconId;
        public int textId;
        public String tag;
        public String label;

        Action(int iconId, int textId, String tag, String label) {
            this.iconId = iconId;
            this.textId = textId;
            this.tag = tag;
            this.label = label;
        }

        /**
         * Used only for the offline pair, which switch between download and offline wording based
         * on settings.
         */
        void setTextId(int textId) {
            this.textId = textId;
        }
    }

    /**
     * onViewClicked receives every item click; onActionReported receives the base params for
     * report and offline clicks before they are logged.
     */
    public interface ClickListener {
        void onViewClicked(View v);

        void onActionReported(Action action, JSONObject clickArgument);
    }

}
