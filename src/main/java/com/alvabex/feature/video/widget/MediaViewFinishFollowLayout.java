/*
 * Builds, in code, an overlay with a centred column (avatar, name, description, a fan and play
 * count line, and a follow button) and a replay button at the bottom edge. The init methods chain:
 * each creates its view and calls the next, because every column view is placed BELOW the id set
 * by the one before it. setPgcInfo fills the content, setFollowClick wires one listener to the
 * clickable views, and setFollowed switches the button's look. dispatchTouchEvent lets taps reach
 * these views, but a gesture that starts to drag is handed to the window.
 */
package com.alvabex.feature.video.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.theme.ColorUtils;
import com.ss.android.image.AsyncImageView;
import com.zenretor.android.R;

public class MediaViewFinishFollowLayout extends RelativeLayout {
    /**
     * Kept from the constructor and used to create every child view.
     */
    private Context context;

    /**
     * Holds the centred column; the replay button is added to this layout directly instead.
     */
    private RelativeLayout followContainer;
    private AsyncImageView pgcAvatar;
    private TextView pgcName;
    private TextView pgcDescription;
    private TextView fansAndPlaycount;
    private TextView followButton;
    private DrawableButton replyButton;

    /**
     * A value of -1 means the slop is not yet read; it is filled from ViewConfiguration on the
     * first move event.
     */
    private float touchSlop = -1;
    /**
     * Raw screen coordinates of the last down, compared with each move to detect a drag.
     */
    private float downX;
    private float downY;
    /**
     * Down time of the gesture handed to the window; -1 matches no real event.
     */
    private long lastDownTime = -1;

    /**
     * Delegates to the three-argument constructor, which builds every child.
     */
    public MediaViewFinishFollowLayout(Context context) {
        this(context, null);
    }

    public MediaViewFinishFollowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaViewFinishFollowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The container comes first, since the column views are added into it. The replay button goes
     * into this layout and can come after.
     */
    private void init() {
        initContainer();
        initReplyButton();
    }

    /**
     * The null check makes a repeat call a no-op instead of adding a second container.
     */
    private void initContainer() {
        if (null == followContainer) {
            followContainer = new RelativeLayout(context);
            LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only the container is centred; its children are placed relative to it and to each
            // other.
            containerParams.addRule(CENTER_IN_PARENT);
            followContainer.setLayoutParams(containerParams);
            addView(followContainer);

            initAvatar();
        }
    }

    private void initAvatar() {
        if (null == pgcAvatar && null != followContainer) {
            pgcAvatar = new AsyncImageView(context);
            LayoutParams avatarParams = new LayoutParams(DimenUtils.dp2px(48), DimenUtils.dp2px(48));
            avatarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            avatarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pgcAvatar.setLayoutParams(avatarParams);
            // initName's BELOW rule points at this id, so it is set before the name view is added.
            pgcAvatar.setId(R.id.media_finish_follow_pgc_avatar);
            pgcAvatar.setPlaceHolderImage(R.drawable.feed_list_empty_avator);

            // Makes the avatar a 48dp circle with a 2dp white border and 0.5dp padding.
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            roundingParams.setPadding(DimenUtils.dp2px(0.5f));
            roundingParams.setBorder(getResources().getColor(R.color.white), DimenUtils.dp2px(2));
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setRoundingParams(roundingParams).build();
            pgcAvatar.setHierarchy(hierarchy);

            followContainer.addView(pgcAvatar);

            initName();
        }
    }

    private void initName() {
        if (null == pgcName && null != followContainer) {
            pgcName = new TextView(context);
            LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameParams.setMargins(0, DimenUtils.dp2px(4), 0, 0);
            nameParams.addRule(CENTER_HORIZONTAL);
            nameParams.addRule(BELOW, R.id.media_finish_follow_pgc_avatar);
            pgcName.setLayoutParams(nameParams);
            pgcName.setSingleLine();
            // Long names are cut to one line ending in an ellipsis.
            pgcName.setEllipsize(TextUtils.TruncateAt.END);
            pgcName.setId(R.id.media_finish_follow_pgc_name);
            pgcName.setTextColor(getResources().getColor(R.color.white));
            pgcName.setTextSize(15);
            followContainer.addView(pgcName);

            initDescription();
        }
    }

