/*
 * Binds a button ad cell in the video feed. The base class's bindData calls setupMoreClick, which
 * copies the cell into a new ButtonAd. For display type 2 it then looks up the large image, cover
 * and bottom views, loads the image, fills in the title, source name and ad button, and wires the
 * root click. A tap on the root goes to the feed callback and records the click time. Unbinding
 * also unbinds the ad button and hides its label.
 */
package com.alvabex.feature.feed.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.ButtonAd;
import com.ss.android.common.util.ViewUtils;

public class ButtonAdViewHolder extends FeedAdViewHolder {
    public ButtonAd buttonAd;
    public long lastShownTime = 0;

    public ButtonAdViewHolder(Context context, View previewView) {
        super(context, previewView);
    }

    @Override
    protected void setupMoreClick() {
        super.setupMoreClick();
        // cellRef is still null until bindData has stored a cell, and then nothing is bound.
        if(cellRef == null){
            return ;
        }
        buttonAd = new ButtonAd(2);
        buttonAd.copy(cellRef);
        // The overlay and title style run for every display type that passes the validity check,
        // but views are looked up only for type 2.
        if(buttonAd != null && buttonAd.isActionAdDisplayTypeValid()){
        switch (buttonAd.mDisplayType) {
            case 2:
                bindAdViews();
                break;

            default:
                break;
        }
        FeedStyleUtils.applyTitleOverlay(context, largeImage, coverTitle, coverTopShadow);
        FeedStyleUtils.applyTitleStyle(context, coverTitle, true);
        }
    }

    /**
     * The lookups must come first, because updateImage, setupSizeListener and bindRootClick all
     * use the fields they fill.
     */
    private void bindAdViews() {
        initLargeImage();
        initCoverViews();
        initBottomViews();
        updateImage(buttonAd.mImgInfo);

        UIUtils.setViewVisibility(coverTopShadow, View.VISIBLE);
        UIUtils.setText(coverTitle, buttonAd.mTitle);
        
        setupSizeListener();
        
        bindRootClick();
    }
    
    @Override
    protected void setupSizeListener() {
        super.setupSizeListener();
        
        UIUtils.setViewVisibility(adButton, View.VISIBLE);
        UIUtils.setViewVisibility(adLabel, View.VISIBLE);
        if(cellRef == null){
            return ;
        }
        // The ad button gets both the copied ad model and the raw ad data of the cell.
        adButton.bindAd(buttonAd, cellRef.rawAdData);
        if (!StringUtils.isEmpty(buttonAd.mSource)) {
            pgcNameView.setText(buttonAd.mSource);
        }else{
            pgcNameView.setText("");
        }
        ViewUtils.addPressAlphaEffect(pgcNameView);
        pgcNameView.setOnClickListener(clickListener);
        // The follow head shows the first character of the source name, so an empty name leaves
        // the head's old text in place.
        if(followHeadView != null && pgcNameView != null && !TextUtils.isEmpty(pgcNameView.getText())){
            followHeadView.setText(pgcNameView.getText().subSequence(0, 1));
        }
    }
    
    private void hideAdLabel() {
        // Acts only for ad cells with a positive adId in display type 2 whose ad button is
        // showing.
        if (cellRef.adId > 0 && buttonAd.mDisplayType == 2) {
            if (adButton!=null && adButton.getVisibility()==View.VISIBLE) {
                adButton.unbind();
                UIUtils.setViewVisibility(adLabel, View.GONE);
            }
        }
    }
    
    @Override
    public void onAdClick(View v) {
        if (feedItem != null) {
            feedItem.onItemClick(cellPosition, v, null);
            appHelper.setVideoLastClickTime(System.currentTimeMillis());
        }
    }
    
    @Override
    protected void resizeLargeImage() {
        if (largeImage!=null && buttonAd !=null && buttonAd.mImgInfo!=null && buttonAd.mImgInfo.isValid()) {
            // The height keeps the image's aspect ratio at the item width, multiplying before
            // dividing. For example, itemWidth 720 with a 640x360 image gives 720*360/640 = 405.
            // Passing width 0 leaves the width param untouched.
            int h2 = itemWidth * buttonAd.mImgInfo.mHeight / buttonAd.mImgInfo.mWidth;
            setViewSize(largeImage, 0, h2);
        }
    }

    @Override
    protected int getDisplayType() {
        return buttonAd != null ? buttonAd.mDisplayType : 0;
    }

    @Override
    public void unbind() {
        super.unbind();
        hideAdLabel();
    }

    @Override
    public boolean isCellView(View view) {
        return false;
    }

    public boolean isAdButtonReady() {
        // Counts as ready when no ad button has been looked up yet.
        return adButton != null ? adButton.canClick() : true;
    }
}
