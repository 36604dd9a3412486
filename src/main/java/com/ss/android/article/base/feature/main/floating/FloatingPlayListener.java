/*
 * Callbacks for the floating video window's start, close, pause, resume, player state and article
 * clicks; FloatingVideoPresenter both implements it and forwards each call to another
 * implementation.
 */
package com.ss.android.article.base.feature.main.floating;

import com.ss.android.article.base.feature.model.Article;

/**
 * 悬浮播放的监听接口
 */
public interface FloatingPlayListener {

    
    void onFloatingStart(int position);

    
    void onFloatingClose(int type);

    
    void onArticleClick(Article article);

    
    void onFloatingStateChanged(int playerstate);

    
    void onFloatingPause();

    
    void onFloatingResume();
}
