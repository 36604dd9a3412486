/*
 * Contract between a video detail page and its helpers. It takes messages and comment dialog
 * events, and it reports article eligibility, read percentage, stay time, category, float dialog
 * height and whether progress may be recorded for an article.
 */
package com.alvabex.feature.detail;

import com.bytedance.common.utility.collection.MessageHandler;
import com.alvabex.feature.detail.view.CommentDialog;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.video.api.VideoListener;

public interface DetailView extends MessageHandler.MessageCallback, CommentDialog.CommentListener {

    /**
     * 检查文章是否适合展示视频详情
     */
    boolean isArticleEligible(Article targetArticle);

    /**
     * 设置视频播放监听
     */
    void setVideoListener(VideoListener videoListener);

    /**
     * 获取阅读进度百分比
     */
    int getReadPct();

    /**
     * 获取停留时间
     */
    long getStayTime();

    /**
     * 获取分类名称
     */
    String getCategoryName();

    /**
     * 是否能记录进度条
     */
    boolean canRecordProgress(Article article, int groupFlags, long adRitId);

    /**
     * 获取浮层对话框高度
     */
    int getFloatDialogHeight();
}
