/*
 * Binds one ad-backed article to an ad card in the detail screen. The constructor finds the child
 * views, stores itself as the root view's tag, and sizes the image. It also registers a lifecycle
 * callback when the context is a LifecycleHost, and attaches AdCardClickListener to the inner root
 * view. bind then fills the title, source, image and ad button from cell data. Clicks come back
 * into openWebUrl or handleRelatedClick, and the package-private fields are read directly by the
 * listener classes in this package.
 */
package com.alvabex.feature.detail.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.detail.RelatedVideoHandler;
import com.alvabex.feature.detail.activity.NewDetailActivity;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.ArticleCellData;
import com.ss.android.article.base.feature.model.FilterWord;
import com.ss.android.article.base.ui.ad.NewAdButtonLayout;
import com.ss.android.article.base.utils.ArticleMiscUtils;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.app.LifecycleHost;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.detail.VideoStyleConfig;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.util.SchemeUtils;
import com.ss.android.theme.ClickTracker;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.util.List;

public class DetailAdCard {
    List<FilterWord> filterWords;
    String source;
    Article article;
    Activity activity;
    private Context context;
    BaseAd ad;
    TextView titleView;
    TextView subTitleView;
    NewAdButtonLayout adButton;
    private AsyncImageView imageView;
    private View itemView;
    VideoActionHelper actionHelper;
    /**
     * Copied from the cell type in bind; AdCardClickListener branches on it.
     */
    int displayType;
    private final Resources resources;
    /**
     * Set only when the context is a LifecycleHost; otherwise it stays null.
     */
    private LifecycleCallbacks lifecycleListener;
    /**
     * Group id of the article the detail page was opened from. It is sent with the related-click
     * event, and it is passed as from_gid only when positive.
     */
    private long fromGroupId;

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * adImageWidth and adImageHeight override the image's layout size only when positive, so zero
     * keeps the layout's own size. The activity is resolved from the context, and if it is null,
     * AdCardClickListener ignores every click.
     */
    DetailAdCard(Context context, View root, int adImageWidth, int adImageHeight) {
        this.resources = context.getResources();
        this.activity = ActivityUtils.getActivity(context);
        this.actionHelper = new VideoActionHelper(this.activity);
        this.itemView = root;
        this.context = context;
        if (context instanceof LifecycleHost) {
            LifecycleHost host = (LifecycleHost) context;
            this.lifecycleListener = new AdCardLifecycle(this);
            host.addLifecycleCallbacks(this.lifecycleListener);
        }
        View root1 = root.findViewById(R.id.root);
        this.titleView = (TextView) root.findViewById(R.id.title);
        this.imageView = (AsyncImageView) root.findViewById(R.id.image);
        this.subTitleView = (TextView) root.findViewById(R.id.sub_title);
        this.adButton = (NewAdButtonLayout) root.findViewById(R.id.ad_btn_detail);
        // Storing the card as the root's tag is what lets handleRelatedClick recover a card from a
        // view.
        root.setTag(this);
        setImageSize(this.imageView, adImageWidth, adImageHeight);
        ClickTracker.bind(root1, false);
        root1.setOnClickListener(new AdCardClickListener(this));
    }

    /**
     * Binding is all-or-nothing. If the cell lacks either the ad or the article, no field or view
     * changes and the card keeps its previous content. The selected flag only matters in the new
     * video style, where it picks the red title color instead of black.
     */
    public void bind(ArticleCellData data, long fromGroupId, List<FilterWord> filterWords, boolean selected) {
        if (data.ad != null && data.article != null) {
            this.fromGroupId = fromGroupId;
            this.article = data.article;
            this.filterWords = filterWords;
            this.ad = data.ad;
            this.displayType = data.cellType;
            this.titleView.setText(this.article.mTitle);
            if (VideoStyleConfig.isNewVideoStyle()) {
                this.titleView.setTextColor(this.resources.getColor(selected ? R.color.material_red2 : R.color.material_black_87));
            } else {
                this.titleView.setTextColor(this.resources.getColorStateList(ColorUtils.getColorRes(R.color.material_black_87, false)));
            }
            this.subTitleView.setText(this.article.mSource);
            bindImage();
            this.adButton.bindAd(data.ad);
            // Grows the ad button's hit area past its bounds, with 30dp for the third side
            // argument and 10dp for the others. At a density of 2 that is 20, 20, 60 and 20
            // pixels.
            UIUtils.expandTouchArea(this.adButton, DimenUtils.dpToPx(10.0f), DimenUtils.dpToPx(10.0f), DimenUtils.dpToPx(30.0f), DimenUtils.dpToPx(10.0f));
            this.adButton.setIDownLoadStatusListener(new AdDownloadStatusListener(this));
        }
    }

    /**
     * Prefers the article's middle image and falls back to the first entry of its image list. For
     * example, with no middle image and a list of three, the first of the three is bound.
     */
    private void bindImage() {
        if (this.article != null) {
            ImageInfo imageInfo = this.article.mMiddleImage;
            if (imageInfo == null && this.article.mImageInfoList != null && !this.article.mImageInfoList.isEmpty()) {
                imageInfo = this.article.mImageInfoList.get(0);
            }
            if (imageInfo != null) {
                ImageBinder.bindImage(this.imageView, imageInfo);
            }
            // With no image or no key, the tag is cleared and the view goes INVISIBLE, so it
            // keeps its space.
            if (imageInfo == null || imageInfo.getKey() == null) {
                this.imageView.setTag(null);
                UIUtils.setViewVisibility(this.imageView, View.INVISIBLE);
                return;
            }
            // The bound image info is kept on the view under its own tag key, separate from the
            // plain tag cleared above.
            this.imageView.setTag(R.id.tag_image_info, imageInfo);
        }
    }