    private void initDescription() {
        if (null == pgcDescription && null != followContainer) {
            pgcDescription = new TextView(context);
            LayoutParams descriptionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            descriptionParams.addRule(CENTER_HORIZONTAL);
            descriptionParams.addRule(BELOW, R.id.media_finish_follow_pgc_name);
            descriptionParams.setMargins(0, DimenUtils.dp2px(4), 0, 0);
            pgcDescription.setLayoutParams(descriptionParams);
            pgcDescription.setId(R.id.media_finish_follow_pgc_description);
            pgcDescription.setSingleLine();
            pgcDescription.setEllipsize(TextUtils.TruncateAt.END);
            // The description and the count line share the same dimmed 11sp style, smaller than
            // the 15sp name.
            pgcDescription.setTextColor(getResources().getColor(R.color.material_white_50));
            pgcDescription.setTextSize(11);
            followContainer.addView(pgcDescription);

            initFansAndPlaycount();
        }
    }

    private void initFansAndPlaycount() {
        if (null == fansAndPlaycount || null == followContainer) {
            fansAndPlaycount = new TextView(context);
            LayoutParams fansAndPlaycountParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            fansAndPlaycountParams.addRule(CENTER_HORIZONTAL);
            fansAndPlaycountParams.addRule(BELOW, R.id.media_finish_follow_pgc_description);
            fansAndPlaycountParams.setMargins(0, DimenUtils.dp2px(4), 0, 0);
            fansAndPlaycount.setLayoutParams(fansAndPlaycountParams);
            fansAndPlaycount.setId(R.id.media_finish_follow_pgc_fans_and_playcount);
            fansAndPlaycount.setSingleLine();
            fansAndPlaycount.setEllipsize(TextUtils.TruncateAt.END);
            fansAndPlaycount.setTextColor(getResources().getColor(R.color.material_white_50));
            fansAndPlaycount.setTextSize(11);
            followContainer.addView(fansAndPlaycount);

            initFollowButton();
        }
    }

    private void initFollowButton() {
        if (null == followButton || null == followContainer) {
            followButton = new TextView(context);
            // The button is a fixed 104 by 32dp and sits 8dp below the count line, while the text
            // lines are 4dp apart.
            LayoutParams followButtonParams = new LayoutParams(DimenUtils.dp2px(104), DimenUtils.dp2px(32));
            followButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            followButtonParams.addRule(RelativeLayout.BELOW, R.id.media_finish_follow_pgc_fans_and_playcount);
            followButtonParams.setMargins(0, DimenUtils.dp2px(8), 0, 0);
            followButton.setLayoutParams(followButtonParams);
            followButton.setGravity(Gravity.CENTER);
            followButton.setTextColor(getResources().getColor(R.color.white));
            followButton.setTextSize(15);
            followButton.setId(R.id.media_finish_follow_text);
            followButton.setBackgroundResource(R.drawable.material_follow_btn_action_follow);

            // setLetterSpacing is not available on every platform level, so it is only called when
            // supported.
            if (ActivityUtils.supportsLetterSpacing()) {
                followButton.setLetterSpacing(0.06f);
            }

            // The button starts in the not-followed state until setFollowed changes it.
            followButton.setText(R.string.video_detail_pgc_follow);
            followContainer.addView(followButton);
        }
    }

    private void initReplyButton() {
        if (null == replyButton) {
            replyButton = new DrawableButton(context);
            LayoutParams replyButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Anchored to the bottom of this whole layout, outside the centred column.
            replyButtonParams.addRule(ALIGN_PARENT_BOTTOM);
            replyButton.setLayoutParams(replyButtonParams);
            DimenUtils.setMargins(replyButton, DimenUtils.dp2px(16), DimenUtils.dp2px(16), DimenUtils.dp2px(16), DimenUtils.dp2px(8));
            replyButton.setIconPadding(DimenUtils.dp2px(8), false);
            replyButton.setTextSizePx(DimenUtils.dp2px(13), false);
            replyButton.setId(R.id.media_finish_follow_reply);
            replyButton.setTextColor(getResources().getColorStateList(R.color.material_white_70), false);
            replyButton.setDrawable(ContextResUtils.getDrawable(context, R.drawable.material_ic_finish_replay), false);
            replyButton.setText(getResources().getString(R.string.video_replay), false);
            addView(replyButton);
        }
    }

