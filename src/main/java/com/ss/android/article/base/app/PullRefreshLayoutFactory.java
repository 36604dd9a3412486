/*
 * Chooses the pull-to-refresh loading layout from the ptrAnimationStyle attribute: 0 gives the
 * library's rotate layout and 1 the flip layout. The value 2, any other value, or missing attrs
 * give the app's PullLoadingLayout.
 */
package com.ss.android.article.base.app;

import android.content.Context;
import android.content.res.TypedArray;

import com.handmark.pulltorefresh.library.AnimationStyle;
import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.Orientation;
import com.ss.android.article.base.ui.PullLoadingLayout;
import com.zenretor.android.R;

/**
 * Installed on PullToRefreshListBase by BaseApplication.onCreate in the main process only.
 */
class PullRefreshLayoutFactory implements com.handmark.pulltorefresh.library.LoadingLayoutFactory {

    final BaseApplication app;

    PullRefreshLayoutFactory(BaseApplication app) {
        this.app = app;
    }

    @Override
    public com.handmark.pulltorefresh.library.a.BaseLoadingLayout createLoadingLayout(Context context,
                                             Mode mode, Orientation scrollDirection, TypedArray attrs) {
        // Without attrs, or with the attribute unset, the value defaults to 2, which selects
        // PullLoadingLayout.
        int animStyleValue = attrs != null ? attrs.getInteger(
                R.styleable.PullToRefresh_ptrAnimationStyle, 2) : 2;
        switch (animStyleValue) {
            case 0:
                return AnimationStyle.ROTATE.createLoadingLayout(context, mode, scrollDirection, attrs);
            case 1:
                return AnimationStyle.FLIP.createLoadingLayout(context, mode, scrollDirection, attrs);
            case 2:
            default:
                return new PullLoadingLayout(context, mode, scrollDirection, attrs);
        }
    }
}
