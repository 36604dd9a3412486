/*
 * Wraps the image view supplied by the host SDK in a FrameLayout, fills the frame with it, and
 * forwards the ImageWidget calls to it. If FantasySdk has no host, or the host returns a widget
 * that is not an ImageView, nothing is added. In that case every call does nothing and the wrapper
 * stays an empty frame.
 */
package com.alvabex.feature.fantasy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvabex.feature.fantasy.sdk.FantasyHost;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.sdk.ImageWidget;

public class FantasyImageWrapperView extends FrameLayout implements ImageWidget {
    
    /**
     * Non-null only when the host's widget is an ImageView, and in that case it is also this
     * layout's child view.
     */
    private ImageWidget imageView;
    private String url;
    
    public FantasyImageWrapperView(Context context) {
        super(context);
        initImageView(context);
    }
    
    public FantasyImageWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initImageView(context);
    }
    
    public FantasyImageWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImageView(context);
    }
    
    private void initImageView(Context context) {
        FantasyHost host = FantasySdk.getHost();
        ImageWidget iw = host == null ? null : host.createImageView(context);
        // The instanceof check is needed because addView takes a View. A null widget fails the
        // check too.
        if (iw instanceof ImageView) {
            imageView = iw;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.addView((ImageView) iw, lp);
        }
    }
    
    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }
    
    @Override
    public void setImageResource(int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }
    
    @Override
    public void setPlaceHolderImage(int resId) {
        if (imageView != null) {
            imageView.setPlaceHolderImage(resId);
        }
    }
    
    @Override
    public void setRoundAsCircle(boolean flag) {
        if (imageView != null) {
            imageView.setRoundAsCircle(flag);
        }
    }

    @Override
    public void setUrl(String url) {
        // TextUtils.equals handles null, so setting null twice also skips. A repeated URL is not
        // forwarded again, which avoids a reload. The URL is recorded even without an inner view,
        // so a later call with the same URL still forwards nothing.
        if (!TextUtils.equals(url, this.url)) {
            this.url = url;
            if (imageView != null) {
                imageView.setUrl(url);
            }
        }
    }
    
    
}
