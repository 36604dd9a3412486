/*
 * Sizes and shows a video container for the media layout interface, and leaves most other
 * interface methods as no-ops or fixed returns. The outer size comes from videoWidth and
 * videoHeight, and the height also includes the extend root while that view is shown.
 * setVideoContainerSize turns a width of -1 into the screen width. It then keeps the caller's
 * height or derives one from the ratio fields, clamped to dimension bounds, before resizing. It
 * reads ctrlFlags unless fixedSize or a ready video view decides first, so setCtrlFlags should run
 * before it.
 */
package com.alvabex.feature.video.core.mediaview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.video.core.VideoLogger;
import com.alvabex.feature.video.core.mediaview.videoview.MediaViewContainer;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.danmaku.DanmakuViewProvider;
import com.ss.android.module.feed.widget.SpecialTradeView;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.AutoPlayCoordinator.AutoPlayItem;
import com.ss.android.module.video.LastNextCoordinator.ControlClickListener;
import com.zenretor.android.R;

import java.util.EnumSet;

public class MediaLayoutContainer extends MediaViewContainer implements IMediaLayout {
    /**
     * Holds the application context, which replaces the context passed to the constructor, and is
     * used for resources and display metrics.
     */
    private Context context;
    private int marginLeft = 0;
    private int marginTop = 0;

    private int videoWidth;

    private int videoHeight;

    /**
     * Together with ratioHeight it sets the aspect ratio for derived heights; while either value
     * is zero or negative, computeRatioHeight returns 0.
     */
    private int ratioWidth;

    private int ratioHeight;

    /**
     * Cached by setVideoSize, together with layoutHeight; setVideoContainerSize calls the getters
     * afresh instead of reading these fields.
     */
    private int layoutWidth = 0;

    private int layoutHeight = 0;

    /**
     * When true, setVideoContainerSize keeps the caller's height and does not derive one from the
     * ratio.
     */
    private boolean fixedSize;

    private EnumSet<CtrlFlag> ctrlFlags;

    public MediaLayoutContainer(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
        this.context = BaseApplication.getAppContext();
    }

    public void setCtrlFlags(boolean fixedSize, EnumSet<IMediaLayout.CtrlFlag> ctrlFlags) {
        this.fixedSize = fixedSize;
        this.ctrlFlags = ctrlFlags;
    }

    @Override
    public void updateSurfaceSize(boolean animate) {
    }

    /**
     * Stores the raw video size and caches the layout size without resizing any view. The cached
     * height includes the extend root only if it is shown at this moment.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        layoutWidth = getLayoutWidth();
        layoutHeight = getLayoutHeight();
    }

    @Override
    public void showCoverImage(ImageInfo coverImage) {
    }

    @Override
    public View getCoverImageView() {
        return null;
    }

    @Override
    public void setSpecialTradeView(SpecialTradeView specialTradeView) {
    }

    @Override
    public void setTitleVisible(boolean visible) {
    }

    @Override
    public void setControlClickListener(ControlClickListener controlClickListener) {
    }

    /**
     * Pausing toolbar hiding here disables the video view's auto-rotate, and resuming re-enables
     * it; both do nothing when there is no video view.
     */
    @Override
    public void pauseToolBarHide() {
        if (getVideoView() != null) {
            getVideoView().disableAutoRotate();
        }
    }

    @Override
    public void resumeToolBarHide() {
        if (getVideoView() != null) {
            getVideoView().enableAutoRotate();
        }
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
    }

    @Override
    public void setFinishFollowState(boolean isFollowed) {
    }

    @Override
    public void updateExtraViews(boolean visible) {
    }

    /**
     * Copies the view's margins and size into a new snapshot; when there is no view or no layout
     * params, every field stays 0. The cast requires margin layout params.
     */
    public LayoutSnapshot snapshotLayoutParams() {
        LayoutSnapshot snapShot = new LayoutSnapshot();
        if (getView() != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getView().getLayoutParams();
            if (layoutParams != null) {
                snapShot.topMargin = layoutParams.topMargin;
                snapShot.leftMargin = layoutParams.leftMargin;
                snapShot.width = layoutParams.width;
                snapShot.height = layoutParams.height;
            }
        }
        return snapShot;
    }

