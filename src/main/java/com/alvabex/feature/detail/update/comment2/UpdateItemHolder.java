/*
 * Binds one PagedResult of a DiggItem to a comment row. The constructor looks up all child views
 * and attaches listener objects that read the holder's current item. bindItem then fills the
 * avatar, name, metadata line, linkified text, thumbnail grids, the attached group and any
 * forwarded original. Thumbnails load in two phases: bindThumb stores each Image in a view tag,
 * and refreshThumbs loads those tags and clears them. refreshThumbs runs either directly from
 * bindItem or later, if the refresh flag was set at bind time. The listener classes of this
 * package keep a back reference to the holder, so one set of listeners serves every item the row
 * is rebound to.
 */
package com.alvabex.feature.detail.update.comment2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.detail.presenter.ClickableTextSpan.ClickableLinkMovementMethod;
import com.alvabex.feature.detail.update.activity.ThumbGridLayout;
import com.alvabex.feature.detail.update.model.CommentAction;
import com.alvabex.feature.detail.update.model.DiggItem;
import com.alvabex.feature.detail.update.model.PagedResult;
import com.ss.android.account.SpipeData;
import com.ss.android.action.base.ActionItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.ui.DiggAnimationView2;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.base.ui.WatermarkImageView;
import com.ss.android.article.base.utils.links.OnLinkClickListener;
import com.ss.android.article.base.utils.links.LinkSpan;
import com.ss.android.article.common.ObjectPools.Pool;
import com.ss.android.article.common.ObjectPools.SimplePool;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.ShiningView;
import com.ss.android.common.util.ShiningViewUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.detail.ArticleItem;
import com.ss.android.newmedia.helper.SourceIconLoader;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance per row view; the view fields are filled once at construction, while item and
 * itemHolder are replaced on each bindItem.
 */
public class UpdateItemHolder extends ActionItem {
    // text sizes (sp) indexed by the font size preference
    private static int[] contentTextSizes = new int[]{16, 14, 18, 20};
    /**
     * Same indexing as contentTextSizes, with each entry 2sp smaller.
     */
    private static int[] forumTextSizes = new int[]{14, 12, 16, 18};
    /**
     * Null until the first bindItem; the click listeners check for null, but appendItem needs it
     * set.
     */
    public DiggItem item;
    public PagedResult<DiggItem> itemHolder;
    /**
     * True after a bind made while refreshFlag was set, meaning the thumbnails still wait for
     * refreshThumbs; false after a bind that loaded them at once.
     */
    public boolean pendingRefresh = false;
    View root;
    AsyncImageView avatar;
    ShiningView shiningView;
    View avatarLayout;
    ImageView markV;
    TextView reason;
    View nameLayout;
    View authorDivider;
    View authorTag;
    View deviceLayout;
    TextView device;
    TextView time;
    TextView report;
    DiggLayout diggLayout;
    TextView diggUsersCount;
    TextView username;
    View contentLayout;
    EllipsisTextView content;
    TextView forumEntry;
    TextView viewAllButton;
    ThumbGridLayout contentGrid;
    View groupLayout;
    AsyncImageView groupImage;
    ImageView groupVideoMask;
    TextView groupTitle;
    View forwardLayout;
    TextView forwardContent;
    ThumbGridLayout forwardGrid;
    View forwardGroupLayout;
    AsyncImageView forwardGroupImage;
    ImageView forwardGroupVideoMask;
    TextView forwardGroupTitle;
    View marginStub;
    LayoutInflater inflater;
    Resources resources;
    AppData settings;
    boolean nightMode;
    boolean expandable = false;
    int fontSizeLevel;
    int avatarSize;
    /**
     * Fixed at construction. When true, setClickListeners adds the ellipsis listener and view-all
     * clicks; when false, applyTextSizes removes all line limits.
     */
    boolean collapsible;
    int index;
    String eventTag;
    /**
     * Read once at the start of each bindItem; while it is true, thumbnail loading is left to a
     * later refreshThumbs call.
     */
    AtomicBoolean refreshFlag;
    Activity activity;
    boolean isTopic;
    UpdateItemManager shareHelper;
    Pool<WatermarkImageView> thumbPool;
    DiggAnimationView2 diggAnimView;
    SpipeData accountManager;
    SourceIconLoader timeFormatter;
    boolean isTopicList;
    Pool<RelativeLayout> layoutPool;
    private String customTitle;
    private long currentUserId;
    /**
     * Created on the first bind with non-empty content and reused for later binds.
     */
    private OnLinkClickListener linkHandler;
    /**
     * Set through setMode; bindItem hides the group block when it equals 5.
     */
    private int mode;
    /**
     * Each listener is built once around this holder and reads holder.item when the event fires,
     * so rebinding needs no rewiring.
     */
    final View.OnClickListener commentClickListener = new CommentClickListener(this);
    final View.OnClickListener forwardClickListener = new ForwardClickListener(this);
    final View.OnClickListener forwardGroupClickListener = new ForwardGroupClickListener(this);
    final View.OnClickListener groupClickListener = new GroupClickListener(this);
    final View.OnClickListener avatarClickListener = new AvatarClickListener(this);
    final View.OnClickListener usernameClickListener = new UsernameClickListener(this);
    final View.OnClickListener diggClickListener = new DiggClickListener(this);
    final View.OnClickListener reportClickListener = new FirstActionClickListener(this);
    final View.OnClickListener diggUsersClickListener = new SecondActionClickListener(this);
    final View.OnClickListener imageClickListener = new ImageClickListener(this);
    final View.OnClickListener forwardImageClickListener = new ForwardImageClickListener(this);
    final View.OnLongClickListener copyLongClickListener = new CopyLongClickListener(this);
    final EllipsisTextView.OnEllipsisStatusChangeListener ellipsisListener = new EllipsisStatusListener(this);
    private boolean hideGroup;
    /**
     * May be null; each listener in this package and updateDiggState checks it before use.
     */
    final UserListCallback callback;

