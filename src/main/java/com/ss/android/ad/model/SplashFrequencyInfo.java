/*
 * Counts splash ad impressions: a running total, a per-ad show count kept as a list of small
 * records, and the time of the last recorded show. It is Serializable and prints the per-ad list
 * as JSON via Gson.
 */
package com.ss.android.ad.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SplashFrequencyInfo implements Serializable {
    public int         mTotalSplashAdShowCountPerDay;
    private long       mLastShowSplashAdTime    = -1;
    private List<SplashAd> mSplashList = new ArrayList<>();

    /**
     * The total rises even when the list is null, and in that case the time is not updated. A
     * known id gets one more show, an unseen id starts at 1.
     */
    public void addSplashAd(long mAdID, long time) {
        mTotalSplashAdShowCountPerDay++;
        if(mSplashList == null) {
            return;
        }
        boolean isShowBefore = false;
        for(SplashAd item : mSplashList) {
            if(item != null && item.adId == mAdID) {
                item.showCount++;
                isShowBefore = true;
            }
        }
        if(!isShowBefore) {
            mSplashList.add(new SplashAd(mAdID));
        }
        mLastShowSplashAdTime = time;
    }

    public long getLastShowSplashAdTime() {
        return mLastShowSplashAdTime;
    }

    /**
     * Returns the first matching record's count, or 0 for an unseen id or a null list.
     */
    public long getSplashAdShowCount(long adId) {
        if(mSplashList == null) {
            return 0;
        }
        for(SplashAd item : mSplashList) {
            if(item != null && item.adId == adId) {
                return item.showCount;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return "SplashFrequencyInfo: " + new Gson().toJson(mSplashList);
    }

    private class SplashAd implements Serializable {
        long adId;
        int showCount;
        SplashAd(long id) {
            adId = id;
            showCount = 1;
        }
    }
}
