/*
 * Shows one related video as a RecyclerView row and decides where a tap on it leads. The
 * constructor sizes the thumbnail and wires the root click once. bind stores the article, the
 * group id of the page it came from and a position, then fills in the title, duration, play count
 * and image. On a tap the row first notifies the dialog's select listener. It then tries the
 * article's app schema, logs the click and lets a DetailView handle it in place. Otherwise it
 * opens the page URL, then the open URL, or else a routed detail Intent, in that order.
 */
package com.alvabex.feature.detail.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.app.constant.FeedDimens;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.utils.ArticleMiscUtils;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.article.base.utils.TimeFormatUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.theme.ColorUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.util.SchemeUtils;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.detail.DetailView;
import com.alvabex.feature.detail.highlight.KeywordHighlighter;
import com.zenretor.android.R;

import org.json.JSONObject;

public class RelatedVideoViewHolder extends RecyclerView.ViewHolder {

    private final View.OnClickListener itemClickListener = new RelatedVideoClickListener(this);
    private Context context;
    private TextView titleView;
    private DrawableButton durationButton;
    private TextView subTitleView;
    private NightModeAsyncImageView imageView;
    private View rootView;
    private final Resources resources;
    /**
     * Set only by bind, and only for articles with a positive group id.
     */
    private Article article;
    /**
     * Group id of the page the list was opened from; the row whose article has this id is coloured
     * blue.
     */
    private long fromGroupId;
    private VideoAlbumDialog.ItemSelectListener callback;
    /**
     * Position value reported in this row's click events, set by bind.
     */
    private int position;

    RelatedVideoViewHolder(View itemView, Context context, int imageWidth, int imageHeight) {
        super(itemView);
        this.context = context;
        resources = context.getResources();
        rootView = itemView.findViewById(R.id.root);
        titleView = (TextView) itemView.findViewById(R.id.title);
        imageView = (NightModeAsyncImageView) itemView.findViewById(R.id.image);
        durationButton = (DrawableButton) itemView.findViewById(R.id.video_time);
        subTitleView = (TextView) itemView.findViewById(R.id.sub_title);
        // The source label is always hidden in this row.
        UIUtils.setViewVisibility(itemView.findViewById(R.id.source), View.GONE);
        // Non-positive sizes keep whatever the layout declared.
        setImageSize(imageView, imageWidth, imageHeight);
        setupClick();
    }

