/*
 * Wraps an inflated splash video layout. It binds the child views and sizes the container to the
 * video's aspect ratio. It also toggles the skip, Wi-Fi, logo and loading indicators, and passes
 * skip clicks and touches to a SplashVideoListener. computeHeight reads the size given to
 * setVideoSize, so setVideoSize must come before updateSize for the ratio to apply. mUiVisibility
 * records the last visibility passed to setUiVisibility, and reset returns the overlays to their
 * hidden state.
 */
package com.ss.android.ad;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

public class SplashVideoView {
    private Context mContext;

    private TextureView mTextureView;
    private TextView mJumpButton;
    private FrameLayout mIgnoreLayout;
    private ImageView mWifiLoadedView;
    private ImageView mLogoView;
    /**
     * Package-visible so SkipClickListener can show and spin it after a skip tap.
     */
    ImageView mSkipLoadingView;
    private View mLoadingView;

    private View mContainer;

    private int mContainerWidth; // 视频区域宽度
    private int mContainerHeight; //视频区域高度
    private int mVideoWidth; // 视频宽度
    private int mVideoHeight; // 视频高度

    private int mUiVisibility;

    /**
     * Nothing in this class assigns these two fields; they are only reported through
     * isSurfaceReady and getSurface.
     */
    boolean mSurfaceReady;
    Surface mSurface;

    public SplashVideoView(Context context, View container) {
        setUiVisibility(View.GONE);
        bindViews(container);
        mContainer = container;
        if (mContainer != null) {
            // mTouchListener is already set here, because field initializers run before the
            // constructor body.
            mContainer.setOnTouchListener(mTouchListener);
        }
        mContext = context;
    }

    public void setListener(SplashVideoListener listener) {
        mListener = listener;
    }

    /**
     * Null until setListener is called; notifyTouch and SkipClickListener check hasListener before
     * each callback.
     */
    SplashVideoListener mListener;

    private void bindViews(View view) {
        // With a null container no child views are bound, so reset, setViewsVisible and the
        // loading methods need a real container.
        if (view != null) {
            mTextureView = (TextureView) view.findViewById(R.id.video_texture);
            mJumpButton = (TextView) view.findViewById(R.id.ad_splash_jump_btn);
            mIgnoreLayout = (FrameLayout) view.findViewById(R.id.ad_splash_ignore);
            mWifiLoadedView = (ImageView) view.findViewById(R.id.ad_splash_has_wifi_loaded);
            mLogoView = (ImageView) view.findViewById(R.id.ad_splash_logo);
            mSkipLoadingView = (ImageView) view.findViewById(R.id.ad_splash_skip_loading);
            mLoadingView = view.findViewById(R.id.video_loading_progress);

            // ViewGroups skip their own drawing by default; clearing the flag lets this layout
            // draw itself.
            mIgnoreLayout.setWillNotDraw(false);

            mJumpButton.setOnClickListener(new SkipClickListener(this));
            mTextureView.setSurfaceTextureListener(new SurfaceListener(this));
        }
    }


    public boolean isSurfaceReady() {
        return mSurfaceReady;
    }

    public Surface getSurface() {
        return mSurface;
    }

    private View.OnTouchListener mTouchListener = new TouchListener(this);

    void notifyTouch(View view) {
        if (hasListener()) {
            mListener.onTouch(this, view);
        }
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    public void attachTo(ViewGroup group) {
        // A view can have only one parent, so the container is removed from its current parent
        // before it is added; calling attachTo again moves it to the new group.
        if (mContainer.getParent() != null) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        group.addView(mContainer);
        setUiVisibility(View.VISIBLE);
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        if (mContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            return (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        }
        return null;
    }

    public void updateSize(int widthLimit, int width) {
        // MATCH_PARENT is replaced by the screen width in pixels; any other width of zero or less
        // leaves the size unchanged.
        if (widthLimit == ViewGroup.LayoutParams.MATCH_PARENT) {
            widthLimit = mContext.getResources().getDisplayMetrics().widthPixels;
        }

        if (widthLimit > 0) {
            mContainerWidth = widthLimit;
            mContainerHeight = computeHeight(mContainerWidth);

            setContainerSize(mContainerWidth, mContainerHeight);
        }
    }

    public void setContainerSize(int width, int height){
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        // Only MATCH_PARENT, WRAP_CONTENT or a positive size is applied; zero or another negative
        // value keeps the current dimension, so a computed height of 0 leaves the height as it
        // was.
        if (width == ViewGroup.LayoutParams.MATCH_PARENT || width == ViewGroup.LayoutParams.WRAP_CONTENT || width > 0) {
            params.width = width;
        }
        if (height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT || height > 0) {
            params.height = height;
        }
        mContainer.setLayoutParams(params);
    }

    private int computeHeight(int width) {
        int result = 0;
        // Without a known video size the result stays 0.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int maxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.video_container_maxheight);
            int minHeight = mContext.getResources().getDimensionPixelSize(R.dimen.video_container_minheight);

            // Height follows the video's aspect ratio, then is clamped to the min and max
            // dimension resources. Example: a width of 1080 with a 1920x1080 video gives 1080 /
            // 1920 * 1080 = 607.5, truncated to 607 before clamping.
            result = (int) (width * 1.0f / mVideoWidth * mVideoHeight);
            if (result > maxHeight) {
                result = maxHeight;
            } else if (result < minHeight) {
                result = minHeight;
            }
        }

        return result;
    }

    public void setViewsVisible(boolean hasWifi, boolean showJump) {
        // The loading view is always hidden here; the other views are only ever made visible, so
        // hiding them again takes reset.
        mLoadingView.setVisibility(View.GONE);
        if (hasWifi) {
            mWifiLoadedView.setVisibility(View.VISIBLE);
            mLogoView.setVisibility(View.VISIBLE);
        }
        if (showJump) {
            mIgnoreLayout.setVisibility(View.VISIBLE);
            mJumpButton.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    public void setLayoutParams(FrameLayout.LayoutParams params) {
        mContainer.setLayoutParams(params);
    }

    public void setTextureVisibility(int visibility) {
        // The container is made visible whatever value is passed, and mUiVisibility is not
        // updated.
        mContainer.setVisibility(View.VISIBLE);
        if (mTextureView != null) {
            mTextureView.setVisibility(visibility);
        }
    }

    public void setUiVisibility(int visibility) {
        mUiVisibility = visibility;
        UIUtils.setViewVisibility(mContainer, visibility);
    }

    public int getUiVisibility() {
        return mUiVisibility;
    }

    public boolean hasListener() {
        return mListener != null;
    }

    public void reset() {
        setUiVisibility(View.GONE);
        // The jump button and the spinner go to INVISIBLE and keep their space; the other views go
        // to GONE.
        mJumpButton.setVisibility(View.INVISIBLE);
        mIgnoreLayout.setVisibility(View.GONE);
        mWifiLoadedView.setVisibility(View.GONE);
        mLogoView.setVisibility(View.GONE);
        mSkipLoadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Callbacks to the splash host; within this file and SkipClickListener only onSkip and onTouch
     * are invoked.
     */
    interface SplashVideoListener {
        void onSkip();

        void onReady(SplashVideoView splashVideoView);

        void onSurfaceAvailable(SplashVideoView splashVideoView, SurfaceTexture surface);

        void onTouch(SplashVideoView splashVideoView, View v);
    }
}
