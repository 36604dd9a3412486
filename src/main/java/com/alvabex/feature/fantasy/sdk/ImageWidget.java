package com.alvabex.feature.fantasy.sdk;

import android.view.View;
import android.widget.ImageView;

/**
 * Image view made by the host through FantasyHost.createImageView, so image loading is left to
 * the host.
 */
public interface ImageWidget {
    void setUrl(String url);

    void setImageResource(int res);

    void setOnClickListener(View.OnClickListener listener);

    void setScaleType(ImageView.ScaleType scaleType);

    void setPlaceHolderImage(int res);

    void setRoundAsCircle(boolean roundAsCircle);

    int getVisibility();

    void setVisibility(int visibility);
}
