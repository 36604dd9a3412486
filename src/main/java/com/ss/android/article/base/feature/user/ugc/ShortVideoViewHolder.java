/*
 * Holds the views of one short-video grid cell and fills them from a CellRef's video entity. The
 * constructor finds the cover, bottom layout and play count views and attaches a click listener
 * that reads this holder's listener, position and appConfig. bindVideo stores the cell, entity and
 * position, sizes the cover from the first thumbnail's height-to-width ratio, loads that
 * thumbnail's URL only when it differs from the one tagged on the view, and shows or hides the
 * formatted play count.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.UGCVideoEntity;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.image.AsyncImageView;
import com.zenretor.android.R;

public class ShortVideoViewHolder extends RecyclerView.ViewHolder {

    ItemClickListener listener;
    protected UGCVideoEntity videoEntity;
    protected CellRef cellRef;
    protected UGCVideoEntity.ImageUrl coverImage;
    protected AppData appConfig;
    private Context context;
    int position;
    private AsyncImageView coverImageView;
    private TextView playCountView;
    private View containerView;
    private View bottomLayout;

    /**
     * Built in the field initializer, so it exists before the constructor attaches it to the item
     * view.
     */
    private View.OnClickListener clickListener = new ItemClickListener2(this);

    public ShortVideoViewHolder(Context context, ItemClickListener listener, View itemView) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        appConfig = AppData.getInstance();
        containerView = itemView;
        containerView.setOnClickListener(clickListener);
        coverImageView = (AsyncImageView) itemView.findViewById(R.id.cover_image_view);
        bottomLayout = itemView.findViewById(R.id.video_bottom_layout);
        playCountView = (TextView) itemView.findViewById(R.id.play_count);
    }

    public void bindVideo(CellRef cell, int position) {
        // Returns without touching the views or the stored cell when any required part is missing,
        // so the holder keeps whatever it showed before.
        if (cell == null || cell.ugcVideoEntity == null || cell.ugcVideoEntity.raw_data == null || cell.ugcVideoEntity.cell_ctrls == null) {
            return;
        }
        this.cellRef = cell;
        this.videoEntity = cell.ugcVideoEntity;
        this.position = position;
        if (videoEntity.raw_data.thumb_image_list != null && videoEntity.raw_data.thumb_image_list.size() > 0) {
            if (videoEntity.raw_data.thumb_image_list.get(0).height > 0 && videoEntity.raw_data.thumb_image_list.get(0).width > 0) {
                // Height over width, e.g. a thumbnail 720 wide and 1280 high gives 1280 / 720 =
                // 1.78.
                float ratio = (float) videoEntity.raw_data.thumb_image_list.get(0).height / (float) videoEntity.raw_data.thumb_image_list.get(0).width;
                adjustCoverSize(coverImageView, ratio);
            } else {
                // A scale of zero makes adjustCoverSize use its default height.
                adjustCoverSize(coverImageView, 0);
            }
            // The loaded URL is kept in the view's tag; the load is skipped when the tag already
            // holds the same URL string, so binding the same cell again doesn't restart the image
            // load.
            boolean setView = coverImageView != null && (coverImageView.getTag() == null
                    || !(coverImageView.getTag() instanceof String)
                    || (coverImageView.getTag() instanceof String) && !videoEntity.raw_data.thumb_image_list.get(0).url.equals(coverImageView.getTag()));
            if (setView) {
                coverImageView.setTag(videoEntity.raw_data.thumb_image_list.get(0).url);
                coverImageView.setUrl(videoEntity.raw_data.thumb_image_list.get(0).url);
            }
            this.coverImage = videoEntity.raw_data.thumb_image_list.get(0);
        }
        if (videoEntity.raw_data.action != null && videoEntity.raw_data.action.play_count > 0) {
            UIUtils.setViewVisibility(playCountView, View.VISIBLE);
            String playCount = ViewUtils.formatCount(videoEntity.raw_data.action.play_count) + context.getResources().getString(R.string.play_count_des);
            playCountView.setText(playCount);
        } else {
            UIUtils.setViewVisibility(playCountView, View.GONE);
        }
    }

    /**
     * Reads cellRef, so it works only after bindVideo has stored the cell. Width is a third of the
     * screen width minus 2dp, plus 1 before truncation; a 1080px screen at 3x density gives (1080
     * - 6) / 3 + 1 = 359. For cellType 49 the height follows the given ratio, or 1.47 times the
     * width when there is none (359 gives 528). Any other type gets a fixed 16:9 height (359 * 16
     * / 9 + 1 = 639).
     */
    protected void adjustCoverSize(View view, float scale) {
        if (cellRef.cellType == 49) {
            int width = (int) ((UIUtils.getScreenWidth(context) - UIUtils.dip2Px(context, 2)) / 3f + 1);
            if (scale <= 0) {
                UIUtils.updateLayout(view, width, (int) (width * 1.47 + 1));
            } else {
                UIUtils.updateLayout(view, width, (int) (width * scale + 1));
            }
        } else {
            int width = (int) ((UIUtils.getScreenWidth(context) - UIUtils.dip2Px(context, 2)) / 3f + 1);
            UIUtils.updateLayout(view, width, (width * 16 / 9 + 1));
        }
    }
}
