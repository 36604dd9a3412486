/*
 * Reacts to the outer detail scroll view. It toggles the floating panel, shows or hides the title
 * bar by scroll offset, and forwards scroll and stop events together with the holder it was built
 * with.
 */
package com.alvabex.feature.detail.article;

import com.alvabex.feature.detail.ads.DetailViewHolder;
import com.alvabex.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.model.Article;

class DetailScrollViewListener implements DetailScrollView.ScrollCallback {
    final ArticleDetailFragment detail;
    final DetailViewHolder scrollHolder;

    DetailScrollViewListener(ArticleDetailFragment articleDetailFragment, DetailViewHolder detailViewHolder) {
        this.detail = articleDetailFragment;
        this.scrollHolder = detailViewHolder;
    }

    @Override
    public void onNatantVisibilityChanged(boolean showed) {
        Article article = this.detail.article;
        if (article != null && !this.detail.isActivityUnavailable()) {
            // The panel shows only when the article is a natant one and the scroll view reports it
            // as shown.
            this.detail.setNatantVisible(article.isNatant() && showed);
        }
    }

    @Override
    public void onScrollChanged(int y) {
        // Without the page's own title bar signal, the scroll offset decides it
        if (!this.detail.titleBarFromWeb) {
            // The title bar changes only when the offset crosses 340: y 340 shows it and y 339
            // hides it, and repeated offsets on the same side make no calls.
            if (y >= 340 && !this.detail.titleBarShown) {
                this.detail.setTitleBarShown(true);
            } else if (y < 340 && this.detail.titleBarShown) {
                this.detail.setTitleBarShown(false);
            }
        }
        // Runs on every scroll change, whatever the title bar branch did.
        this.detail.handleScrollChanged(this.scrollHolder);
    }

    @Override
    public void onScrollStopped() {
        this.detail.handleScrollStopped(this.scrollHolder);
    }
}
