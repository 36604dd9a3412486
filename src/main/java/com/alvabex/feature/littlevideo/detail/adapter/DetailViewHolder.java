/*
 * Holds the views of one little-video detail page and binds a Media to them. Binding sizes the
 * cover, video, fake cover and traffic-tip views to the screen width while keeping the media's
 * aspect ratio, and centres them vertically. Images load through ImageLoader. The video
 * TextureView reports surface state through VideoSurfaceListener, which writes surface and
 * surfaceReady. The traffic-tip buttons report taps through PurchaseClickListener and
 * ContinueClickListener. Both send tracking events and then call the Callback set with
 * setCallback.
 */
package com.alvabex.feature.littlevideo.detail.adapter;

import android.content.Context;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alvabex.feature.littlevideo.detail.ActionResult;
import com.alvabex.feature.littlevideo.detail.CommentCache;
import com.alvabex.feature.littlevideo.detail.ItemActionListener;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.alvabex.feature.littlevideo.detail.entity.TTCoverInfo;
import com.alvabex.feature.littlevideo.detail.entity.ugcvideo.VideoModel;
import com.alvabex.feature.littlevideo.detail.view.ImageLoader;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.flow.MobileFlowManager;
import com.ss.android.common.applog.AppLogger2;
import com.zenretor.android.R;

import org.json.JSONObject;

public class DetailViewHolder {

    /**
     * Receives the two traffic-tip button taps, each after its tracking event has been sent.
     */
    public interface Callback {
        void onContinue();
        void onPurchase();
    }

    Media media;
    TextureView videoView;
    SimpleDraweeView coverView;
    View background;
    SimpleDraweeView fakeCover;
    View trafficTipLayout;
    TextView trafficTipText;
    TextView trafficOrderText;
    TextView continuePlayText;
    Surface surface;
    /**
     * Set true by VideoSurfaceListener when the texture becomes available. It is cleared when the
     * texture is destroyed and on every bindMedia.
     */
    boolean surfaceReady;
    private View rootView;
    private Context context;
    private long groupId;
    private ItemActionListener host;
    /**
     * Read once when the class loads and shared by every holder.
     */
    private static int screenWidth = UIUtils.getScreenWidth(BaseApplication.getInstance());
    private String category;
    private String source;
    Callback callback;

    public DetailViewHolder(View itemView, ItemActionListener host, long groupId, String category, String source){
        this.category = category;
        this.source = source;
        rootView = itemView;
        context = itemView.getContext();
        this.groupId = groupId;

        videoView = (TextureView) itemView.findViewById(R.id.video_view);
        background = itemView.findViewById(R.id.background);
        coverView = (SimpleDraweeView) itemView.findViewById(R.id.video_cover);
        fakeCover = (SimpleDraweeView) itemView.findViewById(R.id.fake_cover);
        
        trafficTipLayout = itemView.findViewById(R.id.little_video_traffic_tip_layout);
        trafficTipText = (TextView)itemView.findViewById(R.id.little_video_traffic_tip_tv);
        trafficOrderText = (TextView)itemView.findViewById(R.id.little_video_traffic_order_tv);
        // The listeners read the callback field when a tap happens, so setCallback may be called
        // after construction.
        trafficOrderText.setOnClickListener(new PurchaseClickListener(this));

        continuePlayText = (TextView)itemView.findViewById(R.id.little_video_traffic_continue_play_tv);
        continuePlayText.setOnClickListener(new ContinueClickListener(this));

        videoView.setSurfaceTextureListener(new VideoSurfaceListener(this));

        this.host = host;

    }

    /**
     * A null media is ignored and the previous media stays bound. Otherwise the video view is
     * hidden, event 18 is sent to the host with the new media, and the cover is redrawn.
     */
    public void bindMedia(Media media){
        if(media == null){
            return;
        }
        surfaceReady = false;
        this.media = media;
        videoView.setVisibility(View.GONE);
        postEvent(18);
        // load image...
        updateCover();
    }

    /**
     * Cover info dimensions take priority. In that case the local cover file goes into coverView
     * and the video model's cover goes into fakeCover. Without cover info, the video model's size
     * and cover are used and fakeCover is left untouched. With neither, nothing changes.
     */
    private void updateCover() {
        if (media != null) {
            media.getAuthor();
            TTCoverInfo coverInfo = media.getCover();
            media.getItemStats();
            VideoModel videoModel = media.getVideoModel();
            if (coverInfo != null) {
                int height = fitCoverSize(coverView, screenWidth, coverInfo.getWidth(),
                        coverInfo.getHeight());
                fitCoverSize(videoView, screenWidth, coverInfo.getWidth(), coverInfo.getHeight());
                fitCoverSize(fakeCover, screenWidth, coverInfo.getWidth(), coverInfo.getHeight());
                fitCoverSize(trafficTipLayout, screenWidth, coverInfo.getWidth(), coverInfo.getHeight());
                ImageLoader.loadLocalFile(coverView, coverInfo.getImagePath(), screenWidth, height);
                if (videoModel != null) {
                    ImageLoader.loadModel(fakeCover, videoModel.getCoverModel(), screenWidth, height);
                }
                fitViewToScreen(background, screenWidth);
            } else if (videoModel != null) {
                int height = fitCoverSize(coverView, screenWidth, videoModel.getWidth(),
                        videoModel.getHeight());
                fitCoverSize(videoView, screenWidth, videoModel.getWidth(), videoModel.getHeight());
                fitViewToScreen(background, screenWidth);
                fitCoverSize(trafficTipLayout, screenWidth, videoModel.getWidth(), videoModel.getHeight());
                ImageLoader.loadModel(coverView, videoModel.getCoverModel(), screenWidth, height);
            }
        }
    }

