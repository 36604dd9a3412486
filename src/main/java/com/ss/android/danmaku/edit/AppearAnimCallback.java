/*
 * Lottie callback that stores the composition parsed from the raw appear JSON on the bar view it
 * reaches through the loader thread.
 */
package com.ss.android.danmaku.edit;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

class AppearAnimCallback implements OnCompositionLoadedListener {

    final AnimAssetLoader loader;

    AppearAnimCallback(AnimAssetLoader animAssetLoader) {
        this.loader = animAssetLoader;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        this.loader.barView.appearComposition = composition;
    }
}
