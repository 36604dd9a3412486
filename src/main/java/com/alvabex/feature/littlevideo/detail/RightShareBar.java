/*
 * Drives the three share buttons on the right of the video detail screen. The constructor looks up
 * the views and reads channel ids, icons, names, keys and types from ShareChannelManager before
 * filling the slots. That order matters, because binding indexes into the loaded lists. Each
 * button's tag holds a channel index, which onClick passes to performShare. performShare posts a
 * ShareEvent, may record the channel as recent, and asks ShareHelper to share, showing a toast on
 * failure.
 */
package com.alvabex.feature.littlevideo.detail;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.alvabex.feature.littlevideo.detail.share.ShareChannelManager;
import com.alvabex.feature.littlevideo.detail.share.ShareEvent;
import com.alvabex.feature.littlevideo.detail.share.ShareHelper;
import com.alvabex.feature.littlevideo.detail.share.ShareInfo;
import com.alvabex.feature.littlevideo.detail.share.ShareType;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

import java.util.List;

public class RightShareBar implements View.OnClickListener {
    private Activity activity;
    private Media media;
    /**
     * Channel indexes that select entries in the parallel icon, label, key and type lists.
     */
    private List<Integer> shareIndexes;
    private List<Integer> shareIcons;
    private List<String> shareLabels;
    private List<String> shareIds;
    private List<ShareType> shareTypes;
    private View shareBar;
    private View firstItem, secondItem, thirdItem;
    private ImageView firstIcon, secondIcon, thirdIcon;
    private TextView firstLabel, secondLabel, thirdLabel;
    private ShareHelper shareSender;
    /**
     * Holds the ShareInfo from the last share built for a media; performShare passes it to
     * ShareHelper.
     */
    private ShareInfo shareEvent;
    /**
     * A value of 1 reports section detail_right_fixed; any other value reports detail_video_over.
     */
    private int displayMode;
    private ObjectAnimator alphaAnimator;

    public RightShareBar(Activity activity, Media media, int displayModel) {
        this.activity = activity;
        this.media = media;
        this.displayMode = displayModel;
        initViews();
        loadShareConfig();
        bindShareItems();
    }

    private void initViews() {
        // These ids must exist in the activity's current layout; a missing item view makes
        // setOnClickListener throw.
        shareBar = activity.findViewById(R.id.video_share_right);
        firstItem = activity.findViewById(R.id.share_right_first);
        firstItem.setOnClickListener(this);
        firstIcon = (ImageView) activity.findViewById(R.id.share_right_first_iv);
        firstLabel = (TextView) activity.findViewById(R.id.share_right_first_tv);

        secondItem = activity.findViewById(R.id.share_right_second);
        secondItem.setOnClickListener(this);
        secondIcon = (ImageView) activity.findViewById(R.id.share_right_second_iv);
        secondLabel = (TextView) activity.findViewById(R.id.share_right_second_tv);

        thirdItem = activity.findViewById(R.id.share_right_third);
        thirdItem.setOnClickListener(this);
        thirdIcon = (ImageView) activity.findViewById(R.id.share_right_third_iv);
        thirdLabel = (TextView) activity.findViewById(R.id.share_right_third_tv);
    }

    private void loadShareConfig() {
        shareIndexes = ShareChannelManager.getInstance().getInstalledChannelIds(this.activity);
        shareIcons = ShareChannelManager.getInstance().getChannelIconResIds();
        shareLabels = ShareChannelManager.getInstance().getChannelNames();
        shareIds = ShareChannelManager.getInstance().getChannelKeys();
        shareTypes = ShareChannelManager.getInstance().getChannelTypes();
        // 分享渠道不足3个时，用前5个渠道中缺少的补齐（没有对是否安装进行检查）
        if (shareIndexes != null && shareIndexes.size() < 3) {
            for (int i = 0; i < 5; ++ i) {
                if (!shareIndexes.contains(i)) {
                    shareIndexes.add(i);
                }
            }
        }
    }

    void setMedia(Media m) {
        this.media = m;
    }

