/*
 * Lottie callback that stores the composition parsed from prepareAsset's version of the appear
 * JSON as the bar view's alternate appear composition.
 */
package com.ss.android.danmaku.edit;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

class AppearJsonCallback implements OnCompositionLoadedListener {

    final AnimAssetLoader loader;

    AppearJsonCallback(AnimAssetLoader animAssetLoader) {
        this.loader = animAssetLoader;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        this.loader.barView.appearCompositionAlt = composition;
    }
}