    public void bind(Article article, long fromGroupId, int position) {
        // A null article, or one with a group id of zero or less, is skipped, so the row keeps its
        // earlier fields and view contents.
        if (article != null && article.mGroupId > 0) {
            this.article = article;
            this.fromGroupId = fromGroupId;
            this.position = position;
            bindTitleAndCount();
            bindImage();
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindTitleAndCount() {
        Article article = this.article;
        if (article != null) {
            // When tags are present, the keywords that match in the title are coloured; otherwise
            // the plain title is shown.
            if (article.mTagList != null && !article.mTagList.isEmpty()) {
                int color = resources.getColor(ColorUtils.resolve(R.color.ssxinzi5, false));
                titleView.setText(KeywordHighlighter.highlightKeywords(article.mTitle, article.mTagList, color));
            } else {
                titleView.setText(article.mTitle);
            }
            // The default colour is set first and then overridden, so the row for the current page
            // always ends up blue.
            titleView.setTextColor(resources.getColorStateList(ColorUtils.resolveDefault(R.color.material_black_87)));
            // For example, fromGroupId 42 and an article group id of 42 turn the title
            // material_blue2.
            if (this.fromGroupId == article.mGroupId) {
                titleView.setTextColor(resources.getColor(R.color.material_blue2));
            }
            // Duration and play count are updated only for video articles, so other articles keep
            // what the row showed before.
            if (article.hasVideo()) {
                // A positive duration is shown as a clock string; zero or less clears the text and
                // keeps a small minimum width.
                if (article.mVideoDuration > 0) {
                    durationButton.setText(TimeFormatUtils.formatSecondsAsClock(article.mVideoDuration), true);
                } else {
                    durationButton.setText("", false);
                    durationButton.setMinWidth(FeedDimens.spacingSmall, true);
                }
                subTitleView.setText(ViewUtils.formatCount(article.mVideoWatchCount) + context.getString(R.string.video_play_prefix));
            }
        }
    }

    /**
     * Clearing the drawable when there is no image keeps a recycled row from showing an earlier
     * thumbnail.
     */
    private void bindImage() {
        ImageInfo imageInfo = article.mMiddleImage;
        if (imageInfo != null) {
            ImageBinder.bindImage(imageView, imageInfo);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Only positive dimensions override the layout params, and a view that has no layout params
     * yet is left alone.
     */
    private void setImageSize(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        if (imageParams != null) {
            if (width > 0) imageParams.width = width;
            if (height > 0) imageParams.height = height;
            imageView.setLayoutParams(imageParams);
        }
    }

    private void setupClick() {
        rootView.setOnClickListener(itemClickListener);
    }

    /**
     * The select listener is told before any navigation, even when the tap returns early
     * afterwards.
     */
    void onItemClick(View view) {
        try {
            if (view != null) {
                if (article != null && article.mGroupId > 0) {
                    if (callback != null) {
                        callback.onArticleSelected(article);
                    }
                    long groupId = article.mGroupId;
                    long itemId = article.mItemId;
                    int aggrType = article.mAggrType;

                    // When the article carries an app schema and openUrlOrIntent returns true for
                    // it with the named package, the schema is opened and an event is logged, and
                    // nothing else happens.
                    String youkuSchema = article.mAppSchema;
                    if (!StringUtils.isEmpty(youkuSchema)) {
                        if (ArticleMiscUtils.openUrlOrIntent(context, "com.youku.phone", youkuSchema)) {
                            DownloadUtils.openUrlDefault(context, youkuSchema);
                            EventTracker.onEvent(context, "detail", "enter_youku");
                            return;
                        }
                    }

                    // The click is logged with the stored position; the video subject id goes
                    // along as extra data only when it is positive.
                    if (article.mVideoSubjectId > 0) {
                        JSONObject extra = EventParamsBuilder.create("video_subject_id", String.valueOf(article.mVideoSubjectId));
                        EventTracker.onEventWithExtra(context, "video", "click_subv_hashtag", article.mGroupId, position, extra);
                    } else {
                        EventTracker.onEventWithValues(context, "video", "click_subv_hashtag", article.mGroupId, position);
                    }

                    if (context instanceof DetailView) {
                        DetailView detailView = (DetailView) context;
                        // If the DetailView reports that it can record progress for this article,
                        // it takes over and no new page is opened.
                        if (detailView.canRecordProgress(article, 1, 0L)) {
                            return;
                        }
                    }
                    // The page URL is chosen over the open URL, and each one passes through
                    // resolveSnssdkScheme before it is opened.
                    if (!StringUtils.isEmpty(article.mOpenPageUrl)) {
                        String link = SchemeUtils.resolveSnssdkScheme(article.mOpenPageUrl);
                        DownloadUtils.openUrlDefault(context, link);
                    } else if (!StringUtils.isEmpty(article.mOpenUrl)) {
                        String link = SchemeUtils.resolveSnssdkScheme(article.mOpenUrl);
                        DownloadUtils.openUrlDefault(context, link);
                    } else {
                        // With no URL, this Intent only carries the extras bundle that is handed
                        // to the DetailRouter service.
                        Intent intent = new Intent();
                        intent.putExtra("view_single_id", true);
                        intent.putExtra("group_id", groupId);
                        intent.putExtra("item_id", itemId);
                        intent.putExtra("aggr_type", aggrType);
                        intent.putExtra("detail_source", "click_related");
                        intent.putExtra("group_flags", article.mGroupFlags);
                        // The source group id is added only when it is positive.
                        if (fromGroupId > 0) {
                            intent.putExtra("from_gid", fromGroupId);
                        }
                        Intent realIntent;
                        // Articles whose group flags carry the video flag get the flagged detail
                        // Intent; all others get the plain one.
                        if (CellRefUtils.hasVideoGroupFlag(article.mGroupFlags)) {
                            realIntent = ModuleContainer.getService(DetailRouter.class).getFlaggedDetailIntent(context, intent.getExtras());
                        } else {
                            realIntent = ModuleContainer.getService(DetailRouter.class).getDetailIntent(context, intent.getExtras());
                        }
                        context.startActivity(realIntent);
                    }
                }
            }
        } catch (Throwable tr) {
            // Any failure during the tap is printed and swallowed, so the list keeps working.
            tr.printStackTrace();
        }
    }

    /**
     * Called by the adapter when it creates the holder; with a null listener the selection notice
     * is skipped.
     */
    void setCallback(VideoAlbumDialog.ItemSelectListener callback) {
        this.callback = callback;
    }
}
