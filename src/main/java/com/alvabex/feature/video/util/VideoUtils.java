/*
 * Small helpers for the video player: converting controller style flags to media layout flags,
 * checking whether a context is the follow tab of the main activity, and choosing the position, in
 * milliseconds, at which playback starts for an article.
 */
package com.alvabex.feature.video.util;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.video.helper.LruCache2;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;

import java.util.EnumSet;

public class VideoUtils {

    public static EnumSet<IMediaLayout.CtrlFlag> toCtrlFlags(EnumSet<IXGVideoController.VideoControllerStyle> flags) {
        EnumSet<IMediaLayout.CtrlFlag> copy = null;
        if (flags == null) {
            return null;
        }
        // Only the five styles below have counterparts; any other style is dropped, and an empty
        // input gives an empty set.
        copy = EnumSet.noneOf(IMediaLayout.CtrlFlag.class);

        if (flags.contains(IXGVideoController.VideoControllerStyle.Style_alwaysShowBackBtn)) {
            copy.add(IMediaLayout.CtrlFlag.alwaysShowBackBtn);
        }
        if (flags.contains(IXGVideoController.VideoControllerStyle.Style_alwaysShowMediaView)) {
            copy.add(IMediaLayout.CtrlFlag.alwaysShowMediaView);
        }
        if (flags.contains(IXGVideoController.VideoControllerStyle.Style_fixedSize)) {
            copy.add(IMediaLayout.CtrlFlag.fixedSize);
        }
        if (flags.contains(IXGVideoController.VideoControllerStyle.Style_hideBackBtn)) {
            copy.add(IMediaLayout.CtrlFlag.hideBackBtn);
        }
        if (flags.contains(IXGVideoController.VideoControllerStyle.Style_hideCloseBtn)) {
            copy.add(IMediaLayout.CtrlFlag.hideCloseBtn);
        }
        return copy;
    }


    /**
     * 是否tab关注
     */
    public static boolean isTabFollowContext(Context context) {
        // True only when the context is the main activity and its current tab id is tab_follow.
        return context != null && context instanceof ArticleMainActivity && "tab_follow".equals(((ArticleMainActivity) context).getCurrentTabId());
    }


    /**
     * 是否从推荐理由的Enrtry过来
     * 使用RecommendReason处理最后播放进度
     */
    public static boolean shouldUseLastDuration(Article article) {
        // True only when the article exists, has a non-empty recommend reason and has its
        // mUseLastDuration flag set.
        return article != null
                && article != null && !StringUtils.isEmpty(article.mRecommendReason)
                && article.mUseLastDuration;
    }

    /**
     * 播放开始Time(单位：毫秒)
     *
     * @return 毫秒
     */
    public static long getPlayStartTime(Article article, String mediaName, long playStartotn) {
        long result = playStartotn;
        // Stored progress is in seconds and is turned into milliseconds; progress at or beyond the
        // duration restarts from 0, so 30 of 120 gives 30000 while 120 of 120 gives 0.
        if (VideoUtils.shouldUseLastDuration(article)) {
            // 返回秒
            result = article.mLastPlayDuration >= article.mVideoDuration ? 0 : article.mLastPlayDuration;
            // 转换为毫秒
            result *= 1000;
        } else {
            Long lastPosition = LruCache2.getLong(mediaName);
            // The cached position for mediaName applies only when the caller passed no positive
            // start: a start of 8000 is kept even if the cache holds 5000, while a start of 0
            // becomes 5000.
            if (null != lastPosition && playStartotn <= 0) {
                result = lastPosition;
            }
        }
        return result;
    }





}
