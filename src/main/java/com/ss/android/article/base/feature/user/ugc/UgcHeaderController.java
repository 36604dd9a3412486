/*
 * Drives the profile header of a user home page. It binds the header views from the container and
 * fills in name, avatar, counts, description and verify text from either a PgcUser or a cached
 * EntryItem. It also keeps the header and title-bar follow buttons in step with the subscription
 * state. Following goes through followUser, which flips the state locally first, then sends the
 * subscribe request and logs an event. A pre-draw listener tracks header scrolling and calls
 * onHeaderOffset, which fades in the title and title follow button as the header slides away. The
 * related-users panel opens and closes through expandRelated, whose animator is run by a posted
 * runnable and whose listeners resize the panel and re-enable the buttons.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.info.EntryActionInfo;
import com.ss.android.article.base.feature.concern.MyConcernDetailActivity;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.AvatarOpener;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.article.base.utils.FollowHelper;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.ui.view.ShiningView;
import com.ss.android.common.ui.view.recyclerview.ExtendLinearLayoutManager;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.NumberUtils;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.ShiningViewUtils;
import com.ss.android.common.util.StyledTextBuilder;
import com.ss.android.common.util.TextLengthUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.WeakProxyFactory;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeManager;
import com.zenretor.android.R;

import java.util.List;

import org.json.JSONObject;

import ui.span.CustomTypefaceSpan;

public class UgcHeaderController {
    ViewGroup container;
    AsyncImageView avatarView;
    ShiningView shiningView;
    View headerBackgroundView;
    TextView nameView;
    TextView fansCountView;
    TextView fansCountUnitView;
    TextView followCountView;
    TextView followCountUnitView;
    TextView videoCountView;
    TextView videoCountUnitView;
    View videoCountLayout;
    TextView concernButton;
    TextView titleFollowButton;
    private View headerView;
    View avatarWrapper;
    View descriptionLayout;
    TextView descriptionView;
    View verifyLayout;
    TextView verifyTextView;
    ImageView relatedArrowView;
    View relatedLayout;
    LinearLayoutManager relatedLayoutManager;
    ExtendRecyclerView relatedRecyclerView;
    RelatedPgcAdapter relatedAdapter;
    ImageView showRelatedButton;
    private CommonTitleBar titleBar;
    private TextView titleView;
    /**
     * When true, loadAvatar still records the new URL in the avatar's tag but skips the style
     * change and the image request.
     */
    boolean isHeaderLocked;
    /**
     * Set from the expand flag when the related-panel animation ends. While it is true, an
     * unfollow in onFollowChanged reverses the panel.
     */
    boolean isHeaderCollapsed = false;
    boolean isOwnProfile;
    Context context;
    /**
     * The last container translationY seen by the pre-draw listener; a frame triggers offset work
     * only when the value differs from this.
     */
    float lastTranslationY = 0.0F;
    UserHomeFragment host;
    private VideoActionHelper actionDialogHelper;
    boolean isLoadingAvatar = false;
    /**
     * The most recent animator built by expandRelated. It is replaced on every call and is started
     * or reversed by the posted HeaderExpandRunnable.
     */
    ValueAnimator expandAnimator;
    private SubscribeManager subscribeService;
    private PgcUser user;
    UgcHeaderController.HeaderOffsetListener headerListener;
    int relatedCount = -1;
    /**
     * Zero means unknown. This value selects the follow_type and profile_user_id params of the
     * follow event, and extraJson can overwrite it.
     */
    private long profileUserId = 0L;
    /**
     * Optional source of the group_id, log_pb, from_page and profile_user_id values logged with
     * each follow or unfollow.
     */
    private JSONObject extraJson;
    // -2 means the video count has not been shown yet
    private long cachedVideoCount = -2L;
    /**
     * One shared handler for the concern button, the avatar, the related toggle and the title
     * follow button.
     */
    private View.OnClickListener clickListener = new UgcButtonClickListener(this);

    /**
     * True when logged in. Otherwise false, and with showDialog the login dialog is opened.
     */
    boolean checkLogin(boolean showDialog) {
        // Login is checked first, so a logged-in user never sees the dialog.
        if (SpipeData.getInstance().isLoggedIn()) {
            return true;
        }
        // The dialog needs an Activity; with any other Context the result is false and no dialog
        // opens.
        if (showDialog && context instanceof Activity) {
            SpipeData.getInstance().showLoginDialog((Activity) context, AccountLoginDialog.Source.FOLLOW,
                    AccountLoginDialog.Position.OTHERS);
        }
        return false;
    }

    /**
     * Redraws every related-user row; this does nothing until bindViews has created the adapter.
     */
    void refreshRelatedAdapter() {
        if (this.relatedAdapter != null) {
            this.relatedAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Wiring happens only when a container is given. With a null container the pre-draw listener,
     * title bar and every view field are left unset.
     */
    public UgcHeaderController(UserHomeFragment host, CommonTitleBar titleBar, ViewGroup container, Context context) {
        this.container = container;
        this.titleBar = titleBar;
        this.context = context;
        this.host = host;
        if (this.container != null) {
            this.container.getViewTreeObserver().addOnPreDrawListener(new HeaderPreDrawListener(this));
            // initTitleBar must run before bindViews. It assigns titleView and titleFollowButton,
            // which setHeaderAlpha at its end dereferences.
            this.initTitleBar();
            this.bindViews();
        }

    }

    /**
     * Looks up each header view under ugc_header_layout and attaches its click listener. The
     * counts, count layouts and video layout each get their own listener class, while the concern
     * button, avatar and related toggle share clickListener.
     */
    private void bindViews() {
        if (this.container != null && this.context != null) {
            this.headerView = this.container.findViewById(R.id.ugc_header_layout);
            UIUtils.setViewVisibility(this.headerView.findViewById(R.id.material_pgc_header_bottom), View.VISIBLE);
            this.followCountView = (TextView)this.headerView.findViewById(R.id.material_new_pgc_follow);
            this.followCountUnitView = (TextView)this.headerView.findViewById(R.id.material_new_pgc_follow_unit);
            this.nameView = (TextView)this.headerView.findViewById(R.id.material_new_pgc_name);
            this.fansCountView = (TextView)this.headerView.findViewById(R.id.material_new_pgc_fans_count);
            this.fansCountUnitView = (TextView)this.headerView.findViewById(R.id.material_new_pgc_fans_count_unit);
            this.videoCountLayout = this.headerView.findViewById(R.id.material_new_pgc_video_count_layout);
            this.videoCountView = (TextView)this.headerView.findViewById(R.id.material_new_pgc_video_count);
            this.videoCountUnitView = (TextView)this.headerView.findViewById(R.id.material_new_pgc_video_count_unit);
            this.verifyTextView = (TextView)this.headerView.findViewById(R.id.material_pgc_verify_text);
            this.verifyLayout = this.headerView.findViewById(R.id.material_pgc_verify_layout);
            this.descriptionView = (TextView)this.headerView.findViewById(R.id.material_pgc_description_text);
            this.descriptionLayout = this.headerView.findViewById(R.id.material_pgc_description_layout);
            this.concernButton = (TextView)this.headerView.findViewById(R.id.material_new_pgc_concern_btn);
            this.concernButton.setOnClickListener(this.clickListener);
            this.headerBackgroundView = this.headerView.findViewById(R.id.material_pgc_header_bg_view);
            this.avatarWrapper = this.headerView.findViewById(R.id.material_pgc_avatar_wrapper);
            this.shiningView = (ShiningView)this.headerView.findViewById(R.id.shining_view);
            this.avatarView = (AsyncImageView)this.headerView.findViewById(R.id.material_pgc_avatar);
            this.avatarView.setOnClickListener(this.clickListener);
            // AvatarOpener.bind takes an Activity, so this binding is skipped when the context is
            // anything else.
            if (this.context instanceof Activity) {
                AvatarOpener.bind((Activity)this.context, this.avatarView, "pgc_avatar");
            }

            this.fansCountView.setOnClickListener(new ReloadClickListener(this));
            this.followCountView.setOnClickListener(new ShowEmptyClickListener(this));
            this.headerView.findViewById(R.id.material_new_pgc_fans_count_layout).setOnClickListener(new RetryClickListener2(this));
            this.headerView.findViewById(R.id.material_new_pgc_follow_layout).setOnClickListener(new PrimaryActionClickListener(this));
            this.videoCountLayout.setOnClickListener(new SecondaryActionClickListener(this));
            this.relatedLayout = this.headerView.findViewById(R.id.related_pgc_layout);
            this.relatedRecyclerView = (ExtendRecyclerView)this.headerView.findViewById(R.id.related_pgc_recyclerview);
            // Horizontal, not reversed.
            this.relatedLayoutManager = new ExtendLinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
            this.relatedRecyclerView.setLayoutManager(this.relatedLayoutManager);
            // The adapter starts with a null list; the current user is supplied later through
            // setCurrentUser in bindUser or bindUserInfo.
            this.relatedAdapter = new RelatedPgcAdapter(this.context, null, "pgc");
            this.relatedRecyclerView.setAdapter(this.relatedAdapter);
            this.relatedAdapter.onAttachedToRecyclerView(this.relatedRecyclerView);
            this.showRelatedButton = (ImageView)this.headerView.findViewById(R.id.material_show_related_pgc_btn);
            this.showRelatedButton.setOnClickListener(this.clickListener);
            this.relatedArrowView = (ImageView)this.headerView.findViewById(R.id.related_arrow);
            // Wrapping the drawable with DrawableCompat lets setTint work on API levels without
            // native drawable tinting.
            Drawable arrowDrawable = DrawableCompat.wrap(this.context.getResources().getDrawable(R.drawable.art_triangle));
            DrawableCompat.setTint(arrowDrawable, this.context.getResources().getColor(R.color.material_black_04));
            this.relatedArrowView.setImageDrawable(arrowDrawable);
        }

    }

    /**
     * Sets up the title bar: a share icon on right_text, an added follow button that starts
     * invisible, and a starting alpha for the title and that button.
     */
    private void initTitleBar() {
        this.titleBar.setDividerVisibility(false);
        this.titleBar.setListener(new UgcActivityDelegate(this));
        if (this.titleBar != null) {
            this.titleBar.applyDefaultStyle();
        }

        this.titleView = (TextView)this.titleBar.findViewById(R.id.title);
        ((TextView)this.titleBar.findViewById(R.id.right_text)).setCompoundDrawablesWithIntrinsicBounds(ContextResUtils.getDrawable(this.context, R.drawable.material_ic_share_white), null, null, null);
        this.titleFollowButton = this.titleBar.addRightTextView(R.id.ugc_follow_view, 0, "\u5173\u6ce8", this.clickListener);
        this.titleFollowButton.setBackgroundResource(R.drawable.ugc_no_concern_add_bg);
        UIUtils.updateLayout(this.titleFollowButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.titleFollowButton.setTextSize(13.0F);
        this.titleFollowButton.setPadding(0, 0, 0, 0);
        this.titleFollowButton.setGravity(Gravity.CENTER);
        // Hidden but still laid out.
        UIUtils.setViewVisibility(this.titleFollowButton, View.INVISIBLE);
        // The argument 1.0 is above the 0.25 cutoff in alphaForOffset, so the title text and title
        // follow button start fully transparent while the header is fully shown.
        this.setHeaderAlpha(1.0F);
    }

    void setDescription(String description) {
        // A null or empty description is replaced by the lazy_desc string when a context exists.
        // The description layout is made visible in every case.
        if (this.context != null && StringUtils.isEmpty(description)) {
            description = this.context.getString(R.string.lazy_desc);
        }

        UIUtils.setViewVisibility(this.descriptionLayout, View.VISIBLE);
        this.descriptionView.setText(description);
    }

    void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // A name longer than 18 by TextLengthUtils' measure is cut to 18 and given a ".."
            // suffix. The same text goes to both the header and the title bar, and a null or empty
            // name leaves both unchanged.
            if (TextLengthUtils.getLength(name) > 18) {
                name = TextLengthUtils.truncate(name, 18) + "..";
                if (this.nameView != null) {
                    this.nameView.setText(name);
                }

                if (this.titleView != null) {
                    this.titleView.setText(name);
                }
            } else {
                if (this.nameView != null) {
                    this.nameView.setText(name);
                }

                if (this.titleView != null) {
                    this.titleView.setText(name);
                }
            }
        }

    }

    void loadAvatar(String avatarUrl, String authType) {
        if (this.avatarView != null && !TextUtils.isEmpty(avatarUrl)) {
            Object tag = this.avatarView.getTag();
            // The avatar's tag holds the Image last requested, so a call with the same URL returns
            // early and rebinding the same user does not reload the avatar.
            if (!(tag instanceof Image) || !avatarUrl.equals(((Image)tag).url)) {
                Image image = new Image(avatarUrl);
                this.avatarView.setTag(image);
                // While the header is locked the tag is still updated. A later call with the same
                // URL is therefore skipped even though no image was ever loaded for it.
                if (!this.isHeaderLocked) {
                    ShiningViewUtils.applyUserTypeStyle(this.shiningView, ShiningViewUtils.UserType.getInstFrom(TextUtils.isEmpty(authType) ? "" : authType));
                    this.avatarView.setImageWithListener(image, new PaletteCoverRequestListener(this));
                }
            }

        }
    }

    void setHeaderBackground(int color) {
        // Both the header background view and the title bar must exist; otherwise the call does
        // nothing.
        if (this.headerBackgroundView != null && this.titleBar != null) {
            this.headerBackgroundView.setBackgroundColor(color);
            this.titleBar.setBackgroundColor(color);
        }

    }

    void animateHeaderBackground(int fromColor, int toColor) {
        // ArgbEvaluator blends each color channel separately. Interpolating the packed ints
        // directly would pass through unrelated colors.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(400L);
        animator.addUpdateListener(new HeaderHeightAnimatorListener(this));
        animator.start();
    }

    void updateFollowState(boolean followed) {
        // Nothing changes on the user's own profile. Otherwise both buttons are made visible and
        // get the same selected state, text and color, so they always show the same follow state.
        if (!this.isOwnProfile && this.titleFollowButton != null && this.context != null) {
            UIUtils.setViewVisibility(this.titleFollowButton, View.VISIBLE);
            UIUtils.setViewVisibility(this.concernButton, View.VISIBLE);
            this.titleFollowButton.setSelected(followed);
            this.concernButton.setSelected(followed);
            if (followed) {
                this.concernButton.setTextColor(ContextCompat.getColor(this.context, R.color.material_black_38));
                this.concernButton.setText(this.context.getText(R.string.video_detail_pgc_followed));
                this.titleFollowButton.setText(this.context.getText(R.string.video_detail_pgc_followed));
                this.titleFollowButton.setTextColor(ContextCompat.getColor(this.context, R.color.material_white_70));
            } else {
                this.concernButton.setTextColor(ContextCompat.getColor(this.context, R.color.white));
                this.concernButton.setText(this.context.getText(R.string.follow_user));
                this.titleFollowButton.setTextColor(ContextCompat.getColor(this.context, R.color.white));
                this.titleFollowButton.setText(this.context.getText(R.string.follow_user));
            }
        }

    }

    void expandRelated(boolean expand) {
        UIUtils.setViewVisibility(this.relatedLayout, View.VISIBLE);
        // A new animator is built on each call and covers the full panel height. For example, at a
        // density of 2 it runs from 0 to 490 px, and reverse plays it back down to 0.
        ValueAnimator animator = ValueAnimator.ofInt(0, DimenUtils.dpToPx(245.0F));
        UIUtils.updateLayout(this.headerView, -3, ViewGroup.LayoutParams.WRAP_CONTENT);
        animator.addUpdateListener(new HeaderTranslationAnimatorListener(this));
        animator.addListener(new HeaderExpandAnimatorListener(this, expand));
        animator.setInterpolator(PathInterpolatorCompat.create(0.4F, 0.8F, 0.74F, 1.0F));
        animator.setDuration(260L);
        this.expandAnimator = animator;
        if (this.host != null) {
            // 8 and 0 are View.GONE and View.VISIBLE, so the host divider hides while the panel
            // expands and shows while it collapses.
            this.host.setHeaderDividerVisible(expand ? 8 : 0);
        }

        // Taps on both buttons stay blocked until HeaderExpandAnimatorListener re-enables them
        // when the animation ends.
        this.showRelatedButton.setClickable(false);
        this.concernButton.setClickable(false);
        // Posting runs the animator on a later main-loop pass, after the visibility and layout
        // changes above have been applied.
        BaseApplication.getMainHandler().post(new HeaderExpandRunnable(this, expand));
    }

    /** Kept here so the weak proxy handed to the subscribe request stays alive. */
    private FollowStateListener followCallback;

    /**
     * Returns false when there is no host. Each call with a callback replaces the stored
     * FollowStateListener, and only a weak proxy to it reaches followUser.
     */
    boolean onFollowClick(boolean withCallback) {
        if (this.host == null) {
            return false;
        }
        // Without a callback the follow toggles in exactly the same way, but no listener receives
        // the request's result.
        if (!withCallback) {
            return this.followUser((ResultCallback) null);
        }
        this.followCallback = new FollowStateListener(this);
        return this.followUser(WeakProxyFactory.createWeakProxy(this.followCallback));
    }

    /**
     * Refreshes both buttons. On an unfollow it also resets the concern button background, closes
     * the related panel if isHeaderCollapsed is set, hides the related toggle and sets one margin
     * of the concern button to 0.
     */
    private void onFollowChanged(boolean followed) {
        this.updateFollowState(followed);
        if (!followed) {
            this.concernButton.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.pgc_concern_btn_bg));
            if (this.isHeaderCollapsed) {
                // followed is always false at this point, so this call reverses the animator and
                // closes the panel.
                this.expandRelated(followed);
            }

            UIUtils.setViewVisibility(this.showRelatedButton, View.GONE);
            UIUtils.updateLayoutMargin(this.concernButton, -3, -3, 0, -3);
        }

    }

    /**
     * Toggles the subscription for the bound user. It returns false when the service, context,
     * network, user, entry or a positive id is missing, which means followUser does nothing until
     * bindUser has fetched the service.
     */
    boolean followUser(ResultCallback<List<PgcUser>> callback) {
        boolean follow = false;
        String logPb = null;
        if (this.subscribeService != null && this.context != null) {
            if (!LoginHelper.isNetworkAvailable()) {
                UIUtils.showToast(this.context, this.context.getString(R.string.network_unavailable));
            } else if (this.user != null && this.user.entry != null && this.user.id > 0L) {
                if (!this.user.entry.isSubscribed()) {
                    follow = true;
                }

                // The entry and the buttons flip before the request is sent, so the UI shows the
                // new state immediately.
                this.user.entry.setSubscribed(follow);
                this.onFollowChanged(follow);
                EntryItem item = EntryItem.obtain(this.user.id);
                if (this.subscribeService != null) {
                    this.subscribeService.subscribeEntryWithCallback(item, follow, EventParamsBuilder.of("from", "user_home"), AccountLoginDialog.Position.OTHERS, true, callback);
                }

                if (follow) {
                    this.subscribeService.follow(this.user);
                    FollowHelper.onFollowSuccess(this.context, this.user.name, this.user.avatarUrl, this.user.userAuthInfo);
                } else {
                    this.subscribeService.unfollow(this.user);
                    ToastUtils.showToast(this.context, this.context.getString(R.string.unfollow_success_tips));
                }

                // Any error while building or logging the event is caught here, so it never undoes
                // the follow state already applied above.
                try {
                    String event = follow ? "rt_follow" : "rt_unfollow";
                    JSONObject extra = this.extraJson;
                    String groupId;
                    String fromPage;
                    if (extra != null) {
                        // optString with a null fallback yields null for a missing key, so absent
                        // values are logged as null params.
                        groupId = extra.optString("group_id", null);
                        logPb = extra.optString("log_pb", null);
                        fromPage = extra.optString("from_page", null);
                        String profileUserIdText = extra.optString("profile_user_id", null);
                        if (profileUserIdText != null) {
                            this.profileUserId = NumberUtils.parseLong(profileUserIdText, this.profileUserId);
                        }
                    } else {
                        fromPage = null;
                        groupId = null;
                    }

                    // follow_type depends only on profileUserId. For example, 123 logs
                    // from_recommend with profile_user_id "123", while 0 logs from_others with an
                    // empty profile_user_id.
                    AppLogger2.logEvent(event, EventParamsBuilder.of("enter_from", CategoryUtils.getEnterFrom("pgc"), "section", "button",
                            "category_name", "pgc", "to_user_id", String.valueOf(this.user.userId), "media_id",
                            String.valueOf(this.user.mediaId), "follow_type", this.profileUserId != 0L ? "from_recommend" : "from_others",
                            "follow_num", String.valueOf(1), "profile_user_id", this.profileUserId != 0L ? String.valueOf(this.profileUserId) : "",
                            "group_id", groupId, "log_pb", logPb, "from_page", fromPage));
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Here true means a toggle was sent, not that the user now follows; an unfollow
                // also returns true.
                follow = true;
            }
        }

        return follow;
    }

    void onFansClick() {
        // The event is logged under personal_homepage or pgc depending on isOwnProfile. The detail
        // screen then opens in mode 2 for the bound user, while onFollowCountClick uses mode 3.
        if (this.isOwnProfile) {
            EventTracker.onEvent(this.context, "personal_homepage", "fans_click");
        } else {
            EventTracker.onEvent(this.context, "pgc", "pgc_fans_click");
        }

        if (this.user != null) {
            MyConcernDetailActivity.start(this.context, 2, this.user.userId, -1);
        }

    }

    void onFollowCountClick() {
        if (this.isOwnProfile) {
            EventTracker.onEvent(this.context, "personal_homepage", "follow_click");
        } else {
            EventTracker.onEvent(this.context, "pgc", "pgc_follow_click");
        }

        if (this.user != null) {
            MyConcernDetailActivity.start(this.context, 3, this.user.userId, -1);
        }

    }

    void hideHeader() {
        if (this.host != null && this.container != null) {
            // Shifts the container up by its full height. The pre-draw listener then reports this
            // offset on the next frame, fading in the title.
            this.container.setTranslationY(-this.container.getHeight());
            this.host.refreshFragments();
        }

    }

    void onShareClick() {
        // The share event is logged even when showShareDialog declines to show the dialog.
        if (this.user != null) {
            this.showShareDialog(this.user.userId);
            AppLogger2.onEvent("click_share_button", "category_name", this.isOwnProfile ? "personal_homepage" : "pgc", "section", "pgc_profile", "fullscreen", "nofullscreen");
        }

    }

    void setOwnProfile(boolean ownProfile) {
        this.isOwnProfile = ownProfile;
    }

    /**
     * Binds from one of two sources: the given PgcUser, or, when it is null, the cached EntryItem
     * for entryId. Fans count and follow state are filled from the PgcUser only when no network is
     * available.
     */
    void bindUser(PgcUser user, long entryId) {
        int hiddenVisibility = 8;
        if (this.context instanceof Activity) {
            this.actionDialogHelper = new VideoActionHelper((Activity)this.context);
        }

        // Assigning the service here is what lets followUser act; until bindUser runs, followUser
        // returns false.
        this.subscribeService = ModuleContainer.getService(SubscribeManager.class);
        boolean networkAvailable = LoginHelper.isNetworkAvailable();
        if (user != null) {
            this.user = user;
            if (this.relatedAdapter != null) {
                this.relatedAdapter.setCurrentUser(this.user);
            }

            UIUtils.setViewVisibility(this.titleFollowButton, this.isOwnProfile ? View.GONE : View.VISIBLE);
            if (this.user != null && this.user.entry != null) {
                this.setName(this.user.name);
                if (!networkAvailable) {
                    this.setFansCount(this.user.fansCount);
                }

                // The check reads user.desc but the text shown is entry.mDescription. An empty
                // desc skips the description, while a null desc still shows it.
                if (!"".equals(this.user.desc)) {
                    this.setDescription(this.user.entry.mDescription);
                }

                if (!networkAvailable) {
                    this.updateFollowState(this.user.entry.isSubscribed());
                }

                this.loadAvatar(this.user.avatarUrl, this.user.userAuthInfo != null ? this.user.userAuthInfo.authType : "");
            }
        } else {
            // 0 is View.VISIBLE, so the title follow button is shown only when this is not the
            // user's own profile, the same rule as the other branch.
            UIUtils.setViewVisibility(this.titleFollowButton, !this.isOwnProfile ? 0 : hiddenVisibility);
            EntryItem item = EntryItem.obtain(entryId);
            if (item != null) {
                if (!StringUtils.isEmpty(item.mName)) {
                    this.setName(item.mName);
                }

                if (!StringUtils.isEmpty(item.mIconUrl)) {
                    this.loadAvatar(item.mIconUrl, item.mUserAuthInfo != null ? item.mUserAuthInfo.authType : "");
                }

                this.setDescription(item.mDescription);
            }
        }

        // Re-applies the own-profile rule to the title follow button last, after either branch has
        // run.
        this.updateFollowVisibility();
    }

    /**
     * Fills every field from a full PgcUser regardless of network state. user.entry must be
     * non-null, because isSubscribed is called on it without a check.
     */
    void bindUserInfo(PgcUser user) {
        String authType = "";
        if (user != null) {
            this.user = user;
            if (this.relatedAdapter != null) {
                this.relatedAdapter.setCurrentUser(this.user);
            }

            this.setName(this.user.name);
            this.setFansCount(this.user.fansCount);
            this.setFollowCount(this.user.followCount);
            this.setDescription(this.user.desc);
            this.updateFollowState(this.user.entry.isSubscribed());
            if (this.user.userAuthInfo != null) {
                authType = this.user.userAuthInfo.authType;
            }

            this.loadAvatar(this.user.avatarUrl, authType);
            // Only the first video count ever shown sticks, because setVideoCount ignores every
            // call after the first.
            this.setVideoCount(this.user.videoTotalCount);
            if (this.user.isUserVerified) {
                this.setVerifyText(this.user.verifiedContent);
            }
        }

        // The follow count view is made visible even when user is null.
        UIUtils.setViewVisibility(this.followCountView, View.VISIBLE);
        this.updateFollowVisibility();
    }

    private void setFansCount(long count) {
        formatCountText(count, this.fansCountView, this.fansCountUnitView);
        if (this.headerView != null) {
            UIUtils.setViewVisibility(this.headerView.findViewById(R.id.material_new_pgc_fans_count_hint), View.VISIBLE);
        }

    }

    private void setVideoCount(long count) {
        // -2 marks "not shown yet", so only the first call takes effect. A count of zero or below
        // hides the whole video count layout instead of showing 0.
        if (this.cachedVideoCount == -2L) {
            this.cachedVideoCount = count;
            if (count <= 0L) {
                UIUtils.setViewVisibility(this.videoCountLayout, View.GONE);
            } else {
                UIUtils.setViewVisibility(this.videoCountLayout, View.VISIBLE);
                formatCountText(count, this.videoCountView, this.videoCountUnitView);
                if (this.headerView != null) {
                    UIUtils.setViewVisibility(this.headerView.findViewById(R.id.material_new_pgc_video_count_hint), View.VISIBLE);
                }
            }
        }

    }

    private void setVerifyText(String verifyText) {
        if (StringUtils.isEmpty(verifyText)) {
            UIUtils.setViewVisibility(this.verifyLayout, View.GONE);
        } else {
            UIUtils.setViewVisibility(this.verifyLayout, View.VISIBLE);
            this.verifyTextView.setText(verifyText);
        }

    }

    private void setFollowCount(long count) {
        formatCountText(count, this.followCountView, this.followCountUnitView);
        if (this.headerView != null) {
            UIUtils.setViewVisibility(this.headerView.findViewById(R.id.material_new_pgc_follow_hint), View.VISIBLE);
        }

    }

    /**
     * Splits the count into a number part and a unit part with ViewUtils.splitCountParts. The
     * number is shown in the DIN Alternate asset font and the unit in the separate unit view.
     */
    private static void formatCountText(long count, TextView countView, TextView unitView) {
        // The typeface is loaded from assets again on each call.
        Typeface typeface = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/DIN_Alternate.ttf");
        CustomTypefaceSpan span = new CustomTypefaceSpan("", typeface);
        // The long is narrowed to int before splitting, so only its low 32 bits reach
        // splitCountParts.
        Pair parts = ViewUtils.splitCountParts((int)count);
        countView.setText(new StyledTextBuilder((CharSequence)parts.first, span));
        unitView.setText((CharSequence)parts.second);
    }

    private void updateFollowVisibility() {
        if (this.isOwnProfile) {
            UIUtils.setViewVisibility(this.titleFollowButton, View.GONE);
        } else {
            UIUtils.setViewVisibility(this.titleFollowButton, View.VISIBLE);
        }

    }

    public void setHeaderAlpha(float progress) {
        // Both views get the same alpha, so the title and title follow button always fade
        // together.
        this.titleFollowButton.setAlpha(this.alphaForOffset(progress));
        this.titleView.setAlpha(this.alphaForOffset(progress));
    }

    private float alphaForOffset(float progress) {
        float alpha;
        // Quadratic fade: for p up to 0.25 the alpha is 1 − 16p², clamped to [0, 1], and above
        // that it is 0. For example, p = 0 gives 1, p = 0.125 gives 0.75 and p = 0.25 gives 0.
        if (progress <= 0.25F) {
            alpha = Math.min(Math.max(-16.0F * progress * progress + 1.0F, 0.0F), 1.0F);
        } else {
            alpha = 0.0F;
        }

        return alpha;
    }

    void setProfileUserId(long profileUserId) {
        this.profileUserId = profileUserId;
    }

    void showShareDialog(long userId) {
        // Shows the dialog only when the host is resumed and has an activity, a user with an entry
        // is bound and userId is positive; otherwise it returns silently.
        if (this.host != null && this.host.isResumed2() && this.host.getActivity() != null && this.user != null && userId > 0L && this.user.entry != null) {
            VideoActionDialog.DisplayMode mode;
            if (this.isOwnProfile) {
                mode = VideoActionDialog.DisplayMode.HOMEPAGE;
            } else {
                mode = VideoActionDialog.DisplayMode.UGC;
            }

            // Overwrites authInfo on the bound entry's auth info with verifiedContent whenever
            // both exist.
            if (this.user.entry.mUserAuthInfo != null && !TextUtils.isEmpty(this.user.verifiedContent)) {
                this.user.entry.mUserAuthInfo.authInfo = this.user.verifiedContent;
            }

            // actionDialogHelper exists only after bindUser has run with an Activity context.
            this.actionDialogHelper.show(new EntryActionInfo(this.user.entry, this.isOwnProfile, this.user.mediaId), mode, null);
        }

    }

    void onHeaderOffset(float offset) {
        offset = Math.abs(offset);
        int height = this.headerView.getHeight();
        float progress;
        // At or past full header height, progress is pinned at 1. With a height of 0 before
        // layout, every offset lands in this branch.
        if (offset >= height) {
            progress = 1.0F;
        } else {
            progress = offset / Math.max(0.1F, height);
        }

        // The value passed is 1 minus progress, so the title appears only past 75% collapse. For
        // example, with height 400 and translation -350, progress is 0.875, the argument is 0.125
        // and the alpha is 0.75.
        this.setHeaderAlpha(1.0F - NumberUtils.clamp(progress, 0.0F, 1.0F));
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    /**
     * The pre-draw listener calls this with the container's raw translationY whenever it changes
     * from the previous frame.
     */
    public interface HeaderOffsetListener {
        void onOffsetChanged(float offset);
    }
}