    /**
     * 设置pgc 的数据
     *
     * @param avatarUri pgc avatar的url
     * @param pgcNameString pgc name
     * @param pgcDecortaionString pgc description
     * @param fans_and_playCountText 粉丝数和播放量
     */
    public void setPgcInfo(String avatarUri, String pgcNameString, String pgcDecortaionString, String fans_and_playCountText) {
        if (pgcAvatar != null) {
            pgcAvatar.setUrl(avatarUri);
        }
        if (pgcName != null) {
            pgcName.setText(pgcNameString);
        }
        if (pgcDescription != null) {
            pgcDescription.setText(pgcDecortaionString);
            // An empty or null description hides that line rather than leaving a blank row; the
            // count line below works the same way.
            pgcDescription.setVisibility(TextUtils.isEmpty(pgcDecortaionString) ? View.GONE : View.VISIBLE);
        }
        if (fansAndPlaycount != null) {
            fansAndPlaycount.setText(fans_and_playCountText);
            fansAndPlaycount.setVisibility(TextUtils.isEmpty(fans_and_playCountText) ? GONE : View.VISIBLE);
        }
    }

    /**
     * 设置点击事件
     *
     * @param listener 每个view的点击事件
     */
    public void setFollowClick(OnClickListener listener) {
        ViewUtils.addPressAlphaEffect(pgcAvatar);
        ViewUtils.addPressAlphaEffect(pgcName);
        ViewUtils.addPressAlphaEffect(followButton);
        ViewUtils.addPressAlphaEffect(replyButton);

        // One listener serves all four views, and it can tell them apart by the ids set during
        // init.
        if (pgcAvatar != null) {
            pgcAvatar.setOnClickListener(listener);
        }
        if (pgcName != null) {
            pgcName.setOnClickListener(listener);
        }
        if (followButton != null) {
            followButton.setOnClickListener(listener);
        }
        if (replyButton != null) {
            replyButton.setOnClickListener(listener);
        }
    }

    public void setFollowed(boolean isFollowed) {
        if (null != followButton) {
            // Text, text colour and background are switched together, so the button always shows a
            // single state.
            followButton.setText(isFollowed ?
                    R.string.video_detail_pgc_followed : R.string.video_detail_pgc_follow);
            followButton.setTextColor(ColorUtils.resolveColor(context,
                    isFollowed ? R.color.material_white_70 : R.color.white, false));
            followButton.setBackgroundResource(isFollowed ?
                    R.drawable.material_follow_btn_action_followed :
                    R.drawable.material_follow_btn_action_follow);
        }
    }

    public View getPgcAvatar() {
        return pgcAvatar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A gesture already handed over, its forwarded DOWN included, is left to the views outside.
        if (event.getDownTime() == lastDownTime) {
            return false;
        }
        // Only down and move are inspected; up, cancel and other actions pass straight through.
        switch (MotionEventCompat.getActionMasked(event)) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getRawX();
            downY = event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // For example, with a slop of 16px, a down at (100,200) and a move to (110,217) trips
            // the vertical test, since 17 ≥ 16.
            float moveX = event.getRawX();
            float moveY = event.getRawY();

            if (touchSlop < 0) {
                touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            }

            // Past the touch slop, cancel the gesture here and hand it to the window as a new down event
            if ((Math.abs(moveX - downX) >= touchSlop) || (Math.abs(moveY - downY) >= touchSlop)) {
                Activity activity = ViewUtils.findActivity(this);
                // With no Activity to receive the gesture, the event is dispatched normally and
                // the drag stays here.
                if (activity != null) {
                    // Children get a cancel first, so any pressed state or pending click they hold
                    // from this gesture is dropped.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(event);
                    // Recording the down time before forwarding makes the forwarded DOWN, which
                    // keeps the same down time, bounce off this view at the top of the method.
                    lastDownTime = event.getDownTime();

                    event.setAction(MotionEvent.ACTION_DOWN);
                    // The raw screen position becomes the event's location for the decor view.
                    event.setLocation(moveX, moveY);

                    try {
                        // Errors from the window's dispatch are swallowed, and the method still
                        // returns false.
                        activity.getWindow().getDecorView().dispatchTouchEvent(event);
                    } catch (Throwable ignored) {
                    }
                    return false;
                }
            }
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(event);
    }
}
