/*
 * Works through a list of splash ads in the background. For each ad that canPreload allows, it
 * downloads the ad's media through the owning SplashManager. The ids of ads whose media was cached
 * go into the owner's shared preloadIds set, and the owner saves its state at the end. Image ads
 * (adType 0) are fetched on any network that canPreload accepts, but off Wi-Fi the loop stops
 * after the first cached one. Other ad types are fetched only on Wi-Fi.
 */
package com.ss.android.ad;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.ad.model.SplashAd;

import java.util.HashSet;
import java.util.List;

class AdCacheTask extends SplashManager.AdWorkerThread {
     final List mAds;
     final SplashManager mOwner;

     AdCacheTask(SplashManager thread, List list) {
        mOwner = thread;
        mAds = list;
    }

    public void execute() {
        int count = 0;
        // preloadIds is created lazily on the owner, so ids added by earlier runs stay in the set.
        if (mOwner.preloadIds == null) {
            mOwner.preloadIds = new HashSet<>();
        }
        for (SplashAd element : (List<SplashAd>)mAds) {
            // The network type is read again for each ad, so leaving Wi-Fi partway through takes
            // effect from the next ad.
            NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(mOwner.appContext);
            boolean allowNetworkType = type == NetworkUtils.NetworkType.WIFI;

            // Ads that may not be preloaded still get their info attached, but nothing is
            // downloaded for them.
            if (!element.canPreload(type)) {
                mOwner.attachImageInfo(element.adType, element.videoInfo);
                continue;
            }

            if (element.adType == 0) {
                boolean cached = mOwner.downloadImage(element.imageInfo);
                if (cached) {
                    mOwner.preloadIds.add(element.mId);
                }
                if (allowNetworkType && element.childAds != null && !element.childAds.isEmpty()) {
                    for (SplashAd e : element.childAds) {
                        if (e == null || !e.isValid()) {
                            continue;
                        }

                        if (mOwner.downloadImage(e.imageInfo)) {
                            mOwner.preloadIds.add(element.mId);
                        }
                    }
                }

                if (cached) {
                    ++count;
                }

                // Example: off Wi-Fi with image ads A and B, if A's image is cached then count
                // becomes 1 and the loop breaks before B.
                if (!allowNetworkType && count > 0) {
                    break;
                }
            } else {
                // The first non-image ad seen off Wi-Fi ends the whole loop, not just this ad.
                if (!allowNetworkType) {
                    break;
                }
                boolean cached = mOwner.downloadAdImages(element);
                if (cached) {
                    mOwner.preloadIds.add(element.mId);
                    ++count;
                }
            }
        }

        // Runs after the loop, whether the loop finished or broke early.
        mOwner.saveState();
    }
}
