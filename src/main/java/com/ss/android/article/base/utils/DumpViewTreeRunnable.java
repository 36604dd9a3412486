/*
 * Logs, between start and end banner lines, the chain from one view up through its parents with
 * decreasing depth numbers, naming views by id through the application context's resources.
 */
package com.ss.android.article.base.utils;

import android.content.res.Resources;
import android.view.View;

import com.bytedance.common.utility.Logger;

final class DumpViewTreeRunnable implements Runnable {

    final View view;
    final int depth;

    DumpViewTreeRunnable(View view, int depth) {
        this.view = view;
        this.depth = depth;
    }

    @Override public void run() {
        Logger.d("ViewDepthUtils", "=========================ViewDepthUtils.dumpViewTree, start=========================");
        // Relies on ViewDepthUtils.appContext being non-null; a null context would throw here.
        Resources resources = ViewDepthUtils.appContext.getResources();
        ViewDepthUtils.logViewTree(view, resources, depth);
        Logger.d("ViewDepthUtils", "=========================ViewDepthUtils:dumpViewTree, end  =========================");
    }
}