    private void bindShareItems() {
        List<Integer> orderedIndexes;
        // With per-user ordering on, VideoActionHelper's order replaces the installed list, so the
        // padding above does not apply.
        if (AppSettings.getInstance().isShareChannelIndividual()) {
            orderedIndexes = VideoActionHelper.getSharePlatformOrder(this.activity);
        } else {
            orderedIndexes = shareIndexes;
        }
        // With fewer than three indexes, nothing is bound and the tags stay null, so onClick
        // ignores every tap.
        if (orderedIndexes != null && orderedIndexes.size() >= 3) {
            // Each index must be valid for shareIcons and shareLabels; an out-of-range index
            // throws here.
            firstIcon.setImageDrawable(activity.getResources().getDrawable(shareIcons.get(orderedIndexes.get(0))));
            firstLabel.setText(shareLabels.get(orderedIndexes.get(0)));
            firstItem.setTag(orderedIndexes.get(0));

            secondIcon.setImageDrawable(activity.getResources().getDrawable(shareIcons.get(orderedIndexes.get(1))));
            secondLabel.setText(shareLabels.get(orderedIndexes.get(1)));
            secondItem.setTag(orderedIndexes.get(1));

            thirdIcon.setImageDrawable(activity.getResources().getDrawable(shareIcons.get(orderedIndexes.get(2))));
            thirdLabel.setText(shareLabels.get(orderedIndexes.get(2)));
            thirdItem.setTag(orderedIndexes.get(2));
        }
    }

    @Override
    public void onClick(View v) {
        // An unbound item has no tag, so tapping it does nothing.
        if (v.getTag() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.share_right_first:
                // The tag is read from the stored item view, which is the clicked view for this
                // id.
                performShare((Integer)firstItem.getTag());
                break;
            case R.id.share_right_second:
                performShare((Integer)secondItem.getTag());
                break;
            case R.id.share_right_third:
                performShare((Integer)thirdItem.getTag());
                break;
            default:
                break;
        }
    }

    public void setShareBarVisible(boolean visible, boolean noAnim) {
        if (visible) {
            // The 200 ms fade from 0 to 1 runs only when animation is allowed and the bar is not
            // already visible, so repeated calls do not restart it.
            if (!noAnim && shareBar.getVisibility() != View.VISIBLE){
                alphaAnimator = ObjectAnimator.ofFloat(shareBar, "alpha", 0f, 1f);
                alphaAnimator.setDuration(200);
                alphaAnimator.start();
            }
            UIUtils.setViewVisibility(shareBar, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(shareBar, View.GONE);
        }
    }
    public void setShareBarAlpha(float alpha){
        // Values outside 0 to 1 are ignored rather than clamped.
        if (alpha >= 0 && alpha <= 1) {
            shareBar.setAlpha(alpha);
        }
    }

    private void performShare(int shareChannel) {
        // An index outside the key list is ignored entirely.
        if (shareChannel >= 0 && shareChannel < shareIds.size()) {
            String shareKey = shareIds.get(shareChannel);
            if (!TextUtils.isEmpty(shareKey)) {
                String section = this.displayMode == 1 ? "detail_right_fixed" : "detail_video_over";
                String authorId = null;
                if (media != null) {
                    if (media.getAuthor() != null) {
                        authorId = String.valueOf(media.getAuthor().getId());
                    }
                    // A fresh ShareInfo is built each time from the media's ids, log_pb and the
                    // static category; with no media, the previous shareEvent is kept.
                    shareEvent = new ShareInfo(String.valueOf(media.getGroupID()), String.valueOf(media.getId()));
                    shareEvent.logPb = media.getLog_pb();
                    shareEvent.groupSource = String.valueOf(media.getGroupSource());
                    shareEvent.categoryName = DetailEventTracker.category;
                    shareEvent.enterFrom = "click_category";
                    shareEvent.position = "detail";
                    shareEvent.sharePlatform = shareKey;
                    shareEvent.section = section;
                    shareEvent.iconSeat = "exposed";
                    shareEvent.authorId = authorId;
                    shareEvent.articleType = "video";

                    // The event is posted with type 3 before the share itself starts.
                    MessageBus.post(new ShareEvent(3, shareEvent));
                }
            }
            // The channel is saved as recent only when per-user ordering is on, and this happens
            // before the share is attempted.
            if (AppSettings.getInstance().isShareChannelIndividual()) {
                ShareChannelManager.getInstance().saveRecentChannel(shareChannel);
            }
            // The type list may be shorter than the key list, so the index is checked against it
            // again.
            if (media != null && shareChannel < shareTypes.size()) {
                shareSender = new ShareHelper(media, activity);
                // When shareTo returns false, a toast names the channel using
                // share_app_not_install.
                if (!shareSender.shareTo(shareTypes.get(shareChannel), shareEvent)) {
                    String msg = activity.getString(R.string.share_app_not_install, shareLabels.get(shareChannel));
                    ToastUtils.showToast(activity, msg);
                }
            }
        }
    }
}
