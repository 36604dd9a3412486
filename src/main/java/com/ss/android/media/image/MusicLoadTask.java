/*
 * Loads the device's audio entries off the main thread, then merges them into the fragment's
 * audioList on the main thread. doInBackground delegates to loadMusic, which queries the AUDIO_ALL
 * bucket. onPostExecute passes the result to updateMusicList, which filters and orders the
 * entries, sets the empty text and refreshes the adapter. Any Integer arguments given to execute
 * are ignored.
 */
package com.ss.android.media.image;

import android.os.AsyncTask;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

import java.util.List;

class MusicLoadTask extends AsyncTask<Integer, Void, List<AlbumHelper.MediaInfo>> {
    final MusicChooserFragment fragment;

    MusicLoadTask(MusicChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<AlbumHelper.MediaInfo> doInBackground(Integer... integers) {
        return loadMusic(integers);
    }

    @Override
    protected void onPostExecute(List<AlbumHelper.MediaInfo> mediaInfos) {
        updateMusicList(mediaInfos);
    }

    protected List<AlbumHelper.MediaInfo> loadMusic(Integer... integers) {
        // The fragment's activity supplies the context for the query.
        return AlbumHelper.BucketType.AUDIO_ALL.getBucketData(this.fragment.getActivity(), 4099);
    }

    protected void updateMusicList(List<AlbumHelper.MediaInfo> datas) {
        // If the fragment's view is gone when loading finishes, the result is dropped entirely.
        if (this.fragment.isViewCreated()) {
            if (datas != null) {
                for (AlbumHelper.MediaInfo data : datas) {
                    // Only AudioInfo entries are kept; any other MediaInfo type is skipped.
                    if (data instanceof AlbumHelper.AudioInfo) {
                        AlbumHelper.AudioInfo audioInfo = (AlbumHelper.AudioInfo) data;
                        if (this.fragment.audioList == null) {
                            continue;
                        } else {
                            String audioPath = audioInfo.getAudioPath();
                            // Entries with a null path, or with no file at that path, are dropped.
                            if (audioPath == null || !AlbumHelper.isFileExist(audioPath)) {
                                continue;
                            } else if (audioPath.equals(this.fragment.selectedPath)) {
                                // the previously chosen track goes to the top, already selected
                                this.fragment.audioList.add(0, audioInfo);
                                audioInfo.isSelected = true;
                            } else {
                                // Other entries keep query order after the selected one, so
                                // results A, B (selected), C become B, A, C.
                                this.fragment.audioList.add(audioInfo);
                            }
                        }
                    }
                }
            }
            // The empty text shows when the list is null or
            // empty, and this also runs when the loaded data was null.
            UIUtils.setViewVisibility(this.fragment.emptyText, (this.fragment.audioList == null || this.fragment.audioList.isEmpty()) ? View.VISIBLE : View.GONE);
            // The list is only appended to here, so each run adds its entries after any already
            // present. The adapter is refreshed only if it exists.
            if (this.fragment.musicAdapter != null) {
                this.fragment.musicAdapter.notifyDataSetChanged();
            }
        }
    }
}
