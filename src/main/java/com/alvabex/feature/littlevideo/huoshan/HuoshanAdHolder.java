/*
 * Binds an ad cell of the video feed to a card with a cover image, description, author title and
 * action button. bindCell reads the cell's raw video and its ad data, sizes and loads the cover,
 * and keeps one DownloadController per package for app ads. AdDownloadListener writes that
 * controller's state back into the button and title. Taps on the button go through AdClickListener
 * to a UgcAdClickHandler that is reused across binds. A tap on the card logs an event, sends click
 * tracking and opens the ad page. The card tap also records the time while the button shows the
 * open label, and shouldAllowClick refuses a further click within one second of it.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.littlevideo.huoshan.touch.TouchAreaExpander;
import com.ss.android.article.base.feature.ad.AdItemFactory;
import com.ss.android.article.base.feature.ad.DownloadController;
import com.ss.android.article.base.feature.ad.DownloadStatusListener;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.UGCVideoEntity;
import com.ss.android.article.base.ui.ad.UgcAdClickHandler;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import org.json.JSONObject;

public class HuoshanAdHolder extends HuoshanViewHolder {

    private static final int LAYOUT_ID = R.layout.tab_huoshan_ad;
    /**
     * Raw video of the last successful bind. Both listeners read it, and an early return from
     * bindCell leaves the previous value in place.
     */
    UGCVideoEntity.UGCVideo ugcVideo;
    TextView actionButton;

    private TextView descView;
    private ImageView dislikeIcon;
    private RelativeLayout bottomLayout;

    UgcAdClickHandler adAction;

    /**
     * Written by onCellClick only while the button shows the open label, and read by
     * shouldAllowClick.
     */
    protected long lastClickTime = 0;
    public long lastEventTime = 0;
    TextView titleView;
    /**
     * The controller and the package it was built for always change together in bindCell.
     */
    private DownloadController downloadController;
    private String controllerPackage;
    /**
     * Both listeners are created once per holder and reused for every bind and every controller.
     */
    private View.OnClickListener clickListener = new AdClickListener(this);
    private DownloadStatusListener downloadListener = new AdDownloadListener(this);

    public HuoshanAdHolder(ViewGroup parent, Context context, BaseHuoshanFragment base) {
        super(LayoutInflater.from(context).inflate(LAYOUT_ID, parent, false), context, base);
    }

    @Override
    protected void bindView(View itemView) {
        super.bindView(itemView);
        // The cover is stored in the inherited mAvatarView, which resizeCover and the URL tag
        // check use.
        mAvatarView = (AsyncImageView) itemView.findViewById(R.id.cover_image_view);
        descView = (TextView) itemView.findViewById(R.id.video_desc);
        dislikeIcon = (ImageView) itemView.findViewById(R.id.dislike_icon);
        titleView = (TextView) itemView.findViewById(R.id.ad_title);
        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.video_bottom_layout);
        actionButton = (TextView) itemView.findViewById(R.id.ad_text_btn);

        // Widens the touch areas of the button and the dislike icon by 20 on each side within
        // itemView. Dislike taps go to the base holder's item click listener.
        TouchAreaExpander.getInstance(actionButton, itemView).expandAll(20);
        TouchAreaExpander.getInstance(dislikeIcon, itemView).expandAll(20);
        dislikeIcon.setOnClickListener(mItemClickListener);

        int loadingDrawableId = R.drawable.simple_image_holder_listpage;
        mAvatarView.setPlaceHolderImage(loadingDrawableId);
    }

    @Override
    public void bindCell(CellRef hotsoon, int position) {
        if (hotsoon == null
                || hotsoon.ugcVideoEntity == null
                || hotsoon.ugcVideoEntity.raw_data == null
                || hotsoon.ugcVideoEntity.raw_data.ugc_ad_data == null) {

            // If the cell has no ad data, the holder stays bound to its previous cell and any
            // existing controller gets onPause.
            if (downloadController != null) {
                downloadController.onPause();
            }
            return;
        }

        this.mCellRef = hotsoon;

        mPosition = position;
        ugcVideo = mCellRef.ugcVideoEntity.raw_data;
        UIUtils.setViewVisibility(bottomLayout, View.VISIBLE);

        actionButton.setOnClickListener(clickListener);

        if (ugcVideo.thumb_image_list != null &&
                ugcVideo.thumb_image_list.size() > 0 &&
                ugcVideo.thumb_image_list.get(0) != null) {
            mImageUrl = ugcVideo.thumb_image_list.get(0);
            if (mImageUrl.height > 0 && mImageUrl.width > 0) {
                // The ratio is height over width. A 720-wide, 1280-high thumbnail gives about
                // 1.78. If either side is missing, 0 is passed instead.
                float ratio = (float) mImageUrl.height / mImageUrl.width;
                resizeCover(mAvatarView, ratio);
            } else {
                resizeCover(mAvatarView, 0);
            }
            // The URL is kept as the view's tag, so rebinding the same image skips reloading. A
            // null or non-String tag always triggers a load.
            if (mAvatarView != null &&
                    mImageUrl.url_list != null &&
                    mImageUrl.url_list.size() > 0 &&
                    mImageUrl.url_list.get(0) != null &&
                    (!(mAvatarView.getTag() instanceof String) ||
                            (mAvatarView.getTag() instanceof String
                                    && !mAvatarView.getTag().equals(mImageUrl.url_list.get(0).url)))) {
                mAvatarView.setTag(mImageUrl.url_list.get(0).url);
                mAvatarView.setUrl(mImageUrl.url_list.get(0).url);
            }
        }

        if (!TextUtils.isEmpty(ugcVideo.title)) {
            UIUtils.setViewVisibility(descView, View.VISIBLE);
            descView.setText(ugcVideo.title);
        } else {
            UIUtils.setViewVisibility(descView, View.GONE);
        }
        // Without a name the title keeps whatever text an earlier bind or a download callback left
        // in it.
        if (ugcVideo.user != null
                && ugcVideo.user.info != null
                && !StringUtils.isEmpty(ugcVideo.user.info.name)) {
            titleView.setText(ugcVideo.user.info.name);
        }
        // Sets the ad's label on every bind. For an app ad, a controller callback may replace it
        // afterwards.
        UIUtils.setTextViewText(actionButton, ugcVideo.ugc_ad_data.button_text);

        // Only app ads use a controller. It is built on the first app-ad bind; later binds of the
        // same package resume that controller, and a different package gets a new one.
        if ("app".equals(ugcVideo.ugc_ad_data.type)) {
            if (downloadController == null
                    || !TextUtils.equals(controllerPackage, ugcVideo.ugc_ad_data.package_name)) {
                if (downloadController != null) {
                    downloadController.onPause();
                }
                controllerPackage = ugcVideo.ugc_ad_data.package_name;
                // The controller gets the ad's id, package, app name, download URL, log data,
                // click tracking URLs and open URL, plus the constant 10 and the shared download
                // listener.
                downloadController = new DownloadController(mContext, AdItemFactory
                        .create(ugcVideo.ugc_ad_data.id, ugcVideo.ugc_ad_data.package_name,
                                ugcVideo.ugc_ad_data.app_name, ugcVideo.ugc_ad_data.download_url,
                                ugcVideo.ugc_ad_data.log_extra, ugcVideo.ugc_ad_data.click_track_url_list,
                                ugcVideo.ugc_ad_data.open_url), 10, downloadListener);
            } else {
                downloadController.onResume();
            }
        }

        // The handler is reused across binds, and its data and download handler are swapped for
        // the current cell. For a non-app ad the download handler is null.
        DownloadController handler = "app".equals(ugcVideo.ugc_ad_data.type) ? downloadController : null;
        if (adAction == null) {
            adAction = new UgcAdClickHandler(ugcVideo.ugc_ad_data, handler, mContext);
        } else {
            adAction.adData = ugcVideo.ugc_ad_data;
            adAction.downloadHandler = handler;
        }
    }

    /**
     * Handles a tap on the card itself. It logs an embeded_ad click event first, then sends click
     * tracking and opens the ad page through AdsAppActivity.
     */
    @Override
    public void onCellClick(View view) {
        JSONObject jsonObject = new JSONObject();
        if (ugcVideo != null
                && ugcVideo.ugc_ad_data != null) {
            try {
                // A null or empty log_extra is sent as an empty string. Any exception while
                // building the JSON is ignored, and the event is still logged with whatever fields
                // were added.
                String logExtra = "";
                if (!TextUtils.isEmpty(ugcVideo.ugc_ad_data.log_extra)) {
                    logExtra = ugcVideo.ugc_ad_data.log_extra;
                }
                jsonObject.put("log_extra", logExtra);
                AdLogHelper.appendCommonParams(jsonObject);
            } catch (Exception ex) {
                //ignore
            }
            AppLogger.onEvent(mContext, "embeded_ad", "click", ugcVideo.ugc_ad_data.id, 0, jsonObject);
        }

        // Tracking and the ad page only run once bindCell has created adAction.
        if (adAction != null && ugcVideo != null && ugcVideo.ugc_ad_data != null) {
            DownloadUtils.sendClickTracking(ugcVideo.ugc_ad_data.click_track_url_list,
                    mContext, true);
            AdsAppActivity.startAdsActivity(mContext, ugcVideo.ugc_ad_data.web_title,
                    ugcVideo.ugc_ad_data.web_url,
                    ugcVideo.ugc_ad_data.download_url,
                    ugcVideo.ugc_ad_data.app_name,
                    ugcVideo.ugc_ad_data.id,
                    ugcVideo.ugc_ad_data.log_extra,
                    ugcVideo.ugc_ad_data.package_name, 1);
        }
        // Compares the button's visible text with the open label resource, so the time is recorded
        // only in that state.
        if (mContext != null && actionButton != null
                && mContext.getResources().getString(R.string.feed_appad_open)
                .equals(actionButton.getText().toString())) {
            lastClickTime = System.currentTimeMillis();
        }
    }

    //限制一秒before跳转
    public boolean shouldAllowClick() {
        // Returns false only when the button shows the open label and less than 1000 ms have
        // passed since lastClickTime. A click 400 ms after the recorded one is refused, and a
        // click at 1000 ms is allowed. A null context or button always allows the click.
        return mContext == null
                || actionButton == null
                || !mContext.getResources().getString(R.string.feed_appad_open)
                .equals(actionButton.getText().toString())
                || (System.currentTimeMillis() - lastClickTime) >= 1000;
    }
}
