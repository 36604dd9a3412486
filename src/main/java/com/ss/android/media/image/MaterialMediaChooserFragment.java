/*
 * Shows a horizontal strip of device videos with a muted preview player above it, and lets the
 * user pick one video to return to the calling activity. Setup runs in order: onCreateView finds
 * views and wires click listeners, onViewCreated builds the list and adapter and starts
 * LoadVideosTask, and onActivityCreated reads the limits config. The adapter puts an extra tile
 * before the videos, so adapter positions are list indices plus one. A tap selects or clears a
 * video. On confirm the video is checked against the config, then returned as an image path list
 * plus a media attachment list.
 */
package com.ss.android.media.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.common.app.BaseFragment;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.ui.view.CommonTitleBar;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.image.FrescoUtils;
import com.ss.android.media.model.MediaAttachmentList;
import com.ss.android.media.model.VideoAttachment;
import com.ss.android.media.video.widget.VideoView;
import com.zenretor.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MaterialMediaChooserFragment extends BaseFragment implements MediaPlayer.OnPreparedListener {

    RecyclerView recyclerView;
    VideoAdapter adapter;
    CommonTitleBar titleBar;
    /**
     * Owned here but shared by reference with the adapter; LoadVideosTask refills it in place.
     */
    List<AlbumHelper.VideoInfo> videoList;
    VideoView videoView;
    View noVideoLayout;
    ImageView coverHintImage;
    TextView coverText;
    View captureCoverBg;
    View occupationView;

    /**
     * Index into videoList of the chosen video, or -1 for none; it starts at 0, so the first video
     * is marked as chosen once loaded.
     */
    int selectedIndex = 0;

    /**
     * Set on the first prepared callback and never reset, so later seekAndPlay calls are allowed
     * for any later source.
     */
    private boolean prepared = false;

    /**
     * Only set in onActivityCreated, after loading has already started; until then isVideoValid
     * accepts every video.
     */
    private MediaChooserConfig config;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.material_media_chooser_fragment, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is built here, not in onCreateView, so loading starts only after the view
        // exists.
        setupList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            config = getArguments().getParcelable("media_chooser_config");
        }
        if (config == null) {
            // When no config was passed in the arguments, the builder's defaults supply the
            // limits.
            config = MediaChooserConfig.Builder.create().build();
        }
    }

    private void initViews(View root) {
        titleBar = root.findViewById(R.id.material_title_bar);
        titleBar.setListener(new TitleBarListener(this));
        titleBar.setLeftButtonDrawables(R.drawable.material_ic_clear_white, 0, 0, 0);

        recyclerView = root.findViewById(R.id.recycler_view);
        videoView = root.findViewById(R.id.video_cover_preview_surface);
        noVideoLayout = root.findViewById(R.id.no_video_source_text_layout);
        coverHintImage = root.findViewById(R.id.video_cover_hint_img);
        coverText = root.findViewById(R.id.video_cover_text);
        captureCoverBg = root.findViewById(R.id.video_capture_cover_bg);
        // All three empty-state views finish the activity after logging a click event; they differ
        // only in the logged position.
        coverHintImage.setOnClickListener(new IconCloseClickListener(this));
        coverText.setOnClickListener(new IconBackClickListener(this));
        captureCoverBg.setOnClickListener(new ScreenCloseClickListener(this));
        occupationView = root.findViewById(R.id.occupation_view);
    }

    private void setupList() {
        videoList = new ArrayList<>();
        adapter = new VideoAdapter(getActivity(), videoList);
        adapter.setItemListener(new VideoItemClickListener(this));
        // The strip scrolls horizontally, in normal order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        loadVideos();
    }

    private void loadVideos() {
        // The task needs no input, so an empty Integer array is passed.
        AsyncTaskUtils.executeAsyncTask(new LoadVideosTask(this), new Integer[0]);
    }

    void onVideoItemClicked(View v, int position) {
        // position is the adapter position and position 0 is the capture tile, so the video at
        // that position is videoList index position - 1. The capture tile has its own listener, so
        // index is at least 0 here.
        int index = position - 1;
        if (videoList != null && videoList.size() > index) {
            AlbumHelper.VideoInfo video = videoList.get(index);
            // An invalid video shows a toast and changes neither the preview nor the selection.
            if (isVideoValid(video)) {
                // The preview switches before the selection check, so tapping the chosen video
                // again still reloads and replays it.
                videoView.setVideoPath(video.getVideoPath());
                videoView.setOnPreparedListener(this);
                // Tapping the video that is already highlighted clears the choice; any other tap
                // makes it the choice. The highlight comes from onBindViewHolder, and
                // notifyDataSetChanged rebinds every tile so only one stays highlighted.
                if (v.isSelected()) {
                    //取消选中
                    selectedIndex = -1;
                    adapter.notifyDataSetChanged();
                } else {
                    selectedIndex = index;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    void updatePreview() {
        // Does nothing before setupList has run or while no video is loaded.
        if (recyclerView == null || adapter == null || videoList == null || videoList.size() == 0) {
            return;
        }
        // Always previews the first video, matching the default selectedIndex of 0.
        videoView.setVideoPath(videoList.get(0).getVideoPath());
        videoView.setOnPreparedListener(this);
    }

    public void onBackClicked() {
        closeActivity();
    }

    public void onConfirmClicked() {
        // Guards against a cleared choice (-1) and against an index left over from an earlier,
        // longer list; e.g. selectedIndex 4 with 3 videos shows the toast.
        if (selectedIndex < 0 || videoList == null || selectedIndex >= videoList.size()) {
            ToastUtils.showToast(getContext(), R.string.must_select_more_than_one);
            return;
        }
        // The finish event is logged before validation, so it is also sent when the chosen video
        // then fails isVideoValid.
        EventTracker.onEvent(getContext(), "gallery_select", "finish");
        AlbumHelper.VideoInfo videoInfo = videoList.get(selectedIndex);
        if (videoInfo != null) {
            if (isVideoValid(videoInfo)) {
                Intent data = new Intent();
                ArrayList<String> images = new ArrayList<>();
                // The cover image path is returned in a one-element list under extra_images,
                // alongside the attachment list built from the same video.
                images.add(videoInfo.getShowImagePath());
                data.putStringArrayListExtra("extra_images", images);
                data.putExtra("media_attachment_list", MediaAttachmentList.createFromVideoAttachment(VideoAttachment.createVideoAttachment(videoInfo)));
                getActivity().setResult(Activity.RESULT_OK, data);
                closeActivity();
            }
        }
    }

    /**
     * Returns true only if every check passes; checks run in order and only the first failure
     * shows its toast, with size and duration limits checked before the minimum length and then
     * the file type.
     */
    private boolean isVideoValid(AlbumHelper.VideoInfo videoInfo) {
        if (config != null) {
            int maxDuration = config.getVideoMaxDuration();
            int maxSize = config.getVideoMaxLength();

            // Too large means over the config's duration limit or over its byte-length limit for
            // the file size on disk.
            if (videoInfo.getDuration() > maxDuration || FileUtils2.calculateSizeByPath(videoInfo.getVideoPath()) > maxSize) {
                ToastUtils.showToast(getContext(), R.string.album_upload_video_size_too_large);
                return false;
            } else if (videoInfo.getDuration() < 1000 * 3) {
                ToastUtils.showToast(getContext(), R.string.album_upload_video_size_too_small);
                return false;
            } else if (!AlbumHelper.isVideoTypeSupported(videoInfo.getVideoPath())) {
                ToastUtils.showToast(getContext(), R.string.album_upload_video_type_unsupported);
                return false;
            }
        }
        return true;
    }

    private void closeActivity() {
        // Skips the finish call when the fragment is detached or the activity is already
        // finishing, so the activity is never finished twice.
        if (getActivity() != null && !getActivity().isFinishing()) {
            finishActivity();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The preview always plays with sound off.
        videoView.setVolume(0f, 0f);
        prepared = true;
        // Restarts playback from the start each time a new source is ready.
        seekAndPlay(0);
    }

    private void seekAndPlay(int position) {
        // Before the first prepared callback, seeking and starting are skipped.
        if (videoView != null && prepared) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Receives the adapter position of a tapped video tile; position 0 is the capture tile.
     */
    interface OnVideoItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Maps adapter positions to tiles: position 0 is the capture tile, positions 1 to n show
     * videos[0] to videos[n-1], and with exactly one video a blank tile follows. It reads the
     * outer selectedIndex to highlight the chosen video.
     */
    class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<AlbumHelper.VideoInfo> videos;
        Context context;
        OnVideoItemClickListener itemListener;

        VideoAdapter(Context context, List<AlbumHelper.VideoInfo> videos) {
            this.context = context;
            this.videos = videos;
        }

        void setItemListener(OnVideoItemClickListener itemListener) {
            this.itemListener = itemListener;
        }

        MaterialMediaChooserFragment getFragment() {
            return MaterialMediaChooserFragment.this;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof VideoViewHolder) {
                VideoViewHolder videoHolder = (VideoViewHolder) holder;
                // With one video, position 2 is the blank tile and never reaches here, so position
                // - 1 is always in range for video tiles.
                if (videos != null && videos.size() > position - 1) {
                    videoHolder.bindVideo(videos.get(position - 1));
                }
                // Holders are recycled, so the highlight is cleared before it may be set again.
                holder.itemView.setSelected(false);
                // Position p is highlighted when selectedIndex is p - 1; with selectedIndex -1
                // this would match position 0, which is not a video holder, so nothing is
                // highlighted.
                if (position == selectedIndex + 1) {
                    holder.itemView.setSelected(true);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                // Type 1, a video tile, gets a click listener that reads the holder's position at
                // click time, which stays correct after recycling.
                case 1:
                    View videoView = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_material_media_chooser, parent, false);
                    viewHolder = new VideoViewHolder(videoView);
                    videoView.setOnClickListener(new AdapterItemClickListener(this, viewHolder));
                    break;

                // Type 0, the capture tile, gets a camera icon on its label and a listener of its
                // own, so its clicks never reach onVideoItemClicked.
                case 0:
                    View transView = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_material_media_chooser_transparent, parent, false);
                    TextView openCameraText = transView.findViewById(R.id.video_chooser_transparent_cover);
                    openCameraText.setCompoundDrawablesWithIntrinsicBounds(null, ContextResUtils.getDrawable(getContext(), R.drawable.material_ic_videocam_white_large), null, null);
                    transView.setOnClickListener(new CaptureClickListener(this));
                    viewHolder = new PlaceholderViewHolder(transView);
                    break;

                // Type 2, the blank tile, has no click listener.
                case 2:
                    View emptyView = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_material_media_chooser_black, parent, false);
                    viewHolder = new PlaceholderViewHolder(emptyView);
                    break;

            }
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            // One extra for the capture tile, and one more when exactly one video exists: 0 videos
            // give 1 tile, 1 video gives 3, 4 videos give 5.
            return videos.size() == 1 ? videos.size() + 2 : videos.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only with a single video is there a position equal to size + 1, here position 2, the
            // trailing blank tile.
            if(videos.size() == 1 && position == videos.size() + 1) {
                return 2;
            }
            switch (position) {
                case 0:
                    return 0;

                default:
                    return 1;

            }
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {


            SimpleDraweeView coverImage;
            TextView durationText;

            VideoViewHolder(View itemView) {
                super(itemView);
                durationText = itemView.findViewById(R.id.duration);
                coverImage = itemView.findViewById(R.id.cover_image);
            }

            void bindVideo(AlbumHelper.VideoInfo video) {
                // The cover comes from a local file path, turned into a file Uri string for
                // Fresco.
                Uri uri = Uri.fromFile(new File(video.getShowImagePath()));
                // Decodes the cover at 117dp square in pixels, the same size for width and height.
                FrescoUtils.loadResized(coverImage, uri.toString(),
                        (int) UIUtils.dip2Px(context, 117f),
                        (int) UIUtils.dip2Px(context, 117f));
                durationText.setText(AlbumHelper.formatDuration(video.getDuration()));
            }
        }

        class PlaceholderViewHolder extends RecyclerView.ViewHolder {
            public PlaceholderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
