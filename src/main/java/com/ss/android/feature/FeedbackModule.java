package com.ss.android.feature;

import android.content.Context;
import android.content.Intent;

import com.bytedance.module.container.ModuleContainer;

/**
 * Registered with ModuleContainer under the name "feedback".
 */
@ModuleContainer.Module(name="feedback")
public interface FeedbackModule {
    /**
     * 获取反馈页面的意图。
     * @param context Context。
     * @return 反馈页面意图。
     */
    Intent getFeedbackIntent(Context context);

    /**
     * 获取反馈的生命周期回调。
     * @param context Context。
     * @return 反馈的生命周期回调。
     */
    ActivityLifecycleCallback getFeedbackCallback(Context context);
}
