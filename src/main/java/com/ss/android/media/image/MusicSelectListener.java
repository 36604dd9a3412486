/*
 * Saves the track a user picks in the music list as the fragment's selectedPair, path first and
 * name second, replacing any earlier pick.
 */
package com.ss.android.media.image;

import android.util.Pair;

class MusicSelectListener implements MusicChooserFragment.OnMusicSelectListener {

    final MusicChooserFragment fragment;

    MusicSelectListener(MusicChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMusicSelected(String audioPath, String audioName) {
        fragment.selectedPair = Pair.create(audioPath, audioName);
    }
}