    public void loadMediaById(long id){
        // Replaces media with whatever the cache returns. No host event is sent and surfaceReady
        // is not reset, unlike bindMedia.
        media = CommentCache.getInstance().getMedia(groupId, id);
        updateCover();
    }

    public void onDetach(){
    }

    private void postEvent(int type){
        if(host != null){
            host.onItemAction(new ActionResult(type, media));
        }
    }


    /**
     * fix cover size retain aspect ratio
     */
    private int fitCoverSize(View view, int screenWidth, int width, int height){
        if(view != null && width > 0){
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            int viewHeight = UIUtils.getScreenHeight(context);
            int h = Math.min(viewHeight, screenWidth * height / width);
            lp.height = h;
            lp.width = screenWidth;
            int margin = (viewHeight - h) >> 1;
            lp.topMargin = margin;
            lp.bottomMargin = margin;
            view.setLayoutParams(lp);
            return h;
        }
        return 0;
    }

    private void fitViewToScreen(View view, int screenWidth){
        if(view != null){
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            lp.height = UIUtils.getScreenHeight(context);
            lp.width = screenWidth;
            view.setLayoutParams(lp);
        }
    }

    public Media getMedia(){
        return media;
    }

    public Surface getSurface(){
        return surface;
    }

    public boolean isSurfaceReady(){
        return surfaceReady;
    }

    public void hideVideo() {
        videoView.setVisibility(View.INVISIBLE);
    }

    public void setTextureAlpha(int alpha) {
        UIUtils.setViewVisibility(videoView, alpha);
    }

    /**
     * mediaSize is the video size in MiB rounded up, so 5,300,000 bytes gives 6. It stays 0
     * without a video model, and in that case the size-based texts are skipped. Outside order
     * flow, the byte-size tip shows and the order button hides. In order flow with a valid
     * package, only an empty package changes the text, and the order button hides. Without a valid
     * package, the flow manager's reminder is shown, or the default entry text if there is none.
     * The purchase button then shows and purchase_button_show is logged. Every shown tip logs
     * continue_button_show.
     */
    public void showTrafficTip(boolean show, boolean isOrderFlow, boolean hasValidPackage, boolean isDataPackageEmpty) {
        if (show) {
            UIUtils.setViewVisibility(trafficTipLayout, View.VISIBLE);
            int mediaSize = 0;
            if (media != null && media.getVideoModel() != null) {
                mediaSize = (int) Math.ceil(media.getVideoModel().getVideoSize() * 1.0 / (1024 * 1024));
            }
            if (isOrderFlow) {
                if (hasValidPackage) {
                    if (isDataPackageEmpty) {
                        UIUtils.setViewVisibility(trafficOrderText, View.GONE);
                        if (mediaSize > 0)
                            UIUtils.setText(trafficTipText, String.format(context.getResources().getString(R.string.video_traffic_package_empty_size), mediaSize));
                    }
                } else {
                    if (MobileFlowManager.getInstance().getFlowReminderMessage() != null) {
                        if(mediaSize > 0)
                            trafficTipText.setText(String.format(MobileFlowManager.getInstance().getFlowReminderMessage(), mediaSize));
                    } else {
                        UIUtils.setText(trafficTipText, context.getString(R.string.video_traffic_entry_info));
                    }

                    if (MobileFlowManager.getInstance().getOrderFlowButtonText() != null) {
                        trafficOrderText.setText(MobileFlowManager.getInstance().getOrderFlowButtonText());
                    }
                    UIUtils.setViewVisibility(trafficOrderText, View.VISIBLE);
                    sendTrackEvent("purchase_button_show");
                }
            } else {
                if (mediaSize > 0)
                    UIUtils.setText(trafficTipText, String.format(context.getString(R.string.video_traffic_bytesize_tips)
                            , mediaSize));
                UIUtils.setViewVisibility(trafficOrderText, View.GONE);
            }
            sendTrackEvent("continue_button_show");
        } else {
            UIUtils.setViewVisibility(trafficTipLayout, View.GONE);
        }
    }

    /**
     * Category, position and source are fixed values. group_id is added only when media is bound.
     * JSON errors are printed and the event is dropped.
     */
    void sendTrackEvent(String tag) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("category_name", "hotsonn_video");
            jsonObj.put("position", "detail");
            if (media != null) {
                jsonObj.put("group_id", media.getGroupID());
            }
            jsonObj.put("source", "data_package_tip");
            AppLogger2.sendEvent(tag, jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
