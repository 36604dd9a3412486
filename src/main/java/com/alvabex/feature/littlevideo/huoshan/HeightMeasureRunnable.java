/*
 * When run, stores the height of the owning fragment's RecyclerView in the static
 * HuoshanViewFactory.UNSET_TYPE. Before the view is laid out that height is 0.
 */
package com.alvabex.feature.littlevideo.huoshan;

class HeightMeasureRunnable implements Runnable {
    final BaseHuoshanFragment owner;

    HeightMeasureRunnable(BaseHuoshanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HuoshanViewFactory.UNSET_TYPE = owner.recyclerView.getHeight();
    }
}
