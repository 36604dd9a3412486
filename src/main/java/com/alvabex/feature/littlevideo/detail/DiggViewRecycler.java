/*
 * Takes a finished digg view out of its layout, first keeping it in the layout's recycled pool
 * while that pool holds fewer than three views.
 */
package com.alvabex.feature.littlevideo.detail;

class DiggViewRecycler implements Runnable {
    final DiggAnimationListener animationListener;

    DiggViewRecycler(DiggAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        // Example: with three views already pooled, the view is only removed, not kept.
        if (this.animationListener.layout.recycledViews.size() < 3) {
            this.animationListener.layout.recycledViews.offer(this.animationListener.view);
        }

        this.animationListener.view.clearAnimation();
        this.animationListener.layout.removeView(this.animationListener.view);
    }
}
