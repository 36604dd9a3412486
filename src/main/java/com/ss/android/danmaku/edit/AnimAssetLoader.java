/*
 * Runs on a background thread that reads the appear, like and dislike animation JSON assets into
 * fields on the bar view. When the appear JSON is non-empty, it starts two Lottie parses: one of
 * the raw JSON and one of prepareAsset's result. Their callbacks store the two compositions on the
 * view.
 */
package com.ss.android.danmaku.edit;

import com.airbnb.lottie.LottieComposition;
import com.ss.android.common.util.json.EventParamsBuilder;

class AnimAssetLoader extends Thread {
    final DanmakuBarView barView;

    AnimAssetLoader(DanmakuBarView danmakuBarView, String name) {
        super(name);
        this.barView = danmakuBarView;
    }

    @Override
    public void run() {
        this.barView.appearJson = this.barView.loadAsset("anm/appear_bottom_center.json");
        if (!EventParamsBuilder.isEmpty(this.barView.appearJson)) {
            LottieComposition.Factory.fromJson(this.barView.getResources(), this.barView.appearJson, new AppearAnimCallback(this));
            LottieComposition.Factory.fromJson(this.barView.getResources(), this.barView.prepareAsset(this.barView.appearJson), new AppearJsonCallback(this));
        }
        // The like and dislike JSON are only loaded here, not parsed. The tap handler reads them
        // from these fields later.
        this.barView.likeJson = this.barView.loadAsset("anm/like_top_left.json");
        this.barView.dislikeJson = this.barView.loadAsset("anm/dislike_top_right.json");
    }
}
