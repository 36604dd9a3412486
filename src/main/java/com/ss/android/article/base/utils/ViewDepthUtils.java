/*
 * Runs debug-only checks of how deeply an activity's view tree nests. dumpViewTreeDelayed posts a
 * DepthCheckRunnable on the decor view, which runs a DepthCheckTask that calls computeViewDepth in
 * the background. Any leaf deeper than 19 posts a DumpViewTreeRunnable that calls logViewTree to
 * log its ancestor chain. appContext is shared with those classes for toasts and resource lookups.
 */
package com.ss.android.article.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.BaseApplication;

import java.lang.ref.WeakReference;

/**
 * View深度检测，避免视图树过深导致StackOverflowError的情况。
 */
public class ViewDepthUtils {

    /**
     * When false, dumpViewTreeDelayed and logViewTree do nothing.
     */
    public final static boolean DEBUG = Logger.debug();

    /**
     * Read once when the class loads; the check and dump classes read it from here.
     */
    final static Context appContext = BaseApplication.getAppContext();

    /**
     * 延迟1000ms后检测activity的view深度
     * @param activity  需要检测的activity
     * @param showToast debug模式下，是否显示toast日志
     */
    public static void dumpViewTreeDelayed(Activity activity, boolean showToast) {
        if (DEBUG && activity != null && !activity.isFinishing()) {
            // 异步任务，以不阻塞主线程
            View view = activity.getWindow().getDecorView();
            WeakReference viewWeakRef = new WeakReference<>(view);
            // 当前activity等待判断的标识
            String name = activity.getClass().getSimpleName();
            DepthCheckRunnable request = new DepthCheckRunnable(viewWeakRef, name, showToast);
            // Posting on the decor view runs the request on the main thread.
            view.postDelayed(request, 1000);
        }
    }

    /**
     * 计算view的深度
     * @param view 需要计算的view对象
     * @param level 当前开始的level值
     * @return view 从当前展开的层数
     */
    static int computeViewDepth(View view, int level) {

        // is view group, do recursive
        // 如果不是一个ViewGroup，说明这个View只作为一个层次存在，递归直接停止
        // 如果是一个viewGroup，对所有子View进行递归计算，取最大的值
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int depth = level;
            /** 保证初始值从当前level值开始 **/
            for (int i = 0; i < parent.getChildCount(); i++) {
                // Each child is one level lower and depth keeps the maximum, so decor (1) holding
                // a layout (2) holding a text view (3) returns 3, while an empty group returns its
                // own level.
                depth = Math.max(computeViewDepth(parent.getChildAt(i), level + 1), depth);
            }
            level = depth;
        } else if (level > 19) { // normal view, if depth greater than 19
            // 对于一般的view的深度，如果大于19，在View的main线程当中打印视图树
            view.post(new DumpViewTreeRunnable(view, level));
        }

        return level;
    }

    static void logViewTree(View view, Resources resources, int viewDepth) {
        if (DEBUG && view != null && resources != null) {
            // 返回parent，继续向上递归
            int id = view.getId(); // no id -> -1
            Object label = view.getClass();
            // Only positive ids are looked up; otherwise the label stays the view's class.
            if (id > 0) {
                try {
                    label = "id " + resources.getResourceEntryName(id);
                } catch (Resources.NotFoundException e) {
                    // id not defined in resources, log by class
                }
            }
            Logger.d("ViewDepthUtils", "ViewTree[depth:" + viewDepth + "]:" + label);
            // recursive log parents
            ViewParent parent = view.getParent();
            // 是view的话，继续递归
            if (parent instanceof View) {
                // Recursion stops at the first parent that is not a View, the top of the
                // hierarchy.
                logViewTree((View) parent, resources, viewDepth - 1);
            }
        }
    }

}
