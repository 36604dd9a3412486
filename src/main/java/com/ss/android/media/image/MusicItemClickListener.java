/*
 * Toggles preview playback when a row's play button is tapped, keeping the adapter's shared
 * player, playingIndex, pausedIndex and playButton consistent. A tap on a selected button pauses
 * the player and records that row as paused. A tap on an unselected button resumes the player if
 * that row is the paused one; otherwise it loads the track by path through the adapter's
 * playAudio.
 */
package com.ss.android.media.image;

import android.support.v7.widget.RecyclerView;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.ui.view.recyclerview.OnItemClickListener;

class MusicItemClickListener implements OnItemClickListener<RecyclerView.ViewHolder> {
    final MusicChooserFragment.MusicAdapter adapter;

    MusicItemClickListener(MusicChooserFragment.MusicAdapter musicAdapter) {
        this.adapter = musicAdapter;
    }

    @Override
    public boolean onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> recyclerAdapter, RecyclerView.ViewHolder holder, int position) {
        // Without a player nothing changes, but the click is still reported as handled.
        if (this.adapter.player != null) {
            MusicChooserFragment.MusicAdapter.MusicViewHolder viewHolder = (MusicChooserFragment.MusicAdapter.MusicViewHolder) holder;
            // The button's state before the toggle decides the action: selected means this tap
            // pauses.
            boolean origSel = viewHolder.playButton.isSelected();
            viewHolder.playButton.setSelected(!origSel);
            if (origSel) {
                this.adapter.playButton = null;
                // Recording the paused index lets a later tap on the same row resume instead of
                // reloading.
                this.adapter.pausedIndex = this.adapter.playingIndex;
                this.adapter.playingIndex = -1;
                this.adapter.player.pause();
            } else {
                // Any exception from starting playback is printed and swallowed, and the method
                // still returns true.
                try {
                    // A null list or an out-of-range position skips playback and leaves all
                    // indices unchanged, although the button has already been toggled.
                    if (!(this.adapter.audioList == null || position < 0 || position >= this.adapter.audioList.size())) {
                        if (Logger.debug()) {
                            Logger.d("MusicChooseFragment", "play path is " + this.adapter.audioList.get(position).getAudioPath());
                        }
                        // resume the paused track instead of reloading it
                        if (this.adapter.pausedIndex == position) {
                            this.adapter.player.start();
                        } else {
                            this.adapter.playAudio(this.adapter.audioList.get(position).getAudioPath());
                        }
                        // After a play or a resume, this row becomes the playing one and no row
                        // counts as paused.
                        this.adapter.pausedIndex = -1;
                        this.adapter.playingIndex = position;
                        this.adapter.playButton = viewHolder.playButton;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
