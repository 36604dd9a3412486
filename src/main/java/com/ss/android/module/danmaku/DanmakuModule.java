/*
 * Declares the danmaku service, registered under the name "danmaku" through @ModuleService. It
 * covers looking up, querying and updating an article's danmaku, creating players from a
 * DanmakuViewProvider, and attaching, binding, labelling and showing danmaku views.
 */
package com.ss.android.module.danmaku;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.module.container.annotation.ModuleService;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.ResultCallback;

import java.util.List;

@ModuleService(name = "danmaku")
public interface DanmakuModule {

    void updateDanmaku(Danmaku d, boolean isDigg, long groupId, long itemId);

    DanmakuPlayer createPlayer(DanmakuViewProvider provider);

    boolean hasDanmaku(Article article);

    /**
     * Returns nothing, so the list reaches the caller only through the callback.
     */
    void queryDanmaku(long groupId, long itemId, ResultCallback<List<Danmaku>> callback);

    void detachView(View view);

    boolean showDanmakuView(DanmakuViewProvider providers, Article article, ViewGroup parent, boolean isFullScreen, ViewGroup.LayoutParams layoutParams);

    boolean isDanmakuAllowed(Article article);

    void attachTo(ViewGroup parent);

    boolean isViewAttached(View parent);

    void bindState(View view, DanmakuActionState state);

    void setViewText(View view, String text);

    void setViewVisible(View view, boolean visible);

}
