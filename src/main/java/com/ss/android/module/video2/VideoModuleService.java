/*
 * Declares what the module registered as "little_video" in ModuleContainer provides. This covers
 * feature availability, launch intents, attaching and removing the video Fragment, tab visibility
 * and lookup, opening and drawing category lists, and pushing list updates to a registered
 * callback. Implementations supply every abstract method. The two default methods forward to
 * createLaunchIntent and openVideoCategory with unchanged arguments, so overriding those targets
 * also changes what the aliases do.
 */
package com.ss.android.module.video2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.util.ResultCallback;

import java.util.List;

/**
 * 小视频模块服务接口。
 */
@ModuleContainer.Module(name = "little_video")
public interface VideoModuleService {

    /**
     * @return 小视频功能是否可用
     */
    boolean isVideoEnabled();

    /**
     * 携带参数创建启动用的Intent
     * @param context context
     * @param extras 参数
     * @return 启动Activity的Intent
     */
    Intent createLaunchIntent(Context context, Bundle extras);

    /**
     * 挂载视频Fragment。
     */
    void attachVideoFragment(Fragment fragment);

    /**
     * 在指定位置挂载视频Fragment。
     * @param index 视频Fragment的插入位置
     */
    void attachVideoFragmentAt(Fragment fragment, int index);

    /**
     * 移除视频Fragment。
     * @param fragment VideoFragment
     */
    void detachVideoFragment(Fragment fragment);


    /**
     * 设置视频Tab是否可见
     */
    void setVideoTabVisible(ViewGroup tabRoot, boolean visible);

    /**
     * 获取视频Tab
     */
    VideoTab getVideoTab(String tabId);

    /**
     * 打开视频列表
     */
    void openVideoCategory(Context context, List<CellRef> data, int index, String listId);

    /**
     * 创建列表中展示的View
     *
     * @param parent      父控件
     * @param convertView 复用View
     */
    View createCategoryView(ViewGroup parent, View convertView, int position, String categoryId);

    /**
     * 注册小视频数据监听
     */
    void registerVideoListener(ResultCallback<String> videoListener);

    /**
     * 通知小视频模块更新数据
     */
    void updateVideoList(String id, List<CellRef> data, boolean isLoadMore, boolean isReplace);

    /** Same as createLaunchIntent. */
    default Intent createVideoDetailIntent(Context context, Bundle extras) {
        // An implementation can still override this alias on its own, after which the two methods
        // may no longer return the same intent.
        return createLaunchIntent(context, extras);
    }

    /** Same as openVideoCategory. */
    default void openVideoList(Context context, List<CellRef> data, int index, String listId) {
        openVideoCategory(context, data, index, listId);
    }
}
