/*
 * Binds a non-ad video cell to a card with a cover, description, play count, and either a comment
 * count or a digg count. bindCell sizes the cover from the first thumbnail's aspect ratio and
 * loads the image only when its URL differs from the view's tag. It also stores the author's
 * avatar URL and id in inherited fields and reapplies day or night colors. A tap on the card packs
 * the cell JSON, the image info and the cover height into a Bundle, stores it through
 * ExtraBundleHolder and reports it to the listener. onCellClick does nothing until bindCell has
 * stored a video.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.monitor.MonitorReporter;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.littlevideo.huoshan.touch.TouchAreaExpander;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.UGCVideoEntity;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.extras.ExtraBundleHolder;
import com.zenretor.android.R;

import org.json.JSONObject;

public class HuoshanVideoHolder extends HuoshanViewHolder {

    private static final String TAG3 = HuoshanVideoHolder.class.getSimpleName();

    private static final int LAYOUT_ID = R.layout.tab_huoshan_video;

    private UGCVideoEntity video;
    private TextView descView;
    private ImageView playIcon;

    private TextView playCountView;
    private TextView commentOrDiggView;
    private ImageView dislikeIcon;
    private RelativeLayout bottomLayout;

    private PointF lastTouchPoint = new PointF(0, 0);

    public HuoshanVideoHolder(ViewGroup parent, Context context, BaseHuoshanFragment base) {
        super(LayoutInflater.from(context).inflate(LAYOUT_ID, parent, false), context, base);
    }

    @Override
    protected void bindView(View itemView) {
        super.bindView(itemView);
        // The cover is stored in the inherited mAvatarView, which resizeCover and loadImage use.
        mAvatarView = (AsyncImageView) itemView.findViewById(R.id.cover_image_view);
        descView = (TextView) itemView.findViewById(R.id.video_desc);
        dislikeIcon = (ImageView) itemView.findViewById(R.id.dislike_icon);
        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.video_bottom_layout);
        playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
        playCountView = (TextView) itemView.findViewById(R.id.play_count);
        commentOrDiggView = (TextView) itemView.findViewById(R.id.digg_or_comment_count);

        // The dislike icon's touch area grows by 20 on each side and the play icon's by 10, both
        // within itemView. Dislike taps go to the base holder's item click listener.
        TouchAreaExpander.getInstance(dislikeIcon, itemView).expandAll(20);
        dislikeIcon.setOnClickListener(mItemClickListener);
        int loadingDrawableId = R.drawable.simple_image_holder_listpage;
        mAvatarView.setPlaceHolderImage(loadingDrawableId);
        TouchAreaExpander.getInstance(playIcon, itemView).expandAll(10);
    }

    @Override
    protected void initAppConfig() {
        super.initAppConfig();
        // Replaces the source and refer values after the base class has set up its own.
        mSource = "hotsoon_video";
        mRefer = "refer";
    }

    @Override
    public void bindCell(CellRef hotsoon, int position) {
        // A cell without raw data or cell controls is skipped, and the card keeps the previous
        // bind's content.
        if (hotsoon == null
                || hotsoon.ugcVideoEntity == null
                || hotsoon.ugcVideoEntity.raw_data == null
                || hotsoon.ugcVideoEntity.cell_ctrls == null) {

            return;
        }

        this.mCellRef = hotsoon;
        video = mCellRef.ugcVideoEntity;

        mPosition = position;

        if (video.raw_data.thumb_image_list != null &&
                video.raw_data.thumb_image_list.size() > 0) {
            if (video.raw_data.thumb_image_list.get(0).height > 0 && video.raw_data.thumb_image_list.get(0).width > 0) {
                // The ratio is height over width: a 540-wide, 960-high thumbnail gives about 1.78.
                // If either side is not positive, 0 is passed instead.
                float ratio = (float) video.raw_data.thumb_image_list.get(0).height / video.raw_data.thumb_image_list.get(0).width;
                resizeCover(mAvatarView, ratio);
            } else {
                resizeCover(mAvatarView, 0);
            }

            // A null tag, a non-String tag or a different URL triggers a reload. The same URL
            // skips it.
            if (mAvatarView != null
                    && (mAvatarView.getTag() == null
                    || !(mAvatarView.getTag() instanceof String)
                    || (mAvatarView.getTag() instanceof String && !video.raw_data.thumb_image_list.get(0).url.equals(mAvatarView.getTag())))) {

                mAvatarView.setTag(video.raw_data.thumb_image_list.get(0).url);
                mAvatarView.setUrl(video.raw_data.thumb_image_list.get(0).url);
            }

            // When the thumbnail list is empty, mImageUrl keeps its value from an earlier bind.
            mImageUrl = video.raw_data.thumb_image_list.get(0);
        }

        if (!TextUtils.isEmpty(video.raw_data.title)) {
            UIUtils.setViewVisibility(descView, View.VISIBLE);
            descView.setText(video.raw_data.title);
        } else {
            UIUtils.setViewVisibility(descView, View.GONE);
        }

        UIUtils.setViewVisibility(bottomLayout, View.VISIBLE);

        if (video.raw_data.user != null && video.raw_data.user.info != null) {
            mExtraLabel = video.raw_data.user.info.avatar_url;
            mUserId = video.raw_data.user.info.user_id;
        } else {
            // Cleared to null and 0 when there is no author info, so an earlier bind's author does
            // not carry over.
            mExtraLabel = null;
            mUserId = 0;
        }

        // A count of 0 is still shown with the play suffix. Only a missing action or a negative
        // count hides the view.
        if (video.raw_data.action != null && video.raw_data.action.play_count >= 0) {
            UIUtils.setViewVisibility(playCountView, View.VISIBLE);
            String playCountText = ViewUtils.formatCount(video.raw_data.action.play_count) + mContext.getResources().getString(R.string.play_count_des);
            playCountView.setText(playCountText);
        } else {
            UIUtils.setViewVisibility(playCountView, View.GONE);
        }

        // The cell flag decides which count appears in the shared view: the comment count when
        // showHotsoonDiggView returns false, otherwise the digg count. Either one is hidden when
        // missing or negative.
        if (!mCellRef.showHotsoonDiggView(video.cell_ctrls.cell_flag)) {
            if (video.raw_data.action != null && video.raw_data.action.comment_count >= 0) {
                UIUtils.setViewVisibility(commentOrDiggView, View.VISIBLE);
                String commentText = ViewUtils.formatCount(video.raw_data.action.comment_count)
                        + mContext.getResources().getString(R.string.comment_count_des);
                commentOrDiggView.setText(commentText);
            } else {
                UIUtils.setViewVisibility(commentOrDiggView, View.GONE);
            }
        } else {
            if (video.raw_data.action != null && video.raw_data.action.digg_count >= 0) {
                UIUtils.setViewVisibility(commentOrDiggView, View.VISIBLE);
                String diggText = ViewUtils.formatCount(video.raw_data.action.digg_count)
                        + mContext.getResources().getString(R.string.dig_count_des);
                commentOrDiggView.setText(diggText);
            } else {
                UIUtils.setViewVisibility(commentOrDiggView, View.GONE);
            }
        }
        // Colors, the cover filter and the icons are reapplied on every bind, so a switch to or
        // from night mode appears at the next bind.
        applyTheme();

        // Reports a show status with an empty JSON object on every successful bind, including
        // rebinds of the same cell.
        MonitorReporter.reportStatus("hotsoon_video_video_show", 0, new JSONObject());
    }

    @Override
    public void onCellClick(View view) {
        if (this.video == null || mListener == null) {
            return;
        }

        Bundle args = new Bundle();
        if (mCellRef != null) {
            args.putString("video_info", mCellRef.jsonData);
        }
        if (video != null && video.raw_data != null && video.raw_data.thumb_image_list != null && video.raw_data.thumb_image_list.size() > 0) {
            // loadImage gets the cover view, the first thumbnail, the author avatar URL and 1 dp
            // converted to pixels. Its String result becomes image_info.
            args.putString("image_info", loadImage(mAvatarView, video.raw_data.thumb_image_list.get(0), mExtraLabel, (int) UIUtils.dip2Px(mContext, 1f)));
        }
        // This is the cover's current laid-out height, which is 0 if the cover has not been laid
        // out yet.
        args.putInt("view_height", mAvatarView.getHeight());
        // The bundle is stored through the static ExtraBundleHolder.setExtras, and the same bundle
        // then goes to the listener with the position and the tapped view.
        ExtraBundleHolder.setExtras(args);
        mListener.onCellState(mPosition, view, args);
    }

    public void applyTheme() {
        descView.setTextColor(mContext.getResources().getColor(R.color.ssxinzi10));

        // In night mode the cover gets the dim filter. In day mode null clears any filter set
        // earlier.
        ColorFilter dimColorFilter = com.ss.android.dialog.DialogFactory.isNightMode()
                ? TtUtils.getDimColorFilter()
                : null;
        mAvatarView.setColorFilter(dimColorFilter);

        mAvatarView.setPlaceHolderImage(R.drawable.simple_image_holder_listpage);

        dislikeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.huoshan_tab_dislike));

        playCountView.setTextColor(mContext.getResources().getColor(R.color.ssxinzi10));
        commentOrDiggView.setTextColor(mContext.getResources().getColor(R.color.ssxinzi10));
    }

}
