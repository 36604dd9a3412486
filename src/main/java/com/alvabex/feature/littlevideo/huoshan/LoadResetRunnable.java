/*
 * Clears the fragment's in-flight request flag before calling loadData, so the load starts as a
 * fresh request.
 */
package com.alvabex.feature.littlevideo.huoshan;

class LoadResetRunnable implements Runnable {
    final ArticleHuoshanFragment fragment;

    LoadResetRunnable(ArticleHuoshanFragment fragmentVar) {
        this.fragment = fragmentVar;
    }

    @Override
    public void run() {
        this.fragment.isRequesting = false;
        this.fragment.loadData();
    }
}
