/*
 * Builds the extra sections under an article detail page into a caller-supplied LinearLayout: an
 * ad block, a row of keyword tags and a related-news list, all taken from the extras of an
 * ArticleDetailInfo. bind() clears the container and walks the extras in the map's insertion
 * order, sending each known key to bindAd, bindLabels or bindRelatedNews. The section views are
 * kept in fields and reused on later binds. Ad views get small listener classes that call back
 * into onAdClick with the ad read from detailData, and label taps go through reportEvent.
 * showRelatedNews sets up an impression tracker, which onScrollPositionChanged then feeds with the
 * range of related rows on screen.
 */
package com.alvabex.feature.detail.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.detail.ad.download.PlayableAdView;
import com.alvabex.feature.detail.ad.download.SmallPicAdView;
import com.alvabex.feature.detail.ad.view.AppAdViewHolder;
import com.alvabex.feature.detail.widget.RelatedNewsLayout;
import com.alvabex.feature.detail.widget.ad.AppAdView;
import com.alvabex.feature.detail.widget.ad.BannerAdView;
import com.alvabex.feature.detail.widget.ad.ImageAdView;
import com.alvabex.feature.detail.widget.ad.MixBannerAdView;
import com.alvabex.feature.detail.widget.ad.TaobaoAdView;
import com.alvabex.feature.detail.widget.ad.TextLinkAdView;
import com.ss.android.ad.model.AdAction;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.impression.ImpressionTracker;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.tagview.TagLayout;
import com.ss.android.article.base.utils.ArticleMiscUtils;
import com.ss.android.common.app.ImpressionRegistry;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.module.detail.ArticleDetailInfo;
import com.ss.android.module.detail.MixedAd;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class AdSectionBinder {

    /**
     * Package-visible so the listener classes can open ads and URLs with it.
     */
    final Activity activity;
    public final LinearLayout container;
    /**
     * Created on the first ad bind and reused after that; later binds empty it instead of building
     * a new one.
     */
    public LinearLayout adContainer;
    /**
     * Last data passed to bind. The click listeners and the impression tracker read ads and
     * related items from it when they fire, so they always see the most recent bind.
     */
    public ArticleDetailInfo detailData;
    /**
     * Set by the caller, never by bind. It supplies the group id passed to the related list and,
     * for video position 8, the video id in the impression key. When null, group id 0 is used and
     * no video id.
     */
    public Article article;
    private TextView titleText;
    public TagLayout tagLayout;
    public RelatedNewsLayout relatedView;
    private AppAdViewHolder appAdHelper;
    public AppAdView appAdView;
    public TaobaoAdView appAdDownloadView;
    public MixBannerAdView concernView;
    public SmallPicAdView videoAdView;
    public PlayableAdView playableAdView;
    public ImageAdView actionAdView;
    public BannerAdView titleAdView;
    public TextLinkAdView headerAdView;
    public boolean hasAd;
    private final AppData appContext;
    /**
     * Second argument of bind, sent as the value of every event from reportEvent.
     */
    private long startTime;
    /**
     * Scratch buffer for getLocationInWindow, reused on each scroll callback. The scroll method's
     * parameter has the same name and holds the visible window range, which is why the field is
     * written as this.scrollLocation there.
     */
    private int[] scrollLocation = new int[2];
    /**
     * At most one tracker exists at a time; showRelatedNews releases and unregisters the old one
     * before replacing it.
     */
    private ImpressionTracker impressionTracker;
    /**
     * Position code from the last showRelatedNews call; it chooses which view
     * onScrollPositionChanged measures.
     */
    private int relatedType;

    public AdSectionBinder(Activity activity, LinearLayout adContainer) {
        this.activity = activity;
        appContext = AppData.getInstance();
        this.container = adContainer;
    }

    public void bind(ArticleDetailInfo data, long gdLabelValue) {
        if (data != null) {
            // True on the first bind or when the group id changes, so a new impression tracker
            // starts only for a different article; rebinding the same group keeps the running
            // tracker.
            boolean bindRelatedNews = (detailData == null && data != null) ||
                    (detailData != null && data != null && detailData.groupId != data.groupId);
            detailData = data;
            startTime = gdLabelValue;
            // Clearing first detaches the reused adContainer, tagLayout and relatedView so they
            // can be added again; adding a view that still has a parent throws
            // IllegalStateException.
            container.removeAllViews();
            LinkedHashMap<String, Object> extras = data.extras;
            // Sections are appended in insertion order. Keys other than the three below are
            // ignored. Each value is cast unchecked, so a value of the wrong type throws
            // ClassCastException.
            for (String key : extras.keySet()) {
                switch (key) {
                    case "ad":
                        bindAd((ArticleDetailInfo.AdBundle) extras.get(key));
                        break;
                    case "labels":
                        bindLabels((List<ArticleDetailInfo.LabelWord>) extras.get(key));
                        break;
                    case "related_news":
                        List<ArticleDetailInfo.RelatedNews> relatedNews = (List<ArticleDetailInfo.RelatedNews>) extras.get(key);
                        if (!relatedNews.isEmpty()) {
                            if (bindRelatedNews) {
                                // 9 is the position code that onScrollPositionChanged maps to
                                // relatedView.
                                showRelatedNews(relatedNews.size(), 9);
                            }
                            bindRelatedNews(relatedNews);
                        }
                        break;
                }
            }

            // The first section's layout params are replaced so it sits 22dp from the top, instead
            // of the 30dp every section gets from createLayoutParams.
            if (container.getChildCount() > 0) {
                View view = container.getChildAt(0);
                LinearLayout.LayoutParams params = createLayoutParams(DimenUtils.dpToPx(22.0F));
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * Fills adContainer with one view per valid ad in the bundle, in a fixed order: app ad, mixed
     * ad, image ad, banner ad, text-link ad. A null bundle leaves the container unchanged and not
     * added.
     */
    private void bindAd(ArticleDetailInfo.AdBundle ad) {
        if (ad != null) {
            if (adContainer == null) {
                adContainer = new LinearLayout(activity);
                adContainer.setOrientation(LinearLayout.VERTICAL);
                adContainer.setLayoutParams(createLayoutParams(DimenUtils.dpToPx(30.0F)));
            } else {
                adContainer.removeAllViews();
            }
            // Added even when no ad below turns out valid, in which case it stays empty.
            container.addView(adContainer);
            // One params instance is shared by every ad view built in this pass, giving each an
            // 8dp bottom gap.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = (int) UIUtils.dip2Px(activity, 8F);
            AppAdv18 appAdv18 = ad.appAd;
            // An app ad is shown when it is valid and either its package is not installed or
            // checkHide returns false.
            if (appAdv18 != null && appAdv18.isValid() && (!AppInstallUtils.isInstalled(activity, appAdv18.mPackage) || !appAdv18.checkHide(activity))) {
                // The subtype picks the view: 0 is a full app card managed by AppAdViewHolder, 1 a
                // small-picture view, 3 a playable view. Any other subtype shows nothing but still
                // sends the track URL.
                if (appAdv18.display_subtype == 0) {
                    appAdView = new AppAdView(activity);
                    appAdView.setLayoutParams(params);
                    adContainer.addView(appAdView);
                    // The holder is kept so onPause can refresh the app card's download state.
                    appAdHelper = new AppAdViewHolder(activity);
                    appAdHelper.bindView(appAdView);
                    appAdHelper.bindAppAd(appAdv18);
                } else if (appAdv18.display_subtype == 1) {
                    videoAdView = new SmallPicAdView(activity);
                    videoAdView.bindAd(appAdv18);
                    videoAdView.setLayoutParams(params);
                    adContainer.addView(videoAdView);
                } else if (appAdv18.display_subtype == 3) {
                    playableAdView = new PlayableAdView(activity);
                    playableAdView.bindAppAd(appAdv18);
                    playableAdView.setLayoutParams(params);
                    adContainer.addView(playableAdView);
                }
                // Sent on every bind that passes the check above, so rebinding sends the track URL
                // again.
                DownloadUtils.sendTrackUrl(appAdv18.mTrackUrl, activity);
            }
            if (ad.mixedAd != null && ad.mixedAd.isValid()) {
                MixedAd mixedAd = ad.mixedAd;
                if (mixedAd.displaySubtype == 3) {
                    concernView = new MixBannerAdView(activity);
                    concernView.setLayoutParams(params);
                    adContainer.addView(concernView);
                    concernView.setText(mixedAd.title);
                    concernView.bindImage(mixedAd.imageUrl, mixedAd.imageWidth, mixedAd.imageHeight);
                    concernView.setVisibility(View.VISIBLE);
                    // The listeners read the ad from detailData at tap time; they do not capture
                    // the mixedAd used here.
                    concernView.setOnClickListener(new OpenUrlClickListener(this));
                } else if (mixedAd.displaySubtype == 1) {
                    videoAdView = new SmallPicAdView(activity);
                    videoAdView.bindAd(mixedAd);
                    videoAdView.setLayoutParams(params);
                    adContainer.addView(videoAdView);
                }
            }
            if (ad.imageAd != null && ad.imageAd.isValid()) {
                actionAdView = new ImageAdView(activity);
                actionAdView.setLayoutParams(params);
                adContainer.addView(actionAdView);
                actionAdView.bindImage(ad.imageAd.imageUrl, ad.imageAd.imageWidth, ad.imageAd.imageHeight);
                actionAdView.setText(ad.imageAd.label);
                actionAdView.setVisibility(View.VISIBLE);
                actionAdView.setOnClickListener(new WebClickListener(this));
            }
            if (ad.bannerAd != null && ad.bannerAd.isValid()) {
                titleAdView = new BannerAdView(activity);
                titleAdView.setLayoutParams(params);
                adContainer.addView(titleAdView);
                titleAdView.bindImage(ad.bannerAd.imageUrl, ad.bannerAd.imageWidth, ad.bannerAd.imageHeight);
                titleAdView.setTitleText(ad.bannerAd.title);
                titleAdView.setDescText(ad.bannerAd.desc);
                titleAdView.setLabelText(ad.bannerAd.label);
                titleAdView.setVisibility(View.VISIBLE);
                titleAdView.setOnClickListener(new TitleClickListener(this));
            }
            if (ad.textLinkAd != null && ad.textLinkAd.isValid()) {
                headerAdView = new TextLinkAdView(activity);
                headerAdView.setLayoutParams(params);
                adContainer.addView(headerAdView);
                headerAdView.setLabelText(ad.textLinkAd.label);
                headerAdView.setTitleText(ad.textLinkAd.title);
                headerAdView.setVisibility(View.VISIBLE);
                headerAdView.setTitleOnClickListener(new DescClickListener(this));
            }
            // The last ad view gets fresh params with no bottom margin, so the block does not end
            // in an 8dp gap. A new instance is needed because editing the shared one would change
            // every ad view. Example: with a valid image ad and banner ad, the image view keeps
            // its 8dp gap and the banner ends flush.
            if (adContainer != null && adContainer.getChildCount() > 0) {
                View view = adContainer.getChildAt(adContainer.getChildCount() - 1);
                LinearLayout.LayoutParams params1 =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params1);
            }
        }
    }

    /**
     * Shows as many label tags as fit in one row of the content width; each tag taps through
     * ConcernWordClickListener.
     */
    private void bindLabels(List<ArticleDetailInfo.LabelWord> labels) {
        // Cleared even when labels is empty. In that case the layout is not re-added, and since
        // bind has emptied the container, no tag row appears.
        if (tagLayout != null) {
            tagLayout.removeAllViews();
        }
        if (labels != null && !labels.isEmpty()) {
            // Also used as the vertical spacing.
            final int HORIZONTAL_SPACING = DimenUtils.dpToPx(6.0F);
            if (tagLayout == null) {
                tagLayout = new TagLayout(activity);
                tagLayout.setHorizontalSpacing(HORIZONTAL_SPACING);
                tagLayout.setVerticalSpacing(HORIZONTAL_SPACING);
                tagLayout.setLayoutParams(createLayoutParams(DimenUtils.dpToPx(30.0F)));
            }
            container.addView(tagLayout);
            // The available width is the screen width minus the detail padding on both sides.
            int maxWidth = UIUtils.getScreenWidth(activity) -
                    (activity.getResources().getDimensionPixelSize(R.dimen.detail_ad_layout_padding) * 2);
            int childWidth = 0;
            for (int i = 0; i < labels.size(); i++) {
                ArticleDetailInfo.LabelWord label = labels.get(i);
                // One-based position, sent in the click event.
                int index = i + 1;
                View child = TagLayout.createTagView(activity, label.word);
                // measure(0, 0) passes an UNSPECIFIED spec on both axes, so getMeasuredWidth gives
                // the tag's natural width.
                child.measure(0, 0);
                childWidth += child.getMeasuredWidth();
                if (i > 0) {
                    childWidth += HORIZONTAL_SPACING;
                }
                // Stops at the first tag that overflows; later, shorter labels are not tried.
                // Example: maxWidth 1000px, spacing 18px, tags 300px each; the running widths 300,
                // 618 and 936 fit, the fourth reaches 1254 and ends the loop with three tags.
                if (childWidth > maxWidth) {
                    break;
                }
                tagLayout.addTag(child, new ConcernWordClickListener(this, index, label));
            }
        }
    }

    /**
     * Reuses the related layout after clearing its old rows, and passes the current article's
     * group id (0 when there is no article) with the items.
     */
    private void bindRelatedNews(List<ArticleDetailInfo.RelatedNews> relatedNews) {
        if (relatedView == null) {
            relatedView = new RelatedNewsLayout(activity);
            relatedView.setLayoutParams(createLayoutParams(DimenUtils.dpToPx(30.0F)));
        } else {
            relatedView.removeAllViews();
        }
        container.addView(relatedView);
        relatedView.bindItems(relatedNews, article != null ? article.mGroupId : 0);
    }

    /**
     * Full-width, content-height params with the given top margin; each call returns a new
     * instance.
     */
    private LinearLayout.LayoutParams createLayoutParams(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    /**
     * Reports whether detailData.adBundle holds any valid ad. An app ad counts only when its
     * package is not installed; a valid taobaoAd also counts.
     */
    public boolean hasAdContent() {
        boolean hasAd = false;
        if (detailData != null && detailData.adBundle != null) {
            ArticleDetailInfo.AdBundle adBundle = detailData.adBundle;
            if ((adBundle.textLinkAd != null && adBundle.textLinkAd.isValid())
                    || (adBundle.bannerAd != null && adBundle.bannerAd.isValid())
                    || (adBundle.mixedAd != null && adBundle.mixedAd.isValid())
                    || (adBundle.imageAd != null && adBundle.imageAd.isValid())
                    || adBundle.appAd != null && adBundle.appAd.isValid() && !AppInstallUtils.isInstalled(activity, adBundle.appAd.mPackage)
                    || (adBundle.taobaoAd != null && adBundle.taobaoAd.isValid())) {
                hasAd = true;
            }
        }
        return hasAd;
    }

    /**
     * Refreshes download state on whichever app-ad views exist, but only while the bound data has
     * an ad bundle; fields still null are skipped.
     */
    public void onPause() {
        if (detailData != null && detailData.adBundle != null) {
            if (detailData.appAd != null && detailData.appAd.isValid() && appAdHelper != null) {
                appAdHelper.updateAppAdContent();
            }
            if (playableAdView != null) {
                playableAdView.refreshDownload();
            }
            if (videoAdView != null) {
                videoAdView.refreshDownload();
            }
        }
    }

    /**
     * Reapplies theme colours to whichever section views have been created, passing false to each
     * applyNightMode call; views never built stay null and are skipped.
     */
    public void resetAdStates() {
        if (titleText != null) {
            titleText.setTextColor(activity.getResources().getColor(R.color.ssxinzi2));
        }
        if (tagLayout != null) {
            tagLayout.refreshTheme();
        }
        if (relatedView != null) {
            relatedView.applyBackground();
        }
        if (appAdView != null) {
            appAdView.applyNightMode(false);
        }
        if (appAdDownloadView != null) {
            appAdDownloadView.applyNightMode(false);
        }
        if (concernView != null) {
            concernView.applyNightMode(false);
        }
        if (videoAdView != null) {
            videoAdView.applyNightMode(false);
        }
        if (playableAdView != null) {
            playableAdView.applyNightMode(false);
        }
        if (actionAdView != null) {
            actionAdView.applyNightMode(false);
        }
        if (titleAdView != null) {
            titleAdView.applyNightMode(false);
        }
        if (headerAdView != null) {
            headerAdView.applyNightMode(false);
        }
    }

    /**
     * Sends a "detail" event for the bound group with startTime as its value. Nothing is sent when
     * no data is bound or the group id is 0.
     */
    void reportEvent(String tag, JSONObject json) {
        if (detailData != null && detailData.groupId != 0) {
            EventTracker.onEvent(activity, "detail", tag, detailData.groupId, startTime, json);
        }
    }

    /**
     * Type 1 goes through handleAdClick with a "download_confirm" confirmation. Type 2 opens the
     * ad's open or web URL and records a "click" under "detail_ad". A null ad or any other type
     * does nothing.
     */
    protected void onAdClick(Context context, BaseAd ad) {
        if (ad != null) {
            if (ad.mType == 1) {
                AdAction.handleAdClick(context, ad.mOpenUrl, ad.mPackage, ad.mDownloadUrl, ad.mWebUrl, ad.mId,
                        ad.mAppName, true, true, "detail_ad", null,
                        "download_confirm", ad.mAppName, "", ad.mAlertText, true, ad.mLogExtra);
            } else if (ad.mType == 2) {
                AdAction.AdEventTracker tracker = new AdAction.AdEventTracker(activity, "detail_ad", "click", ad.mId, ad.mLogExtra);
                AdAction.openAdLink(context, ad.mOpenUrl, ad.mWebUrl, ad.mWebTitle, ad.mOrientation, true, tracker);
            }
        }
    }

    /**
     * Starts impression tracking for relatedNewsCount related rows at the given position code.
     * Does nothing for a zero count or when no data is bound.
     */
    private void showRelatedNews(int relatedNewsCount, int position) {
        if (relatedNewsCount > 0 && detailData != null) {
            if (impressionTracker != null) {
                impressionTracker.release();
                if (activity instanceof ImpressionRegistry) {
                    ((ImpressionRegistry) activity).unregisterImpressionTracker(impressionTracker);
                }
            }
            // Position 8 marks video: it adds the article's video id to the tracker key and passes
            // 36 instead of 37 to start.
            boolean isVideo = position == 8;
            impressionTracker = new RelatedImpressionTracker(this, ArticleMiscUtils.buildKey(detailData.groupId,
                    detailData.itemId, isVideo && article != null ? article.mVid : null), position);
            // Registered with the activity only when the activity implements ImpressionRegistry;
            // otherwise the tracker runs unregistered.
            if (activity instanceof ImpressionRegistry) {
                ((ImpressionRegistry) activity).registerImpressionTracker(impressionTracker);
            }
            impressionTracker.start(relatedNewsCount, isVideo ? 36 : 37);
            relatedType = position;
        }
    }

    // Reports which related items lie between the given top and bottom window coordinates.
    public void onScrollPositionChanged(int[] scrollLocation) {
        // Needs a tracker from showRelatedNews. scrollLocation[0] and [1] are the top and bottom
        // of the visible window.
        if (impressionTracker != null && scrollLocation != null) {
            ViewGroup impressionView = null;
            // Only position code 9 maps to a view; any other code leaves impressionView null and
            // reports nothing.
            switch (relatedType) {
                case 9:
                    impressionView = relatedView;
                    break;
            }
            if (impressionView != null) {
                int childCount = impressionView.getChildCount();
                if (childCount > 0) {
                    int startIndex = -1;
                    int endIndex = -1;
                    // When the view is hidden or the window has no height, -1, -1 is reported,
                    // meaning nothing is visible.
                    if (impressionView.getVisibility() == View.VISIBLE && scrollLocation[1] > scrollLocation[0]) {
                        View firstChild = impressionView.getChildAt(0);
                        View lastChild = impressionView.getChildAt(childCount - 1);
                        // Every row is assumed to be as tall as the first. A zero height means
                        // layout has not happened yet, so the call returns without reporting.
                        int height = firstChild.getHeight();
                        if (height <= 0) {
                            return;
                        }
                        startIndex = 0;
                        int viewTop = 0;
                        int viewBottom = viewTop + height;
                        firstChild.getLocationInWindow(this.scrollLocation);
                        int topPosition = this.scrollLocation[1];
                        lastChild.getLocationInWindow(this.scrollLocation);
                        // Bottom of the list: the top of the last row plus one row height.
                        int lastBottom = this.scrollLocation[1] + viewBottom;
                        // The list lies wholly below or wholly above the window.
                        if (topPosition > scrollLocation[1] || lastBottom < scrollLocation[0]) {
                            startIndex = -1;
                            endIndex = -1;
                        } else {
                            if (topPosition < scrollLocation[0]) {
                                // Rows scrolled fully past the window top are skipped by integer
                                // division.
                                startIndex = (scrollLocation[0] - topPosition) / viewBottom;
                            }
                            if (lastBottom < scrollLocation[1]) {
                                endIndex = childCount - 1;
                            } else {
                                // Row containing the window bottom; a bottom exactly on a row
                                // boundary belongs to the row above. Example: five 100px rows
                                // starting at 200, window 350 to 620. Start is (350-200)/100 = 1
                                // and end is (620-200)/100 = 4, so rows 1 to 4. With a bottom of
                                // 600, 400/100 = 4 with no remainder, giving 3.
                                endIndex = (scrollLocation[1] - topPosition) / viewBottom;
                                if ((scrollLocation[1] - topPosition) % viewBottom == 0) {
                                    endIndex--;
                                }
                            }
                            // Keeps the index within the child list.
                            endIndex = Math.min(endIndex, childCount - 1);
                        }
                    }
                    impressionTracker.updateVisibleRange(startIndex, endIndex);
                }
            }
        }
    }
}
