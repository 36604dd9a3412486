/*
 * Feed view holder for action ads. Setting up the more-click reads the cell's action ad and, for a
 * valid display type, styles the large image, cover title and shadow. Display type 2 also builds
 * the full ad card with its button, label and source name. Feed events later hide the button and
 * label, and ad clicks go to the feed item's click handler, which records the click time.
 */
package com.alvabex.feature.feed.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.ActionAd;
import com.ss.android.common.util.ViewUtils;

public class AdViewHolder extends FeedAdViewHolder {
    /**
     * Read from cellRef.actionAd on each setupMoreClick; until then it is null, and getDisplayType
     * returns 0.
     */
    public ActionAd actionAd;

    public AdViewHolder(Context stringScene, View itemView) {
        super(stringScene, itemView);
    }

    @Override
    protected void setupMoreClick() {
        super.setupMoreClick();
        if (this.cellRef != null) {
            this.actionAd = this.cellRef.actionAd;
            if (this.actionAd != null && this.actionAd.isActionAdDisplayTypeValid()) {
                // Only type 2 builds the card; every other valid type goes straight to the title
                // styling below.
                switch (this.actionAd.mDisplayType) {
                    case 2:
                        showAdCard();
                        break;
                }
                FeedStyleUtils.applyTitleOverlay(this.context, this.largeImage, this.coverTitle, this.coverTopShadow);
                FeedStyleUtils.applyTitleStyle(this.context, this.coverTitle, true);
            }
        }
    }

    private void showAdCard() {
        initLargeImage();
        initCoverViews();
        initBottomViews();
        updateImage(this.actionAd.mImgInfo);
        UIUtils.setVisibility(this.coverTopShadow, View.VISIBLE);
        UIUtils.setText(this.coverTitle, this.actionAd.mTitle);
        setupSizeListener();
        bindRootClick();
    }

    @Override
    protected void setupSizeListener() {
        super.setupSizeListener();
        // Button and label are made visible even when no cell is bound. Binding and
        // texts need the cell.
        UIUtils.setVisibility(this.adButton, View.VISIBLE);
        UIUtils.setVisibility(this.adLabel, View.VISIBLE);
        if (this.cellRef != null) {
            this.adButton.bindAd(this.actionAd, this.cellRef.rawAdData);
            // A null or empty source sets an empty name, so no earlier text stays on the view.
            if (!StringUtils.isEmpty(this.actionAd.mSource)) {
                this.pgcNameView.setText(this.actionAd.mSource);
            } else {
                this.pgcNameView.setText("");
            }
            ViewUtils.addPressAlphaEffect(this.pgcNameView);
            this.pgcNameView.setOnClickListener(this.clickListener);
            // The follow head shows the first character of the source name, so "Sports" gives "S";
            // this step is skipped when the name is empty.
            if (this.followHeadView != null && this.pgcNameView != null && !TextUtils.isEmpty(this.pgcNameView.getText())) {
                this.followHeadView.setText(this.pgcNameView.getText().subSequence(0, 1));
            }
        }
    }

    private void hideAdTag() {
        // Hides button and label only for a visible display-type-2 ad with a positive ad id.
        if (this.cellRef.adId > 0 && this.actionAd.mDisplayType == 2 && this.adButton != null && this.adButton.getVisibility() == View.VISIBLE) {
            UIUtils.setVisibility(this.adButton, View.GONE);
            UIUtils.setVisibility(this.adLabel, View.GONE);
        }
    }

    @Override
    protected void resizeLargeImage() {
        if (largeImage != null && actionAd != null && actionAd.mImgInfo != null && this.actionAd.mImgInfo.isValid()) {
            // Scales the height to keep the image's aspect ratio at the item width, using integer
            // division: a 1080-wide item with a 600x300 image gets 1080*300/600 = 540.
            setViewSize(largeImage, 0, (this.itemWidth * this.actionAd.mImgInfo.mHeight) / this.actionAd.mImgInfo.mWidth);
        }
    }

    @Override
    public void onAdClick(View view) {
        if (feedItem != null) {
            feedItem.onItemClick(cellPosition, view, null);
            // The click time is recorded only when a feed item is attached.
            appHelper.setVideoLastClickTime(System.currentTimeMillis());
        }
    }

    @Override
    public boolean isCellView(View view) {
        return false;
    }

    @Override
    protected int getDisplayType() {
        return this.actionAd != null ? this.actionAd.mDisplayType : 0;
    }

    @Override
    public void onFeedEvent() {
        super.onFeedEvent();
        // Runs after the parent's handling, so for type-2 ads it hides the button and label that
        // setupSizeListener made visible.
        hideAdTag();
    }
}
