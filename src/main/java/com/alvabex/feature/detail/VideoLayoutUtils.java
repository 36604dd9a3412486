/*
 * Static helpers for video detail layout. A network gate calls exactly one of two callbacks.
 * bindVideoLayout attaches and sizes a media layout, takes its height from getVideoProportion when
 * that is allowed, and picks a cover image. fitLayoutHeight forces a fixed height on a
 * controller's layout. isNarrowRatio tests a width and height pair against a fixed ratio bound.
 */
package com.alvabex.feature.detail;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.detail.VideoStyleConfig;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;

/**
 * 视频布局工具类
 */
public final class VideoLayoutUtils {

    /**
     * 网络检查回调接口
     */
    public interface NetworkCallback {
        /**
         * For non-null inputs, runIfNetworkAvailable calls exactly one of these two methods per
         * call.
         */
        void onNetworkUnavailable();
        void onNetworkAvailable();
    }

    /**
     * 检查网络状态并执行回调
     * 
     * @param appContext 应用上下文
     * @param groupId 文章组ID
     * @param itemId 文章项ID
     * @param callback 网络检查回调
     */
    public static void runIfNetworkAvailable(Context appContext, long groupId, long itemId, NetworkCallback callback) {
        // A null callback or context returns without calling either method.
        if (callback == null || appContext == null) {
            return;
        }

        if (!LoginHelper.isNetworkAvailable()) {
            callback.onNetworkUnavailable();
            return;
        }

        callback.onNetworkAvailable();
    }

    /**
     * 绑定视频布局参数
     * 
     * @param videoLayout 视频布局
     * @param article 文章对象
     * @param container 容器视图组
     * @param width 宽度
     * @param height 高度
     * @param useAspectRatio 是否使用宽高比
     * @param preserveAspectRatio 是否保持宽高比
     */
    public static void bindVideoLayout(IMediaLayout videoLayout, Article article, ViewGroup container, 
                               int width, int height, boolean useAspectRatio, boolean preserveAspectRatio) {
        // Zero or negative sizes return before anything is attached or resized.
        if (article == null || videoLayout == null || container == null || 
            width <= 0 || height <= 0) {
            return;
        }

        // 确保视频布局已添加到容器中
        View videoView = videoLayout.getLayoutView();
        // The layout is attached only when its view's parent differs, so repeat calls do not
        // attach it again. A null view skips the attach.
        if (videoView != null && videoView.getParent() != container) {
            videoLayout.attachTo(container);
        }

        // 设置视频布局尺寸
        if (videoLayout.getLayoutHeight() <= 0 || !preserveAspectRatio) {
            // Reached when the layout has no height yet or preserveAspectRatio is false, so
            // preserving keeps an existing height. The first value is true only when the
            // proportion is above 0, so the division is safe. Example: width 1080 with a
            // proportion of 1.5 gives height 720. Otherwise the given height is kept.
            if (useAspectRatio) {
                Pair<Boolean, Double> ratioInfo = getVideoProportion(article);
                if (ratioInfo.first) {
                    height = (int) (width / ratioInfo.second);
                }
            }

            videoLayout.setLayoutSize(width, height);
        }

        // 设置封面图片
        ImageInfo coverImage = null;
        // The cover is chosen in the order large, video, middle. With none of these, the existing
        // cover is left unchanged.
        if (article.mLargeImage != null) {
            coverImage = article.mLargeImage;
        } else if (article.mVideoImageInfo != null) {
            coverImage = article.mVideoImageInfo;
        } else if (article.mMiddleImage != null) {
            coverImage = article.mMiddleImage;
        }

        if (coverImage != null) {
            videoLayout.setCoverImage(coverImage);
        }
    }

    /**
     * 适配视频布局高度
     * 
     * @param videoController 视频控制器
     * @param height 目标高度
     * @return 是否成功调整
     */
    public static boolean fitLayoutHeight(IXGVideoController videoController, int height) {
        if (videoController == null) {
            return false;
        }

        IMediaLayout videoLayout = videoController.getMediaLayout();
        if (videoLayout == null) {
            return false;
        }

        // The layout is resized only when the height differs, so per-frame calls with the same
        // value do no work. The method returns true whenever a layout exists.
        if (videoLayout.getLayoutHeight() != height) {
            videoLayout.setLayoutSize(-1, height);
            videoLayout.setFixedHeight(true);
        }

        return true;
    }

    /**
     * 取 Article 视频宽高比，并判断是否支持按宽高比调整
     *
     * @param article 文章
     * @return 前者代表是否支持，后者代表宽高比，即：宽/高
     */
    public static Pair<Boolean, Double> getVideoProportion(Article article) {
        if (article == null)
            return new Pair<>(false, 0.0);
        // The flag requires a proportion above 0, the flexible-proportion setting on and the new
        // video style off. The proportion itself is returned either way, and a null article gives
        // (false, 0.0).
        double videoProportion = FeedCellUtils.getVideoProportion(article, false);
        boolean isJoinABTest = videoProportion > 0 && AppData.getInstance().isVideoDetailFlexibleProportionEnabled() && !VideoStyleConfig.isNewVideoStyle();
        if (Logger.debug()) {
            Logger.d("Detail", "getVideoProportionInfo: supportZoom = " + isJoinABTest + ", videoProportion = " + videoProportion);
        }
        return Pair.create(isJoinABTest, videoProportion);
    }

    /**
     * 宽高比判定
     * @param width 视频宽度
     * @param height 视频高度
     * @return 是否是窄高比
     */
    public static boolean isNarrowRatio(int width, int height) {
        double videoProportion;
        // A non-positive side gives 0, which is never narrow. Example: 720x1280 gives 0.5625 and
        // is narrow. 1280x720 equals the bound, which is not strictly less, so it is not narrow.
        if (height <= 0 || width <= 0) {
            videoProportion = 0.0D;
        } else {
            videoProportion = (double) width / (double) height;
        }

        return videoProportion > 0 && videoProportion < 1.7777777777777777D;
    }
}
