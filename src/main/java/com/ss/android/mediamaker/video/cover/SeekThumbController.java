/*
 * Drives the cover-picking strip: a horizontal RecyclerView of thumbnails behind a VideoView
 * preview, both taken from a SeekFrameLayout. setAttachment finds those views, binds an adapter
 * over the shared bitmaps list, loads the video into the preview and starts a ThumbLoader thread.
 * That thread's frame callback appends bitmaps and notifies the adapter on the UI thread. seekTo
 * acts only after the video is prepared and while no other seek is pending; seekReady is cleared
 * here and set again by SeekCompleteListener.
 */
package com.ss.android.mediamaker.video.cover;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.media.model.VideoAttachment;
import com.ss.android.media.video.widget.VideoView;
import com.ss.android.mediamaker.video.widget.SeekFrameLayout;
import com.zenretor.android.R;

import java.util.ArrayList;

public class SeekThumbController implements MediaPlayer.OnPreparedListener {

    static final String TAG = SeekThumbController.class.getSimpleName();

    RecyclerView thumbList;
    /**
     * Filled from the editor's frame callback; ThumbAdapter holds this same list, so additions
     * show up after notifyDataSetChanged.
     */
    final ArrayList<Bitmap> bitmaps = new ArrayList<>();

    VideoView videoView;
    VideoAttachment attachment;
    RecyclerView.Adapter adapter;

    private boolean prepared;
    /**
     * Starts true so the first seek is allowed; it blocks overlapping seeks until the view reports
     * completion.
     */
    boolean seekReady = true;

    /**
     * These three are written by ThumbLoader on its own thread; frameHeight is scaled from the
     * attachment's aspect ratio.
     */
    long duration;
    int frameWidth;
    int frameHeight;

    int thumbWidth;
    int screenWidth;

    private SeekFrameLayout seekLayout;

    Activity activity;

    public SeekThumbController(Activity activity, SeekFrameLayout seekLayout) {
        this.activity = activity;
        this.seekLayout = seekLayout;
        thumbWidth = activity.getResources().getDimensionPixelSize(R.dimen.mediamaker_thumbview_width);
        screenWidth = UIUtils.getScreenWidth(seekLayout.getContext());
    }

    public void setAttachment(VideoAttachment attachment) {
        this.attachment = attachment;
        setupViews();
    }

    public void seekTo(int percentile) {
        // All three must hold; calls made before onPrepared or during a pending seek are dropped,
        // not queued.
        if (videoView != null && prepared && seekReady) {
            seekReady = false;
            videoView.seekTo(percentile);
            // The view plays briefly after each seek; SeekRunnable pauses it 50 ms later on the
            // view's thread.
            videoView.start();
            videoView.postDelayed(new SeekRunnable(this), 50);
        }
    }

    /**
     * Recycled bitmaps stay in the list and the adapter, so this belongs at teardown, once the
     * strip is no longer displayed.
     */
    public void recycleBitmaps() {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Binding happens only when the layout provides a RecyclerView background, a VideoView thumb
     * and an attachment is set; otherwise no adapter is attached and no thumbnails load.
     */
    private void setupViews() {
        if (seekLayout.getBackgroundView() instanceof RecyclerView) {
            thumbList = (RecyclerView) seekLayout.getBackgroundView();
        }
        if (seekLayout.getThumbView() instanceof VideoView) {
            videoView = (VideoView) seekLayout.getThumbView();
        }
        if (thumbList != null && videoView != null && attachment != null) {
            thumbList.setLayoutManager(new LinearLayoutManager(thumbList.getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new ThumbAdapter(bitmaps);
            thumbList.setAdapter(adapter);
            videoView.setVideoPath(attachment.getVideoPath());
            // Listeners are set before extraction starts; onPrepared mutes the preview and
            // performs the first seek to 0.
            videoView.setOnPreparedListener(this);
            videoView.setOnSeekCompleteListener(new SeekCompleteListener(this));
            startExtracting();
        }
    }

    private void startExtracting() {
        new ThumbLoader(this).start();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videoView.setVolume(0, 0);
        // Setting prepared before seekTo(0) is what lets that first seek pass the guard.
        prepared = true;
        seekTo(0);
    }

    /**
     * Shows one ImageView per bitmap, in the order the frames arrive.
     */
    private class ThumbAdapter extends RecyclerView.Adapter {

        private ArrayList<Bitmap> bitmaps;

        ThumbAdapter(ArrayList<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_seek_image_item, parent, false);
            return new ThumbHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ThumbHolder) {
                ((ThumbHolder) holder).setBitmap(bitmaps.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return bitmaps == null ? 0 : bitmaps.size();
        }

        class ThumbHolder extends RecyclerView.ViewHolder {
            ImageView thumbImage;

            ThumbHolder(View itemView) {
                super(itemView);
                bindViews(itemView);
            }

            private void bindViews(View view) {
                thumbImage = (ImageView) view.findViewById(R.id.thumb_image);
            }

            void setBitmap(Bitmap bitmap) {
                thumbImage.setImageBitmap(bitmap);
            }
        }
    }
}
