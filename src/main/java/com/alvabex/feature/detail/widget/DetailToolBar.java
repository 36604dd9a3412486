/*
 * Builds a toolbar from an inflated layout with a write-comment field, a comment count indicator,
 * a like/collect button, a share button and an emoticon button. The constructor inflates the
 * layout and wires every listener, so all other methods assume the child views already exist.
 * Clicks go to listener objects created together with this bar. A ChildViewClickCallback can be
 * registered, but this class never invokes it. The share icon and its text color change when
 * RedPackHelper reports its feature enabled, and playLikeAnimation wiggles and pulses that share
 * icon, not the like button.
 */
package com.alvabex.feature.detail.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.widget.DebouncedClickListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.redpacket.RedPackHelper;
import com.ss.android.article.base.ui.like.LikeButton;
import com.ss.android.article.base.ui.like.OnLikeListener;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.theme.ClickTracker;
import com.ss.android.module.feed.widget.CommentIndicatorView;
import com.zenretor.android.R;

public class DetailToolBar extends LinearLayout {
    /**
     * Set through setOnChildViewClickCallback; nothing in this class calls it.
     */
    ChildViewClickCallback childViewClickCallback;
    /**
     * Loaded once in initViews; when it is an AnimationSet, its children get alternating
     * interpolators there.
     */
    Animation commentJumpAnimation;
    CommentIndicatorView commentIndicator;
    TextView writeCommentLayout;
    TextView shareText;
    ImageView shareImage;
    LikeButton likeButton;
    TextView likeText;
    TextView likeCount;
    View collectLayout;
    View commentLayout;
    View insertEmoticon;
    /**
     * Mirrors the last value passed to setLikeIconSelected; nothing in this class reads it back.
     */
    boolean likeSelected;
    /**
     * Holds the running share-icon sequence so that a new playLikeAnimation call can cancel it
     * before starting another.
     */
    private AnimatorSet shareAnimatorSet;
    private View shareLayout;
    /**
     * accountListener serves the write-comment, comment, share and emoticon views, and
     * clickListener serves the like button and collect layout; likeListener is created but never
     * attached in this class.
     */
    private DebouncedClickListener accountListener = new ToolBarClickListener(this);
    private OnClickListener clickListener = new CollectClickListener(this);
    private OnLikeListener likeListener = new CollectLikeListener(this);
    /**
     * Constructor context, used for the resource lookups in initViews.
     */
    private Context context;

