/*
 * Binds one related-video row and handles its taps. bind stores the article, source group id and
 * filter words; updateMedia then fills the image, duration or playing mark, source and counts, and
 * bindActions wires the more button. Both act only when the article shows a related image or the
 * new video style is on. A tap on the row reaches onItemClick, which opens the item through an app
 * schema, an open url or a new NewDetailActivity, while the more button and RelatedDislikeCallback
 * read this holder's activity, action helper, article and filter words.
 */
package com.alvabex.feature.detail.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.event.EventTracker;
import com.ss.android.account.SpipeData;
import com.ss.android.module.detail.VideoStyleConfig;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.article.base.utils.ArticleMiscUtils;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.article.base.utils.TimeFormatUtils;
import com.ss.android.article.base.feature.app.constant.FeedDimens;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.util.SchemeUtils;
import com.ss.android.theme.ClickTracker;
import com.ss.android.theme.ColorUtils;
import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.activity.NewDetailActivity;
import com.alvabex.feature.detail.widget.PlayingCornerMarkView;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.FilterWord;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.image.model.ImageInfo;
import com.zenretor.android.R;

import java.util.List;

public class RelatedVideoItemHolder {

    Context context;
    private final Resources resources;
    Activity activity;
    VideoActionHelper actionHelper;

    private View itemView;
    TextView titleView;
    private NightModeAsyncImageView imageView;
    private DrawableButton durationView;
    private TextView sourceView;
    private TextView subTitleView;
    ImageView moreView;
    private PlayingCornerMarkView cornerMark;

    String category;
    private long fromGroupId;

    Article article;
    List<FilterWord> filterWords;