    /**
     * Stores the arguments and singletons, then calls initialize last. findViews needs
     * diggAnimView already set, and setClickListeners needs collapsible. root must contain every
     * id looked up in findViews.
     */
    public UpdateItemHolder(Activity activity, View root, UserListCallback callback, DiggAnimationView2 diggAnimView, int index, boolean collapsible, String eventTag, AtomicBoolean refreshFlag, boolean isTopic, long curUserId, Pool<RelativeLayout> layoutPool, boolean isTopicList, boolean hideGroup) {
        this.callback = callback;
        this.accountManager = SpipeData.getInstance();
        this.settings = AppData.getInstance();
        this.activity = activity;
        this.resources = this.activity.getResources();
        this.timeFormatter = new SourceIconLoader(activity);
        this.fontSizeLevel = this.settings.getFontSizePref();
        this.collapsible = collapsible;
        this.index = index;
        this.eventTag = eventTag;
        this.fontSizeLevel = this.settings.getFontSizePref();
        this.refreshFlag = refreshFlag;
        this.isTopic = isTopic;
        this.shareHelper = UpdateItemManager.getInstance(activity);
        this.layoutPool = layoutPool;
        this.isTopicList = isTopicList;
        this.diggAnimView = diggAnimView;
        this.hideGroup = hideGroup;
        this.currentUserId = curUserId;
        initialize(root);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Shorthand for logEventWithLabel, with eventTag as the event name.
     */
    void logEvent(String label) {
        logEventWithLabel(this.eventTag, label);
    }

    void logEventWithLabel(String event, String label) {
        EventTracker.trackEvent(this.activity, event, label);
    }

    public void setCustomTitle(String t) {
        this.customTitle = t;
    }

    /**
     * initDefaults creates the inflater and the thumbnail pool, findViews fills the view fields,
     * and setClickListeners attaches listeners to those fields, so this order is required.
     */
    private void initialize(View view) {
        initDefaults();
        findViews(view);
        setClickListeners();
    }

    private void initDefaults() {
        this.thumbPool = new SimplePool<>(9);
        this.inflater = LayoutInflater.from(this.activity);
        this.avatarSize = this.activity.getResources().getDimensionPixelSize(R.dimen.update_avatar_size);
    }

    /**
     * Looks up each child by id under the given root. The same views are reused for every item
     * bound later.
     */
    private void findViews(View view) {
        this.root = view.findViewById(R.id.root);
        this.avatar = (AsyncImageView) view.findViewById(R.id.avatar);
        this.shiningView = (ShiningView) view.findViewById(R.id.shining_view);
        this.avatarLayout = view.findViewById(R.id.avatar_layout);
        this.markV = (ImageView) view.findViewById(R.id.mark_v);
        this.reason = (TextView) view.findViewById(R.id.reason);
        this.diggLayout = (DiggLayout) view.findViewById(R.id.user_digg);
        this.diggLayout.setDiggAnimationView(this.diggAnimView);
        this.nameLayout = view.findViewById(R.id.name_layout);
        this.username = (TextView) view.findViewById(R.id.username);
        this.authorDivider = view.findViewById(R.id.author_divider);
        this.authorTag = view.findViewById(R.id.author_tag);
        this.deviceLayout = view.findViewById(R.id.device_layout);
        this.time = (TextView) view.findViewById(R.id.time);
        this.report = (TextView) view.findViewById(R.id.report);
        this.diggUsersCount = (TextView) view.findViewById(R.id.digg_users_count);
        this.device = (TextView) view.findViewById(R.id.device);
        this.contentLayout = view.findViewById(R.id.content_layout);
        this.content = (EllipsisTextView) view.findViewById(R.id.content);
        this.viewAllButton = (TextView) view.findViewById(R.id.btn_view_all);
        this.contentGrid = (ThumbGridLayout) view.findViewById(R.id.content_grid);
        this.forumEntry = (TextView) view.findViewById(R.id.forum_entry);
        this.groupLayout = view.findViewById(R.id.group_layout);
        this.groupImage = (AsyncImageView) view.findViewById(R.id.group_image);
        this.groupVideoMask = (ImageView) view.findViewById(R.id.group_image_video_mask);
        this.groupTitle = (TextView) view.findViewById(R.id.group_title);
        this.forwardLayout = view.findViewById(R.id.forward_layout);
        this.forwardContent = (TextView) view.findViewById(R.id.forward_content);
        this.forwardGrid = (ThumbGridLayout) view.findViewById(R.id.forward_grid);
        this.forwardGroupLayout = view.findViewById(R.id.forward_group_layout);
        this.forwardGroupImage = (AsyncImageView) view.findViewById(R.id.forward_group_image);
        this.forwardGroupVideoMask = (ImageView) view.findViewById(R.id.forward_group_image_video_mask);
        this.forwardGroupTitle = (TextView) view.findViewById(R.id.forward_group_title);
        this.marginStub = view.findViewById(R.id.margin_stub);
    }

    private void ensureLinkHandler() {
        if (this.linkHandler == null) {
            this.linkHandler = new WebLinkClickHandler(this, this.activity);
        }
    }

    /**
     * Applies a digg toggle result: it marks actionItem checked, shows diggCount through
     * formatCount, resets the layout when unchecked, then reports the action to
     * callback.onActionResult. Unlike bindItem, a count of 0 is shown as a number rather than the
     * update_digg text. It does nothing if actionItem or callback is null.
     */
    void updateDiggState(CommentAction actionItem, boolean digged, int diggCount) {
        if (actionItem != null && this.callback != null) {
            actionItem.checked = digged;
            this.diggLayout.setText(ViewUtils.formatCount(diggCount));
            if (!actionItem.checked) {
                this.diggLayout.reset();
            }
            this.callback.onActionResult(actionItem);
        }
    }

    /**
     * Merges other into the already bound item with copyFrom, so bindItem must have run first; a
     * null other is ignored, and no view is updated here.
     */
    public void appendItem(DiggItem other) {
        if (other != null) {
            this.item.copyFrom(other);
        }
    }

    /**
     * Does nothing unless holder and holder.item are non-null. Otherwise it replaces item and
     * itemHolder and rewrites each section of the row, because the views may still show the
     * previous item.
     */
    public void bindItem(PagedResult<DiggItem> holder) {
        if (holder != null && holder.item != null) {
            // Sampled before any binding, so the whole bind follows one decision on whether to
            // load thumbnails now or leave them for refreshThumbs.
            boolean deferRefresh = this.refreshFlag.get();
            this.itemHolder = holder;
            this.item = holder.item;
            // Stays at its default unless the user has authInfo; it selects the ShiningView style
            // below.
            String authKey = "";
            if (this.item.user != null) {
                this.avatar.setUrl(this.item.user.avatarUrl);
                if (this.item.user.authInfo != null) {
                    authKey = this.item.user.authInfo.authType;
                }
            }
            ShiningViewUtils.applyUserTypeStyle(this.shiningView, ShiningViewUtils.UserType.getInstFrom(authKey));
            // A non-empty reason replaces the device line; in that case the time, report and
            // digg-count texts are not rewritten.
            if (!StringUtils.isEmpty(holder.reason)) {
                UIUtils.setViewVisibility(this.reason, View.VISIBLE);
                this.reason.setText(holder.reason);
                UIUtils.setViewVisibility(this.deviceLayout, View.GONE);
            } else {
                UIUtils.setViewVisibility(this.deviceLayout, View.VISIBLE);
                UIUtils.setViewVisibility(this.reason, View.GONE);
                if (StringUtils.isEmpty(this.item.deviceModel)) {
                    UIUtils.setViewVisibility(this.device, View.GONE);
                } else {
                    UIUtils.setViewVisibility(this.device, View.VISIBLE);
                    this.device.setText(this.item.deviceModel);
                }
                // Multiplying by 1000L makes the product a long before formatting.
                this.time.setText(this.timeFormatter.formatTime(holder.item.createTime * 1000L));
                this.report.setText(" " + this.resources.getString(R.string.comment_report));
                // The text is a space, the comment_dot string, a space, the raw diggCount and a
                // fixed suffix; the count does not go through formatCount here.
                this.diggUsersCount.setText(" " + this.resources.getString(R.string.comment_dot) + " " + this.item.diggCount + "人赞过");
            }
            if (this.item.user != null) {
                this.username.setText(this.item.user.screenName);
                this.username.setTextColor(ContextCompat.getColor(this.activity, R.color.material_black_54));
                // The author divider and tag show only when the user's id equals the currentUserId
                // given to the constructor; 8 is the value of View.GONE.
                boolean isUser = this.item.user.mUserId == this.currentUserId;
                int i = 0;
                UIUtils.setViewVisibility(this.authorDivider, isUser ? View.VISIBLE : View.GONE);
                View view = this.authorTag;
                if (isUser) {
                    i = 0;
                } else {
                    i = 8;
                }
                UIUtils.setViewVisibility(view, i);
            } else {
                // Without a user, the name, the author markers and the avatar are cleared, so
                // nothing from a previous item remains.
                this.username.setText("");
                UIUtils.setViewVisibility(this.authorDivider, View.GONE);
                UIUtils.setViewVisibility(this.authorTag, View.GONE);
                this.avatar.setUrl(null);
            }
            // The builder stays empty, so the concatenation below yields just the linkified
            // content.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!StringUtils.isEmpty(this.item.content)) {
                ensureLinkHandler();
                this.content.setText(TextUtils.concat(new CharSequence[]{builder, LinkSpan.linkify(this.activity, this.item.content, this.linkHandler)}), TextView.BufferType.SPANNABLE);
                this.content.setMovementMethod(new LinkSpan.LinkTouchHandler(this.activity, this.expandable));
                UIUtils.setViewVisibility(this.content, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(this.content, View.GONE);
            }
            // Removes the previous item's thumbnails before the new ones are added.
            this.contentGrid.removeAllViews();
            // One thumbnail is added per non-null ImageInfo that yields an Image, keeping pos as
            // its index. For example, three infos with the second null give thumbs at positions 0
            // and 2, so taps still match thumbImages indexes. thumbImages must not be null.
            int length = this.item.thumbImages.size();
            int shown = 0;
            int pos = 0;
            while (pos < length) {
                WatermarkImageView thumb = obtainThumb(this.activity, this.contentGrid);
                if (thumb != null) {
                    ImageInfo imageInfo = this.item.thumbImages.get(pos);
                    if (imageInfo != null) {
                        Image image = ImageInfo.createImage(imageInfo);
                        if (image != null) {
                            int watermark = 0;
                            if (image.isGif()) {
                                watermark = 2;
                            }
                            thumb.setWatermarkFlag(watermark);
                            this.contentGrid.addView(thumb);
                            // Only the Image and position are stored here; the picture is loaded
                            // later by refreshThumbs.
                            bindThumb(thumb, image, pos, false);
                            // With exactly one image, the grid is sized from that image's width
                            // and height and the loop stops.
                            if (length == 1) {
                                this.contentGrid.setThumbSize(imageInfo.mWidth, imageInfo.mHeight);
                                shown = 1;
                                break;
                            }
                            shown = 1;
                        }
                    }
                }
                pos++;
            }
            // Shown only if at least one thumbnail was added.
            UIUtils.setViewVisibility(this.contentGrid, shown != 0 ? View.VISIBLE : View.GONE);
            // Hidden when there is no group, when mode is 5, or when hideGroup was set at
            // construction.
            if (this.item.group == null || this.mode == 5 || this.hideGroup) {
                UIUtils.setViewVisibility(this.groupLayout, View.GONE);
            } else {
                UIUtils.setViewVisibility(this.groupLayout, View.VISIBLE);
                this.groupImage.setBackgroundResource(ColorUtils.getDrawable(R.drawable.urlicon_loadingpicture_dynamic, this.nightMode));
                // Video groups and groups without a thumbUrl get a null URL instead of their
                // thumbnail, and the video mask always stays invisible here.
                if (StringUtils.isEmpty(this.item.group.thumbUrl) || this.item.group.isVideoMedia()) {
                    this.groupImage.setUrl(null);
                } else {
                    this.groupImage.setUrl(this.item.group.thumbUrl);
                }
                UIUtils.setViewVisibility(this.groupVideoMask, View.INVISIBLE);
                // A title set through setCustomTitle overrides the group's own title on every
                // bind.
                if (!StringUtils.isEmpty(this.customTitle)) {
                    this.groupTitle.setText(this.customTitle);
                } else {
                    this.groupTitle.setText(this.item.group.title);
                }
            }
            if (this.item.originItem == null) {
                UIUtils.setViewVisibility(this.forwardLayout, View.GONE);
            } else {
                UIUtils.setViewVisibility(this.forwardLayout, View.VISIBLE);
                DiggItem forward = this.item.originItem;
                // For an original that is not deleted, the text is an "@name：" prefix followed by
                // the original content.
                if (!forward.deleted) {
                    String orgUserName = "";
                    if (forward.user != null) {
                        orgUserName = "@" + forward.user.screenName + "：";
                    }
                    this.forwardContent.setMovementMethod(new ClickableLinkMovementMethod<>(this.activity, AppData.getInstance(), null));
                    SpannableStringBuilder forwardBuilder = new SpannableStringBuilder(orgUserName);
                    // For the screen name "ann", the prefix "@ann：" has 5 characters, so the span
                    // covers indexes 0–3, "@ann".
                    if (orgUserName.length() > 0) {
                        // highlight the user name, leaving the trailing colon uncolored
                        forwardBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColor(this.activity, R.color.ssxinzi5, this.nightMode)), 0, orgUserName.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    forwardBuilder.append(forward.content);
                    // The forwarded text shows only when the original has a user; without one, the
                    // line is hidden even if content exists.
                    if (!StringUtils.isEmpty(orgUserName)) {
                        this.forwardContent.setText(forwardBuilder);
                        UIUtils.setViewVisibility(this.forwardContent, View.VISIBLE);
                    } else {
                        UIUtils.setViewVisibility(this.forwardContent, View.GONE);
                    }
                    // Same loop as for the item's own grid. Each forwarded thumb also gets the dim
                    // color filter in night mode, or null otherwise, and is bound with
                    // forward=true so taps reach forwardImageClickListener.
                    this.forwardGrid.removeAllViews();
                    int forwardCount = forward.thumbImages.size();
                    int forwardShown = 0;
                    int forwardPos = 0;
                    while (forwardPos < forwardCount) {
                        WatermarkImageView forwardThumb = obtainThumb(this.activity, this.forwardGrid);
                        if (forwardThumb != null) {
                            ImageInfo forwardInfo = forward.thumbImages.get(forwardPos);
                            if (forwardInfo != null) {
                                Image forwardImage = ImageInfo.createImage(forwardInfo);
                                if (forwardImage != null) {
                                    int forwardWatermark = 0;
                                    if (forwardImage.isGif()) {
                                        forwardWatermark = 2;
                                    }
                                    forwardThumb.setWatermarkFlag(forwardWatermark);
                                    forwardThumb.setColorFilter(this.nightMode ? TtUtils.getDimColorFilter() : null);
                                    this.forwardGrid.addView(forwardThumb);
                                    bindThumb(forwardThumb, forwardImage, forwardPos, true);
                                    if (forwardCount == 1) {
                                        this.forwardGrid.setThumbSize(forwardInfo.mWidth, forwardInfo.mHeight);
                                        forwardShown = 1;
                                        break;
                                    }
                                    forwardShown = 1;
                                }
                            }
                        }
                        forwardPos++;
                    }
                    UIUtils.setViewVisibility(this.forwardGrid, forwardShown != 0 ? View.VISIBLE : View.GONE);
                    // Unlike the item's own group, the forwarded group shows its thumbnail
                    // whenever thumbUrl is set, and shows the video mask for video media.
                    ArticleItem group = forward.group;
                    if (group != null) {
                        UIUtils.setViewVisibility(this.forwardGroupLayout, View.VISIBLE);
                        this.forwardGroupImage.setBackgroundResource(ColorUtils.getDrawable(R.drawable.urlicon_loadingpicture_dynamic, this.nightMode));
                        if (!StringUtils.isEmpty(group.thumbUrl)) {
                            this.forwardGroupImage.setUrl(group.thumbUrl);
                        } else {
                            this.forwardGroupImage.setUrl(null);
                        }
                        UIUtils.setViewVisibility(this.forwardGroupVideoMask, group.isVideoMedia() ? View.VISIBLE : View.INVISIBLE);
                        this.forwardGroupTitle.setText(group.title);
                    } else {
                        UIUtils.setViewVisibility(this.forwardGroupLayout, View.GONE);
                    }
                } else {
                    // A deleted original shows only the origin_delete text, and its grid and group
                    // are hidden.
                    this.forwardContent.setText(R.string.origin_delete);
                    UIUtils.setViewVisibility(this.forwardContent, View.VISIBLE);
                    UIUtils.setViewVisibility(this.forwardGroupLayout, View.GONE);
                    UIUtils.setViewVisibility(this.forwardGrid, View.GONE);
                }
            }
            this.diggLayout.setSelected(this.item.userDigg);
            // Zero diggs show the update_digg label instead of the number.
            if (this.item.diggCount == 0) {
                this.diggLayout.setText(R.string.update_digg);
            } else {
                this.diggLayout.setText(ViewUtils.formatCount(this.item.diggCount));
            }
            // If the flag was clear, thumbnails load now; otherwise pendingRefresh records that
            // refreshThumbs still has to be called.
            if (!deferRefresh) {
                refreshThumbs();
                this.pendingRefresh = false;
            } else {
                this.pendingRefresh = true;
            }
            // applyStyle runs after applyTextSizes, so its fixed 15sp content size replaces the
            // size from the preference.
            applyTextSizes();
            applyStyle();
        }
    }

    /**
     * Called from the constructor through initialize. Taps on the row, the content text or the
     * view-all button all go to commentClickListener, and the forward area and the forward text
     * share forwardClickListener. Calling it again reattaches the same objects.
     */
    public void setClickListeners() {
        this.root.setOnClickListener(this.commentClickListener);
        this.groupLayout.setOnClickListener(this.groupClickListener);
        this.username.setOnClickListener(this.usernameClickListener);
        this.avatar.setOnClickListener(this.avatarClickListener);
        this.diggLayout.setOnClickListener(this.diggClickListener);
        this.report.setOnClickListener(this.reportClickListener);
        this.diggUsersCount.setOnClickListener(this.diggUsersClickListener);
        this.forwardLayout.setOnClickListener(this.forwardClickListener);
        this.forwardContent.setOnClickListener(this.forwardClickListener);
        this.forwardGroupLayout.setOnClickListener(this.forwardGroupClickListener);
        this.content.setOnLongClickListener(this.copyLongClickListener);
        this.content.setOnClickListener(this.commentClickListener);
        if (this.collapsible) {
            this.content.setOnEllipsisStatusChangeListener(this.ellipsisListener);
            this.viewAllButton.setOnClickListener(this.commentClickListener);
        }
    }

    /**
     * fontSizeLevel is read from settings only in the constructor, so these sizes follow the
     * preference as it was then.
     */
    private void applyTextSizes() {
        this.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, getContentTextSize(this.fontSizeLevel));
        this.forumEntry.setTextSize(TypedValue.COMPLEX_UNIT_SP, getForumTextSize(this.fontSizeLevel));
        // Non-collapsible rows lift the line limit and ellipsizing on both text views, and return
        // before the view-all button is sized.
        if (!this.collapsible) {
            this.content.setMaxLines(Integer.MAX_VALUE);
            this.content.setEllipsize(null);
            this.forwardContent.setMaxLines(Integer.MAX_VALUE);
            this.forwardContent.setEllipsize(null);
            return;
        }
        this.viewAllButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, getContentTextSize(this.fontSizeLevel));
    }

    /**
     * Out-of-range levels fall back to index 0: level 2 gives 18sp, while -1 or 4 give 16sp.
     */
    private int getContentTextSize(int level) {
        if (level < 0 || level >= contentTextSizes.length) {
            return contentTextSizes[0];
        }
        return contentTextSizes[level];
    }

    /**
     * Level 3 gives 18sp; an out-of-range level gives 14sp.
     */
    private int getForumTextSize(int level) {
        if (level < 0 || level >= forumTextSizes.length) {
            return forumTextSizes[0];
        }
        return forumTextSizes[level];
    }

    /**
     * Reuses a pooled view when acquire returns one; otherwise it inflates update_thumb without
     * attaching it, and the caller adds it to the grid.
     */
    private WatermarkImageView obtainThumb(Context context, ViewGroup parent) {
        WatermarkImageView thumb = this.thumbPool.acquire();
        if (thumb == null) {
            return (WatermarkImageView) this.inflater.inflate(R.layout.update_thumb, parent, false);
        }
        return thumb;
    }

    /**
     * Clears the old drawable, then records the image and position in tags and picks the own-item
     * or forward click listener. A null image clears the plain tag and makes the view INVISIBLE,
     * which getImageInfo treats as no image.
     */
    private void bindThumb(WatermarkImageView thumb, Image image, int position, boolean forward) {
        thumb.setImageDrawable(null);
        if (image == null) {
            thumb.setTag(null);
            UIUtils.setViewVisibility(thumb, View.INVISIBLE);
            return;
        }
        UIUtils.setViewVisibility(thumb, View.VISIBLE);
        thumb.setEnabled(true);
        thumb.setTag(R.id.tag_image_info, image);
        thumb.setTag(R.id.tag_image_index, Integer.valueOf(position));
        UIUtils.setViewBackgroundWithPadding(thumb, ColorUtils.getDrawable(R.drawable.small_image_holder_listpage, false));
        thumb.setOnClickListener(forward ? this.forwardImageClickListener : this.imageClickListener);
    }

    /**
     * Returns the Image stored by bindThumb. It returns null for a null or non-VISIBLE view, or
     * when the tag holds no Image, for example after resetThumbs cleared it.
     */
    private Image getImageInfo(ImageView image) {
        if (image == null || image.getVisibility() != View.VISIBLE) {
            return null;
        }
        Object tag2 = image.getTag(R.id.tag_image_info);
        if (tag2 instanceof Image) {
            return (Image) tag2;
        }
        return null;
    }

    /**
     * Second phase of thumbnail binding: loads the images recorded by the last bindItem in both
     * grids. Each load clears its tag, so a repeat call before the next bind loads nothing.
     */
    public void refreshThumbs() {
        resetThumbs(this.contentGrid);
        resetThumbs(this.forwardGrid);
    }

    private void resetThumbs(ThumbGridLayout grid) {
        if (grid != null && grid.getChildCount() > 0) {
            int count = grid.getChildCount();
            for (int i = 0; i < count; i++) {
                // The cast relies on each child having been added by bindItem's thumbnail loops.
                WatermarkImageView imageView = (WatermarkImageView) grid.getChildAt(i);
                Image image = getImageInfo(imageView);
                if (image != null) {
                    imageView.setImage(image);
                }
                // Cleared even when no Image was found, so each thumbnail loads at most once per
                // bind; tag_image_index stays for the click listeners.
                imageView.setTag(R.id.tag_image_info, null);
            }
        }
    }

    /**
     * Applies the fixed look on every bind: background, padding, the large avatar size for both
     * the avatar and its layout, the right_border margins, and 11sp grey metadata texts without
     * compound drawables.
     */
    public void applyStyle() {
        this.root.setBackgroundResource(R.drawable.material_comment_detail_header_bg);
        int horizontalPadding = this.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int verticalPadding = this.resources.getDimensionPixelSize(R.dimen.activity_vertical_margin);
        // The top padding is 24dp converted to pixels and the bottom is 0, while right_border gets
        // the vertical margin at its bottom.
        this.root.setPadding(horizontalPadding, (int) UIUtils.dip2Px(this.activity, 24.0f), horizontalPadding, 0);
        int largeAvatarSize = this.resources.getDimensionPixelSize(R.dimen.material_comment_avatar_large_size);
        UIUtils.updateLayout(this.avatar, largeAvatarSize, largeAvatarSize);
        UIUtils.updateLayout(this.avatarLayout, largeAvatarSize, largeAvatarSize);
        View item_digg_count_border = this.root.findViewById(R.id.right_border);
        UIUtils.updateLayoutMargin(item_digg_count_border, horizontalPadding, 0, 0, verticalPadding);
        this.content.setTextSize(15.0f);
        this.content.setTextColor(this.resources.getColor(R.color.material_black_87));
        this.time.setTextSize(11.0f);
        this.time.setTextColor(this.resources.getColor(R.color.material_black_38));
        this.report.setTextSize(11.0f);
        this.report.setTextColor(this.resources.getColor(R.color.material_black_38));
        this.diggUsersCount.setTextSize(11.0f);
        this.diggUsersCount.setTextColor(this.resources.getColor(R.color.material_black_38));
        this.diggUsersCount.setCompoundDrawables(null, null, null, null);
    }
}
