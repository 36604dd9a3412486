/*
 * Computes a view tree's maximum depth in the background from the request's weakly held view. Back
 * on the main thread it reports the depth through a toast, if the request asks for one, and a
 * debug log line, flagging depths above 19 as risking StackOverflowError.
 */
package com.ss.android.article.base.utils;

import android.os.AsyncTask;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;

class DepthCheckTask extends AsyncTask<Void, Void, Integer> {

    final DepthCheckRunnable request;

    DepthCheckTask(DepthCheckRunnable request) {
        super();
        this.request = request;
    }

    @Override protected Integer doInBackground(Void... params) {
        return computeDepth(params);
    }

    @Override protected void onPostExecute(Integer integer) {
        reportDepth(integer);
    }

    protected Integer computeDepth(Void... voids) {
        View v = (View) request.viewRef.get();
        // 从1开始计算，从顶层开始计算
        return v != null ? ViewDepthUtils.computeViewDepth(v, 1) : -1;
    }

    protected void reportDepth(Integer integer) {
        super.onPostExecute(integer);
        // Nothing is reported without the application context or for a negative depth.
        if (ViewDepthUtils.appContext != null && integer >= 0) {
            // notify and dump depth
            if (integer > 19) {
                String message =
                        request.activityName + ", View depth: " + integer + ", May cause StackOverflowError!!!";
                if (request.showToast) {
                    UIUtils.showToast(ViewDepthUtils.appContext, message);
                }
                Logger.d("ViewDepthUtils", message);
            } else {
                String message = request.activityName + ", View depth: " + integer;
                if (request.showToast) {
                    UIUtils.showToast(ViewDepthUtils.appContext, message);
                }
                Logger.d("ViewDepthUtils", message);
            }
        }
    }
}