    RelatedVideoItemHolder(Context context, View view, int imageWidth, int imageHeight) {
        this.context = context;
        this.resources = context.getResources();
        this.activity = ActivityUtils.getActivity(context);
        // Each row gets its own VideoActionHelper, built on the activity behind context.
        this.actionHelper = new VideoActionHelper(activity);

        itemView = view;
        View root = view.findViewById(R.id.root);
        titleView = (TextView) view.findViewById(R.id.title);
        imageView = (NightModeAsyncImageView) view.findViewById(R.id.image);
        durationView = (DrawableButton) view.findViewById(R.id.video_time);
        sourceView = (TextView) view.findViewById(R.id.source);
        subTitleView = (TextView) view.findViewById(R.id.sub_title);
        moreView = (ImageView) view.findViewById(R.id.more);
        cornerMark = (PlayingCornerMarkView) view.findViewById(R.id.video_playing_view);

        // onItemClick recovers the holder from the tapped view's tag, which is set here on the
        // item view.
        view.setTag(this);

        setImageSize(imageView, imageWidth, imageHeight);

        ClickTracker.trackView(root, false);

        root.setOnClickListener(new RelatedItemClickListener(this));
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void bind(Article article, long fromGroupId, List<FilterWord> filterWords, boolean selected) {
        // Articles without a positive group id are ignored entirely, leaving any previous binding
        // on the views.
        if (article == null || article.mGroupId <= 0) {
            return;
        }

        this.article = article;
        this.fromGroupId = fromGroupId;
        this.filterWords = filterWords;

        titleView.setText(article.mTitle);

        // In the new style a selected row gets a red title; otherwise the themed default color
        // applies.
        if(VideoStyleConfig.isNewVideoStyle()){
            titleView.setTextColor(resources.getColor(selected ? R.color.material_red2 : R.color.material_black_87));
        }else {
            titleView.setTextColor(resources.getColorStateList(ColorUtils.getThemedColor(R.color.material_black_87, false)));
        }

        updateMedia(selected);

        bindActions();
    }

    private void updateMedia(boolean selected) {
        if(article == null){
            return;
        }
        if (article.showRelatedImage() || VideoStyleConfig.isNewVideoStyle()) {
            ImageInfo image = article.mMiddleImage;
            // Falls back to the first image in the list when there is no middle image; with
            // neither, the image view keeps what it showed before.
            if (image == null && article.mImageInfoList != null && !article.mImageInfoList.isEmpty()) {
                image = article.mImageInfoList.get(0);
            }
            if (image != null) {
                if (article.hasVideo()) {
                    // A selected video swaps the duration label for the playing mark.
                    if (selected) {
                        UIUtils.setViewVisibility(durationView, View.GONE);
                        UIUtils.setViewVisibility(cornerMark, View.VISIBLE);
                    } else {
                        UIUtils.setViewVisibility(durationView, View.VISIBLE);
                        UIUtils.setViewVisibility(cornerMark, View.GONE);
                        if (article.mVideoDuration > 0) {
                            durationView.setText(TimeFormatUtils.formatSecondsAsClock(article.mVideoDuration), true);
                        } else {
                            durationView.setText("", false);
                            durationView.setMinWidth(FeedDimens.spacingSmall, true);
                        }
                    }

                    // The subtitle is the formatted watch count plus a suffix. The danmaku count
                    // is appended when it is positive and the danmaku module exists and allows it
                    // for this article.
                    String videoWatchCount = ViewUtils.formatCount(article.mVideoWatchCount) + context.getString(R.string.video_play_prefix);
                    DanmakuModule danmakuModule = ModuleContainer.getService(DanmakuModule.class);
                    if(article.mDanmakuCount > 0 && danmakuModule != null && danmakuModule.isDanmakuAllowed(article)){
                        videoWatchCount += ("  " + ViewUtils.formatCount(article.mDanmakuCount) +
                                context.getString(R.string.danmaku_count));
                    }
                    sourceView.setText(article.mSource);
                    subTitleView.setText(videoWatchCount);
                }

                setImage(imageView, image);

            }
        }

    }

    private void bindActions() {
        if(article == null){
            return;
        }
        if (article.showRelatedImage() || VideoStyleConfig.isNewVideoStyle()) {
            moreView.setOnClickListener(new RelatedMoreClickListener(this));
            // Queued on the title view, so TitleOffsetRunnable runs after bind returns.
            titleView.post(new TitleOffsetRunnable(this));
        }
    }

    /**
     * Shows the logged-in dislike message when SpipeData reports a logged-in user, and the
     * anonymous one otherwise.
     */
    void showDislikeToast() {
        int toast_res = R.string.toast_dislike_success_anonymous;
        SpipeData user = SpipeData.getInstance();
        if (user != null && user.isLoggedIn()) {
            toast_res = R.string.toast_dislike_success;
        }
        ToastUtils.showToast(activity, toast_res);
    }

    // util method:
    private void setImageSize(ImageView image, int width, int height) {
        // A width or height of zero or less keeps that layout value; a view without layout params
        // is left alone.
        ViewGroup.LayoutParams params = image.getLayoutParams();
        if (params != null) {
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            image.setLayoutParams(params);
        }
    }

    private void setImage(NightModeAsyncImageView image, ImageInfo imageInfo) {
        ImageBinder.bindImage(image, imageInfo);

        // With no image info or no key, the view becomes INVISIBLE, keeping its space, and its tag
        // is cleared; otherwise the info is stored under tag_image_info.
        if (imageInfo == null || imageInfo.getKey() == null) {
            image.setTag(null);
            UIUtils.setViewVisibility(image, View.INVISIBLE);
        } else {
            image.setTag(R.id.tag_image_info, imageInfo);
            UIUtils.setViewVisibility(image, View.VISIBLE);
        }
    }

    void onItemClick(View view) {
        if (view == null) {
            return;
        }
        try {
            Object tag = view.getTag();
            // The holder comes from the view's tag; a view without a RelatedVideoItemHolder tag,
            // or one whose article is unbound, is ignored.
            RelatedVideoItemHolder holder = (tag instanceof RelatedVideoItemHolder) ? (RelatedVideoItemHolder) tag : null;
            if (holder == null || holder.article == null || holder.article.mGroupId <= 0) {
                return;
            }
            long groupId = holder.article.mGroupId;
            long itemId = holder.article.mItemId;
            int aggrType = holder.article.mAggrType;
            holder.titleView.setSelected(false);

            String openUrl = holder.article.mAppSchema;
            // A non-empty app schema is passed to ArticleMiscUtils.openUrlOrIntent with a fixed
            // package name; when that returns true, the schema is opened and nothing else runs.
            if(!StringUtils.isEmpty(openUrl)){
                if(ArticleMiscUtils.openUrlOrIntent(context, "com.youku.phone", openUrl)){
                    DownloadUtils.openUrlDefault(context,openUrl);
                    EventTracker.onEvent(context,"detail","enter_youku");
                    return;
                }
            }

            // Logged with this holder's source group id before any of the remaining routes.
            EventTracker.onEvent(context,"detail","click_related_video",fromGroupId,0L);

            // When the host DetailView reports the article as eligible, the click stops here after
            // logging.
            if((context instanceof DetailView && ((DetailView) context).isArticleEligible(article))){
                return;
            }

            // An open page url takes precedence over an open url; either one is resolved with
            // SchemeUtils and opened instead of the detail screen.
            if(!StringUtils.isEmpty(article.mOpenPageUrl)){
                String url = SchemeUtils.resolveSnssdkScheme(holder.article.mOpenPageUrl);
                DownloadUtils.openUrlDefault(context,url);
                return;
            } else if(!StringUtils.isEmpty(article.mOpenUrl)){
                String url = SchemeUtils.resolveSnssdkScheme(holder.article.mOpenUrl);
                DownloadUtils.openUrlDefault(context,url);
                return;
            }

            // The default route is a new detail screen for just this group, marked as opened from
            // a related click.
            Intent intent = new Intent(context, NewDetailActivity.class);
            intent.putExtra("view_single_id", true);
            intent.putExtra("group_id", groupId);
            intent.putExtra("item_id", itemId);
            intent.putExtra("aggr_type", aggrType);
            intent.putExtra("detail_source", "click_related");
            intent.putExtra("group_flags", holder.article.mGroupFlags);
            // from_gid is sent only when the source group id is positive, so not when bind got 0
            // because there was no page article.
            if (fromGroupId > 0) {
                intent.putExtra("from_gid", fromGroupId);
            }
            context.startActivity(intent);
        } catch (Throwable t) {
            // Any failure while routing is only printed, so the tap does nothing.
            t.printStackTrace();
        }
    }

    public View getItemView() {
        return itemView;
    }
}
