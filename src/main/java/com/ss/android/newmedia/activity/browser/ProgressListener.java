/*
 * How a page reports load progress to its host, and how it asks whether the progress bar is
 * showing.
 */
package com.ss.android.newmedia.activity.browser;

public interface ProgressListener {
    void setLoadProgress(int progress);

    void hideProgress();
    
    boolean isProgressShown();
}
