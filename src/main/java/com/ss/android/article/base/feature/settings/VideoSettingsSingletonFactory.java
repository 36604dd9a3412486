/*
 * Builds the video settings manager for the lazy singleton holder; each create call constructs a
 * new instance.
 */
package com.ss.android.article.base.feature.settings;

import com.bytedance.article.common.util.LazySingleton;

final class VideoSettingsSingletonFactory extends LazySingleton<VideoSettingsManager> {
    @Override
    protected VideoSettingsManager create(Object... params) {

        return new VideoSettingsManager();
    }
}
