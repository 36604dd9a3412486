package com.alvabex.feature.detail.ad.download;

import android.content.Context;

import com.ss.android.article.base.feature.model.AppAdv18;

/**
 * The detail-page card of an app ad that comes with a video: picture, title, source and download
 * button like the small-picture card.
 */
public class PlayableAdView extends SmallPicAdView {

    public PlayableAdView(Context context) {
        super(context);
    }

    public void bindAppAd(AppAdv18 ad) {
        bindAd(ad);
    }
}
