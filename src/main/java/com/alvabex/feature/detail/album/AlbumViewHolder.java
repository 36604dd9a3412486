/*
 * Binds one album card (title, counts, source and thumbnail) to views found inside a parent view,
 * and opens a VideoAlbumDialog when the card is tapped. The constructor looks up the child views
 * and attaches a single AlbumClickListener to the root. bind stores the album and group id, then
 * fills in the texts and the image. onCardClick reads the stored album, so a tap before any
 * non-null bind hits a null album; the resulting exception is caught and printed. The image size
 * passed in is not applied here but handed on to the dialog.
 */
package com.alvabex.feature.detail.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.ArticleExtra;
import com.ss.android.article.base.utils.ImageBinder;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.theme.ColorUtils;
import com.ss.android.image.model.ImageInfo;
import com.alvabex.feature.detail.DetailView;
import com.zenretor.android.R;

import org.json.JSONObject;

public class AlbumViewHolder {

    /**
     * Created together with this holder, so every card click comes back to onCardClick.
     */
    private final View.OnClickListener clickListener = new AlbumClickListener(this);
    private Context context;
    private View rootView;
    private TextView titleView;
    private NightModeAsyncImageView imageView;
    private TextView albumCountView;
    private TextView sourceView;
    private TextView commentCountView;
    private TextView tagView;
    private final Resources resources;
    /**
     * Group id stored by bind and passed to the dialog on a tap.
     */
    private long groupId;
    private final int imageWidth;
    private final int imageHeight;
    private ArticleExtra album;

    public AlbumViewHolder(Context context, View parent, int imageWidth, int imageHeight) {
        this.context = context;
        resources = context.getResources();
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        rootView = parent.findViewById(R.id.root);
        titleView = (TextView) parent.findViewById(R.id.title);
        imageView = (NightModeAsyncImageView) parent.findViewById(R.id.right_image);
        albumCountView = (TextView) parent.findViewById(R.id.right_album_count);
        sourceView = (TextView) parent.findViewById(R.id.video_source);
        commentCountView = (TextView) parent.findViewById(R.id.comment_count);
        tagView = (TextView) parent.findViewById(R.id.video_tag);
        // The tag view stays hidden; bindTexts hides it again after setting its
        // text.
        UIUtils.setViewVisibility(tagView, View.GONE);
        setupClick();
    }

    /**
     * A null album is ignored, which leaves the previous album, group id and view contents
     * unchanged.
     */
    public void bind(ArticleExtra album, long groupId) {
        if (album != null) {
            this.album = album;
            this.groupId = groupId;
            bindTexts();
            bindImage();
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindTexts() {
        if (album != null) {
            titleView.setText(album.title);
            // An album with a positive behotTime gets the pressed colour and a disabled title;
            // zero or a negative value keeps the normal colour and enables the title.
            titleView.setTextColor(resources.getColorStateList(
                    album.behotTime > 0 ? ColorUtils.resolve(R.color.material_black_87_press, false) : ColorUtils.resolve(R.color.material_black_87, false)));
            titleView.setLineSpacing(8f, 1f);
            titleView.setTextSize(15);
            titleView.setEnabled(album.behotTime <= 0);

            // The resource text is appended after the formatted count.
            commentCountView.setText(ViewUtils.formatCount(album.commentCount) + context.getString(R.string.album_count_prefix));
            commentCountView.setTextColor(resources.getColorStateList(ColorUtils.resolve(R.color.material_black_38, false)));

            sourceView.setText(album.source);
            sourceView.setTextColor(resources.getColorStateList(ColorUtils.resolve(R.color.material_black_38, false)));

            albumCountView.setText(ViewUtils.formatCount(album.commentCount));
            tagView.setText(album.showTag);
            UIUtils.setViewVisibility(tagView, View.GONE);
        }
    }

    /**
     * Called only from bind after a non-null album is stored; a null middleImage leaves the image
     * view as it was.
     */
    private void bindImage() {
        ImageInfo imageInfo = album.middleImage;
        if (imageInfo != null) {
            ImageBinder.bindImage(imageView, imageInfo);
        }
    }

    private void setupClick() {
        rootView.setOnClickListener(clickListener);
    }

    /**
     * Logs the click first, with the video subject id as extra data only when it is positive, then
     * opens the album dialog. The dialog opens only when the context is a DetailView and an
     * Activity can be found from it; the dialog height comes from the DetailView's float dialog
     * height.
     */
    void onCardClick(View view) {
        if (view != null) {
            try {
                if (album.videoSubjectId > 0) {
                    JSONObject extra = EventParamsBuilder.create("video_subject_id", String.valueOf(album.videoSubjectId));
                    EventTracker.onEventWithExtra(context, "video", "detail_click_album", album.mediaId, album.colNo, extra);
                } else {
                    EventTracker.onEventWithValues(context, "video", "detail_click_album", album.mediaId, album.colNo);
                }

                if (context instanceof DetailView) {
                    DetailView detailView = (DetailView) context;
                    int height = detailView.getFloatDialogHeight();
                    Activity activity = ActivityUtils.findActivity(context);
                    if (activity != null) {
                        VideoAlbumDialog dialog = new VideoAlbumDialog(activity, context, imageWidth, imageHeight, groupId, height, this.album);
                        dialog.show();
                    }
                }
            } catch (Throwable tr) {
                // Any failure here, including a null album before bind, is printed instead of
                // being thrown out of the click.
                tr.printStackTrace();
            }
        }
    }
}
