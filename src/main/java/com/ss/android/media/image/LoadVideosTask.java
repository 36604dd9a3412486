/*
 * Loads the device's videos off the main thread, then fills the fragment's shared video list and
 * switches its views between the empty state and the list-plus-preview state. The fragment starts
 * it once its list and adapter exist, and this task writes directly into that fragment's fields.
 * Only VideoInfo entries of the result reach the list, and the first of them becomes the preview.
 */
package com.ss.android.media.image;

import android.os.AsyncTask;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.res.ContextResUtils;
import com.zenretor.android.R;

import java.util.List;

class LoadVideosTask extends AsyncTask<Integer, Integer, List<AlbumHelper.MediaInfo>> {

    final MaterialMediaChooserFragment fragment;

    LoadVideosTask(MaterialMediaChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<AlbumHelper.MediaInfo> doInBackground(Integer... ints) {
        // Runs on a background thread, so it may only query media, never touch views.
        return loadMediaInBackground(ints);
    }

    @Override
    protected void onPostExecute(List<AlbumHelper.MediaInfo> mediaInfoList) {
        onMediaLoaded(mediaInfoList);
    }

    protected List<AlbumHelper.MediaInfo> loadMediaInBackground(Integer... e) {
        // The bucket query uses the fragment's activity as context and passes a flag value that is
        // used here unchanged.
        return AlbumHelper.BucketType.VIDEO_ALL.getBucketData(fragment.getActivity(), 0x00001001);
    }

    /**
     * Runs on the main thread with the background result, so the view changes below are allowed
     * here.
     */
    protected void onMediaLoaded(List<AlbumHelper.MediaInfo> mediaInfoList) {
        super.onPostExecute(mediaInfoList);
        // The view may be gone by the time loading finishes; touching its fields then would act on
        // stale or null views, so the result is dropped.
        if (!fragment.isViewCreated() || fragment.getContext() == null) {
            return;
        }
        // A null result and an empty result both show the no-video state.
        if (mediaInfoList == null || mediaInfoList.size() == 0) {
            UIUtils.setViewVisibility(fragment.recyclerView, View.GONE);
            UIUtils.setViewVisibility(fragment.videoView, View.GONE);
            UIUtils.setViewVisibility(fragment.coverHintImage, View.VISIBLE);
            UIUtils.setViewVisibility(fragment.noVideoLayout, View.VISIBLE);
            UIUtils.setViewVisibility(fragment.coverText, View.VISIBLE);
            UIUtils.setViewVisibility(fragment.captureCoverBg, View.VISIBLE);
            UIUtils.setViewVisibility(fragment.occupationView, View.VISIBLE);
            fragment.coverHintImage.setImageResource(R.drawable.material_ic_videocam_white_large);
            // With no video there is nothing to confirm, so the title bar's right action is
            // disabled.
            fragment.titleBar.setRightViewEnable(false);
            fragment.captureCoverBg.setBackgroundColor(ContextResUtils.getColor(fragment.getContext(), R.color.material_black_12));
        } else {
            UIUtils.setViewVisibility(fragment.recyclerView, View.VISIBLE);
            UIUtils.setViewVisibility(fragment.occupationView, View.VISIBLE);
            UIUtils.setViewVisibility(fragment.videoView, View.VISIBLE);
            UIUtils.setViewVisibility(fragment.coverHintImage, View.GONE);
            UIUtils.setViewVisibility(fragment.noVideoLayout, View.GONE);
            UIUtils.setViewVisibility(fragment.coverText, View.GONE);
            UIUtils.setViewVisibility(fragment.captureCoverBg, View.GONE);
            fragment.titleBar.setRightViewEnable(true);
            // videoList is the same list object the adapter holds, so clearing and refilling it
            // changes the adapter's data in place before the notify below.
            fragment.videoList.clear();
            for (AlbumHelper.MediaInfo info : mediaInfoList) {
                if (Logger.debug()) {
                    Logger.d("MaterialMediaChooserFragment", info.getShowImagePath());
                }
                // Entries that are not VideoInfo are skipped; if none qualify, the list stays
                // empty while the views still show the list state.
                if (info instanceof AlbumHelper.VideoInfo) {
                    fragment.videoList.add((AlbumHelper.VideoInfo) info);
                }
            }
            fragment.adapter.notifyDataSetChanged();
            // Points the preview player at the first video; its playback begins in onPrepared.
            fragment.updatePreview();
        }
    }
}
