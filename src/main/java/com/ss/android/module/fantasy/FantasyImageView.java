/*
 * Adapts the app's AsyncImageView to the SDK's ImageWidget interface, so SDK code can set a url, a
 * placeholder and circular rounding on a host image view.
 */
package com.ss.android.module.fantasy;

import android.content.Context;

import com.facebook.drawee.generic.RoundingParams;
import com.alvabex.feature.fantasy.sdk.ImageWidget;
import com.ss.android.image.AsyncImageView;

public class FantasyImageView extends AsyncImageView implements ImageWidget {
    public FantasyImageView(Context context) {
        super(context);
    }

    @Override
    public void setPlaceHolderImage(int holderImgRes) {
        super.setPlaceHolderImage(holderImgRes);
    }

    @Override
    public void setRoundAsCircle(final boolean roundAsCircle) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // A fresh RoundingParams replaces whatever rounding the hierarchy had before, so only the
        // circle flag remains set.
        RoundingParams params = new RoundingParams();
        params.setRoundAsCircle(roundAsCircle);
        getHierarchy().setRoundingParams(params);
    }

    @Override
    public void setUrl(String src) {
        super.setUrl(src);
    }
}