    /**
     * Adds the extend root's layout height only when that view exists and is shown. For example, a
     * 360 px video with a shown 120 px extend root gives 480, and 360 when the root is hidden.
     */
    public int getLayoutHeight() {
        return this.videoHeight + ((getExtendRoot() == null || !UIUtils.isViewShown(getExtendRoot())) ? 0 : ViewUtils.getLayoutHeight(getExtendRoot()));
    }

    public int getLayoutWidth() {
        return this.videoWidth;
    }

    @Override
    public void setVideoContainerSize(int width, int height) {
        VideoLogger.log("setVideoContainerSize" + " width: " + width + "; height: " + height);
        // A width of -1 means the full display width, for example 1080 on a 1080 px wide screen.
        if (width == -1) {
            width = this.context.getResources().getDisplayMetrics().widthPixels;
        }
        // Zero and any other negative width leave the stored size and the view unchanged.
        if (width > 0) {
            this.videoWidth = width;
            // The caller's height wins if fixedSize is set, the video view is ready, or the
            // fixedSize flag is present; otherwise the height follows the ratio.
            if (this.fixedSize || (getVideoView() != null && getVideoView().isReady()) || this.ctrlFlags.contains(IMediaLayout.CtrlFlag.fixedSize)) {
                this.videoHeight = height;
            } else {
                this.videoHeight = computeRatioHeight(width);
            }
            // The outer size can be taller than videoHeight by the extend root's height.
            setSize(getLayoutWidth(), getLayoutHeight());
        }
    }

    @Override
    public void attachTo(ViewGroup containerView) {
        super.show(containerView);
    }

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Scales the width by ratioHeight over ratioWidth and then clamps the result, checking the
     * maximum first. For example, width 1080 at 16:9 gives 1080 / 16 * 9 = 607.5, truncated to
     * 607, which is then pulled into the min and max dimension range.
     */
    private int computeRatioHeight(int containerWidth) {
        int videoHeight = 0;
        if (this.ratioWidth > 0 && this.ratioHeight > 0) {
            int maxVideoHeight = this.context.getResources().getDimensionPixelSize(R.dimen.video_container_maxheight);
            int minVideoHeight = this.context.getResources().getDimensionPixelSize(R.dimen.video_container_minheight);
            videoHeight = (int) ((((float) containerWidth) * 1.0f) / ((float) this.ratioWidth) * ((float) this.ratioHeight));
            if (videoHeight > maxVideoHeight) {
                videoHeight = maxVideoHeight;
            } else if (videoHeight < minVideoHeight) {
                videoHeight = minVideoHeight;
            }
        }
        return videoHeight;
    }

    /**
     * Reports only the video height, without the extend root that getLayoutHeight adds.
     */
    @Override
    public int getContainerHeight() {
        return this.videoHeight;
    }

    @Override
    public View getSurfaceView() {
        // Returns null when the video view is absent or is not itself a View.
        return getVideoView() instanceof View ? (View) getVideoView() : null;
    }

    @Override
    public boolean isSizeAnimating() {
        return false;
    }

    @Override
    public boolean showAutoPlayNext(AutoPlayItem item) {
        return false;
    }

    @Override
    public void setPrevNextEnabled(boolean prevEnabled, boolean nextEnabled) {
    }

    @Override
    public void setReplayMode(boolean enable) {
    }

    @Override
    public void removeInsertAdView() {
    }

    @Override
    public int getDanmuBlockHeight() {
        return 0;
    }

    @Override
    public void toggleDanmaku() {
    }

    @Override
    public DanmakuViewProvider getDanmakuCallback() {
        return null;
    }

    @Override
    public void enableDanmaku() {
    }

    @Override
    public boolean isDanmuAnimating() {
        return false;
    }

    @Override
    public void setVisibility(int visibility) {
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    @Override
    public int getVisibilityState() {
        if (getView() != null) {
            return getView().getVisibility();
        }
        // With no view the layout reports itself hidden.
        return View.GONE;
    }

    /**
     * Plain holder filled by snapshotLayoutParams; its values are layout param values, not
     * measured sizes.
     */
    public static class LayoutSnapshot {
        public int height;
        public int leftMargin;
        public int topMargin;
        public int width;
    }
}