    public DetailToolBar(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so initViews runs whether the bar is built in code or inflated
     * from XML with attributes.
     */
    public DetailToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children to the bar itself, which
        // is why the findViewById calls below find them.
        inflate(getContext(), R.layout.view_detail_tool_bar, this);
        setBackgroundResource(R.color.material_grey1);
        // Lets children draw past the bar's edges, so the rotated and scaled share icon is not cut
        // off.
        setClipChildren(false);
        ViewCompat.setElevation(this, UIUtils.dip2Px(getContext(), 16.0f));
        // Where elevation is not supported, this drawable replaces the plain color background set
        // above.
        if (!ActivityUtils.supportsElevation()) {
            UIUtils.setViewBackground(this, R.drawable.material_comment_toolbar_bg);
        }
        this.writeCommentLayout = (TextView) findViewById(R.id.detail_toolbar_write_comment_layout);
        this.commentIndicator = (CommentIndicatorView) findViewById(R.id.detail_toolbar_comment);
        this.commentIndicator.setIndicatorStyle(1);
        this.commentIndicator.setPadding(0, 0, 0, 0);
        this.likeButton = (LikeButton) findViewById(R.id.detail_toolbar_like_btn);
        this.likeCount = (TextView) findViewById(R.id.detail_toolbar_like_count);
        this.likeText = (TextView) findViewById(R.id.detail_toolbar_like_txt);
        this.shareText = (TextView) findViewById(R.id.detail_toolbar_share_txt_view);
        this.shareImage = (ImageView) findViewById(R.id.detail_toolbar_share_image);
        this.shareLayout = findViewById(R.id.detail_toolbar_share_layout);
        // One flag decides both the icon and the text color: the enabled case uses the red-packet
        // drawable with red text, otherwise the standard share icon with 38% black text.
        boolean bPackEnabled = RedPackHelper.getInstance().isRedPackEnabled(true);
        this.shareImage.setImageDrawable(bPackEnabled ? this.context.getResources().getDrawable(R.drawable.hongbao_feed) : ContextResUtils.getDrawable(this.context, R.drawable.material_ic_share));
        this.shareText.setTextColor(this.context.getResources().getColor(bPackEnabled ? R.color.material_red2 : R.color.material_black_38));
        this.commentLayout = findViewById(R.id.detail_toolbar_comment_layout);
        this.collectLayout = findViewById(R.id.detail_toolbar_collect_layout);
        this.writeCommentLayout.setOnClickListener(this.accountListener);
        this.writeCommentLayout.setText(AppData.getInstance().getWriteCommentHint());
        this.commentLayout.setOnClickListener(this.accountListener);
        this.likeButton.setOnClickListener(this.clickListener);
        this.collectLayout.setOnClickListener(this.clickListener);
        this.shareLayout.setOnClickListener(this.accountListener);
        ClickTracker.attach(this.commentLayout);
        ClickTracker.attach(this.collectLayout);
        ClickTracker.attach(this.shareLayout);
        this.commentJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.detail_comment_jump);
        // Only an AnimationSet is adjusted; any other animation type keeps the interpolator from
        // its resource.
        if (this.commentJumpAnimation instanceof AnimationSet) {
            Interpolator decelerate = PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1.0f);
            Interpolator accelerate = PathInterpolatorCompat.create(0.4f, 0.0f, 0.68f, 0.06f);
            // Alternate decelerating and accelerating steps across the jump animations
            boolean decalerateFlag = true;
            // The first child gets decelerate, the second accelerate, the third decelerate again,
            // so four children run D, A, D, A.
            for (Animation animation : ((AnimationSet) this.commentJumpAnimation).getAnimations()) {
                Interpolator interpolator;
                if (decalerateFlag) {
                    interpolator = decelerate;
                } else {
                    interpolator = accelerate;
                }
                animation.setInterpolator(interpolator);
                decalerateFlag = !decalerateFlag;
            }
        }
        this.insertEmoticon = findViewById(R.id.insert_emoticon);
        this.insertEmoticon.setOnClickListener(this.accountListener);
        ViewUtils.addPressAlphaEffect(this.insertEmoticon);
    }

    public void setOnChildViewClickCallback(ChildViewClickCallback callback) {
        this.childViewClickCallback = callback;
    }

    /**
     * Any Throwable from formatting or setting the text is swallowed, which leaves the indicator
     * showing its previous text.
     */
    public void setCommentCount(int count) {
        try {
            this.commentIndicator.setIndicatorText(ViewUtils.formatCount(count));
        } catch (Throwable th) {
        }
    }

    /**
     * Counts above 9999 become whole ten-thousands plus the R.string.wan suffix, truncated: 25300
     * gives "2" plus the suffix. A negative count hides likeCount.
     */
    public void updateLikeCount(int count) {
        boolean overLimit;
        String likeCountText;
        // 10000 is the first value over the limit and shows "1" plus the suffix, while 9999 still
        // shows as "9999".
        if (count > 9999) {
            overLimit = true;
        } else {
            overLimit = false;
        }
        if (overLimit) {
            likeCountText = String.valueOf(count / 10000) + getContext().getString(R.string.wan);
        } else {
            likeCountText = String.valueOf(count);
        }
        // A negative count still has its text set (for example -3 becomes "-3"), but the view is
        // then hidden below.
        UIUtils.setText(this.likeCount, likeCountText);
        if (count < 0) {
            UIUtils.setViewVisibility(this.likeCount, View.GONE);
        } else {
            UIUtils.setViewVisibility(this.likeCount, View.VISIBLE);
        }
    }

    public void setWriteCommentEnabled(boolean enable) {
        this.writeCommentLayout.setEnabled(enable);
    }

    /**
     * Keeps the button's liked state, the label color (orange or 38% black) and the label text
     * (collected or collect) in step.
     */
    public void setLikeIconSelected(boolean selected) {
        this.likeSelected = selected;
        this.likeButton.setLiked(selected);
        this.likeText.setTextColor(selected ? getResources().getColor(R.color.material_orange) : getResources().getColor(R.color.material_black_38));
        this.likeText.setText(selected ? getResources().getString(R.string.detail_bar_collected) : getResources().getString(R.string.detail_bar_collect));
    }

    /**
     * Animates the indicator's inner view, not commentIndicator itself, and reuses the single
     * instance loaded in initViews.
     */
    public void playCommentJumpAnimation() {
        if (this.commentIndicator != null && this.commentJumpAnimation != null) {
            this.commentIndicator.getIndicatorView().startAnimation(this.commentJumpAnimation);
        }
    }

    /**
     * Loads a fresh copy of the jump animation on every call, so it keeps the interpolators from
     * the resource rather than the alternating ones set in initViews.
     */
    public void showRedPacketTip() {
        if (this.shareImage != null) {
            this.shareImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.detail_comment_jump));
        }
    }

    public void setDisableEmoticon(boolean disable) {
        UIUtils.setViewVisibility(this.insertEmoticon, disable ? View.GONE : View.VISIBLE);
    }

    /**
     * x is the horizontal center of the emoticon view on screen, and y is the screen height minus
     * this bar's measured height. For example, a view at x 600 with width 48 gives 624, and a 1920
     * screen with a 144 bar gives 1776. Without the view the result stays {0, 0}.
     */
    public int[] getInsertEmoticonViewLoc() {
        int[] ret = new int[]{0, 0};
        if (this.insertEmoticon != null) {
            this.insertEmoticon.getLocationOnScreen(ret);
            ret[0] = ret[0] + (this.insertEmoticon.getMeasuredWidth() / 2);
            ret[1] = UIUtils.getScreenHeight(getContext()) - getMeasuredHeight();
        }
        return ret;
    }

    public void playLikeAnimation() {
        // Cancelling first stops two runs from animating the same shareImage properties at once.
        if (this.shareAnimatorSet != null) {
            this.shareAnimatorSet.cancel();
            this.shareAnimatorSet = null;
        }
        // Seven 140 ms steps swing the icon to -20, 20, -10, 10, -6, 6 and back to 0 degrees, a
        // decaying wiggle of 980 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this.shareImage, "rotation", new float[]{0.0f, -20.0f});
        animator1.setDuration(140);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.shareImage, "rotation", new float[]{-20.0f, 20.0f});
        animator2.setDuration(140);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(this.shareImage, "rotation", new float[]{20.0f, -10.0f});
        animator3.setDuration(140);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(this.shareImage, "rotation", new float[]{-10.0f, 10.0f});
        animator4.setDuration(140);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(this.shareImage, "rotation", new float[]{10.0f, -6.0f});
        animator5.setDuration(140);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(this.shareImage, "rotation", new float[]{-6.0f, 6.0f});
        animator6.setDuration(140);
        ObjectAnimator animator7 = ObjectAnimator.ofFloat(this.shareImage, "rotation", new float[]{6.0f, 0.0f});
        animator7.setDuration(140);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playSequentially(animator1, animator2, animator3, animator4, animator5, animator6, animator7);
        // Scales up to 1.2 and back down at 490 ms each way, 980 ms in total, which matches the
        // length of the rotation chain.
        PropertyValuesHolder scale_x1 = PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0f, 1.2f});
        PropertyValuesHolder scale_y1 = PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0f, 1.2f});
        ObjectAnimator scale1 = ObjectAnimator.ofPropertyValuesHolder(this.shareImage, scale_x1, scale_y1);
        scale1.setDuration(490);
        PropertyValuesHolder scale_x2 = PropertyValuesHolder.ofFloat("scaleX", new float[]{1.2f, 1.0f});
        PropertyValuesHolder scale_y2 = PropertyValuesHolder.ofFloat("scaleY", new float[]{1.2f, 1.0f});
        ObjectAnimator scale2 = ObjectAnimator.ofPropertyValuesHolder(this.shareImage, scale_x2, scale_y2);
        scale2.setDuration(490);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playSequentially(scale1, scale2);
        // The first and second sets hold the same child animators. The outer set plays them one
        // after the other, with the second delayed by 2040 ms, so the wiggle and pulse run twice.
        AnimatorSet firstAnimatorSet = new AnimatorSet();
        firstAnimatorSet.playTogether(animatorSet1, animatorSet2);
        firstAnimatorSet.setInterpolator(PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f));
        AnimatorSet secondAnimatorSet = new AnimatorSet();
        secondAnimatorSet.playTogether(animatorSet1, animatorSet2);
        secondAnimatorSet.setInterpolator(PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f));
        secondAnimatorSet.setStartDelay(2040);
        this.shareAnimatorSet = new AnimatorSet();
        this.shareAnimatorSet.playSequentially(firstAnimatorSet, secondAnimatorSet);
        this.shareAnimatorSet.start();
    }

    /**
     * Has one method for each clickable action on the bar.
     */
    public interface ChildViewClickCallback {
        void onWriteCommentClick();

        void onCommentClick();

        void onCollectClick();

        void onShareClick();

        void onEmoticonClick();
    }
}
