/*
 * Holds the views, helpers and status flags of one article detail page, so the code driving the
 * page can share them through a single object. The constructor starts every listed flag as false,
 * the page index at 0, and creates a fresh PageStats. Both query methods read tags on
 * scrollHelper, so it must be set before either is called.
 */
package com.alvabex.feature.detail.ads;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvabex.feature.detail.comment.CommentListAdapter;
import com.alvabex.feature.detail.info.RobSofaHolder;
import com.alvabex.feature.detail.presenter.CommentPageSet;
import com.alvabex.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.DetailWebView;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;
import com.ss.android.newmedia.helper.ListFooter;
import com.ss.android.newmedia.stats.PageStats;
import com.zenretor.android.R;

public class DetailViewHolder {
    public DetailWebView scrollHelper;
    public DetailScrollView scrollView;
    public ExtendRecyclerView recyclerView;
    public ListFooter shareHelper;
    public PageStats pageStats;
    public boolean adShown;
    public AdSectionBinder adSection;
    public RobSofaHolder detailInfo;
    public View divider;
    public RelativeLayout headerLayout;
    public CommentListAdapter detailData;
    public CommentPageSet presenter;
    public TextView titleView;
    public boolean fullscreen;
    public boolean loaded;
    public boolean networkAlerted;
    public boolean paused;
    public int pageIndex;
    public boolean scrolling;
    public boolean videoShown;
    public boolean visible;
    public boolean hasFooter;
    public boolean relatedShown;
    public boolean commentShown;

    public DetailViewHolder() {
        loaded = false;
        paused = false;
        pageStats = new PageStats();
        pageIndex = 0;
        adShown = false;
        commentShown = false;
        relatedShown = false;
        videoShown = false;
        fullscreen = false;
        networkAlerted = false;
        hasFooter = false;
    }

    public boolean shouldTransform(Article article) {
        // True only when the webview is not yet tagged as transformed and the article is a
        // web-type article. The comparison is by identity, so the tag must be the Boolean.TRUE
        // instance; an autoboxed true is that instance.
        return scrollHelper.getTag(R.id.webview_transform_key) != Boolean.TRUE && article != null && article.isWebType();
    }

    public boolean isClientTransformed() {
        // True when the client-transform tag on the webview is exactly Boolean.TRUE.
        return scrollHelper.getTag(R.id.webview_client_transform_key) == Boolean.TRUE;
    }
}
