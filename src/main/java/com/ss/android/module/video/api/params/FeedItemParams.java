/*
 * Fluent holder of the values for playing a feed item: the cell, cover view, size and controller
 * state. Each setter returns this so calls chain, and the article is taken from the cell rather
 * than set directly.
 */
package com.ss.android.module.video.api.params;

import android.view.View;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.module.video.api.IXGVideoController;

/**
 * Normal params to #playFeedItem.
 */

public class FeedItemParams {
    private CellRef cellRef;
    private View coverView;
    private int width;
    private int height;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or write it
     * without the accessors.
     */
    IXGVideoController.ControllerState controlState;
    private Article article;

    public CellRef getCellRef() {
        return cellRef;
    }

    public FeedItemParams setCellRef(CellRef cellRef) {
        this.cellRef = cellRef;
        // The article is copied from the cell; a null cell leaves the previously copied article in
        // place.
        if (cellRef != null) {
            article = cellRef.article;
        }
        return this;
    }

    public View getCoverView() {
        return coverView;
    }

    public FeedItemParams setCoverView(View coverView) {
        this.coverView = coverView;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public FeedItemParams setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public FeedItemParams setHeight(int height) {
        this.height = height;
        return this;
    }

    public IXGVideoController.ControllerState getControlState() {
        return controlState;
    }

    public FeedItemParams setControlState(IXGVideoController.ControllerState controlState) {
        this.controlState = controlState;
        return this;
    }

    public Article getArticle() {
        return article;
    }
}