    /**
     * Only positive sizes are written, and a view with no layout params yet is left untouched.
     * setLayoutParams is called so the changed size is applied.
     */
    private void setImageSize(ImageView view, int width, int height) {
        ViewGroup.LayoutParams param = view.getLayoutParams();
        if (param != null) {
            if (width > 0) {
                param.width = width;
            }
            if (height > 0) {
                param.height = height;
            }
            view.setLayoutParams(param);
        }
    }

    /**
     * Opens the ad's page in BrowserActivity only when the web URL passes TtUtils.isHttpUrl.
     * Otherwise the call does nothing. The title extra is added only when the ad has a non-empty
     * web title.
     */
    final void openWebUrl(Context context, BaseAd baseAd) {
        if (context != null && baseAd != null && TtUtils.isHttpUrl(baseAd.mWebUrl)) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.setData(Uri.parse(baseAd.mWebUrl));
            if (!StringUtils.isEmpty(baseAd.mWebTitle)) {
                intent.putExtra("title", baseAd.mWebTitle);
            }
            // When the inside download manager is disabled, the intent also carries the ad's
            // download URL, app name, package, ad id and log extra.
            if (!AppData.getInstance().isInsideDownloadManagerEnabled()) {
                intent.putExtra("bundle_is_from_app_ad", true);
                intent.putExtra("bundle_app_ad_from", 2);
                intent.putExtra("bundle_download_url", baseAd.mDownloadUrl);
                intent.putExtra("bundle_download_app_name", baseAd.mAppName);
                intent.putExtra("bundle_download_app_extra", String.valueOf(baseAd.mId));
                intent.putExtra("bundle_download_app_log_extra", baseAd.mLogExtra);
                intent.putExtra("package_name", baseAd.mPackage);
                intent.putExtra("bundle_app_package_name", baseAd.mPackage);
                intent.putExtra("ad_id", baseAd.mId);
            }
            intent.putExtra("use_swipe", true);
            context.startActivity(intent);
        }
    }

    /**
     * Resolves a card from the clicked view's tag and acts only when its article has a positive
     * group id. It then tries, in order: the article's app schema, the host's RelatedVideoHandler,
     * the open-page URL, a detail activity when there is no open URL, and finally the open URL.
     * Any Throwable is printed and swallowed, so a failed step leaves the screen as it was.
     */
    void handleRelatedClick(View v) {
        if (v != null) {
            try {
                Object tag = v.getTag();
                DetailAdCard detailAdCard = null;
                if (tag instanceof DetailAdCard) {
                    detailAdCard = (DetailAdCard) tag;
                }
                if (detailAdCard != null && detailAdCard.article != null && detailAdCard.article.mGroupId > 0) {
                    long groupId = detailAdCard.article.mGroupId;
                    long itemId = detailAdCard.article.mItemId;
                    int aggrType = detailAdCard.article.mAggrType;
                    detailAdCard.titleView.setSelected(false);
                    String appSchema = detailAdCard.article.mAppSchema;
                    // When the schema is non-empty and openUrlOrIntent reports success, this block
                    // is skipped and control reaches the openScheme call and event after it.
                    if (StringUtils.isEmpty(appSchema) || !ArticleMiscUtils.openUrlOrIntent(this.context, "com.youku.phone", appSchema)) {
                        EventTracker.onEventWithValue(this.context, "detail", "click_related_video", this.fromGroupId, 0);
                        // Attaches this card's ad to its article as mBaseBtnAd before the handler
                        // or an intent receives the article.
                        this.article.mBaseBtnAd = this.ad;
                        // A handler returning true has done the navigation, so nothing else runs.
                        // Ad id 0 is passed when there is no ad.
                        if ((this.context instanceof RelatedVideoHandler) && ((RelatedVideoHandler) this.context).openRelatedVideo(this.article, 0, this.ad == null ? 0 : this.ad.mId)) {
                            return;
                        }
                        // The open-page URL takes priority over the open URL, and both go through
                        // the snssdk scheme resolver before opening.
                        if (!StringUtils.isEmpty(this.article.mOpenPageUrl)) {
                            DownloadUtils.openScheme(this.context, SchemeUtils.resolveSnssdkScheme(detailAdCard.article.mOpenPageUrl));
                            return;
                        } else if (StringUtils.isEmpty(this.article.mOpenUrl)) {
                            // With neither URL set, a detail activity is started for this single
                            // group with its item id, aggregate type and group flags.
                            Intent intent = new Intent(this.context, NewDetailActivity.class);
                            intent.putExtra("view_single_id", true);
                            intent.putExtra("group_id", groupId);
                            intent.putExtra("item_id", itemId);
                            intent.putExtra("aggr_type", aggrType);
                            intent.putExtra("detail_source", "click_related");
                            intent.putExtra("group_flags", detailAdCard.article.mGroupFlags);
                            if (this.fromGroupId > 0) {
                                intent.putExtra("from_gid", this.fromGroupId);
                            }
                            this.context.startActivity(intent);
                            return;
                        } else {
                            DownloadUtils.openScheme(this.context, SchemeUtils.resolveSnssdkScheme(detailAdCard.article.mOpenUrl));
                            return;
                        }
                    }
                    DownloadUtils.openScheme(this.context, appSchema);
                    EventTracker.onEvent(this.context, "detail", "enter_youku");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public View getView() {
        return this.itemView;
    }
}
