/*
 * Callbacks for the course of one playback: start, pause, resume, progress, buffering, seek, mute
 * changes, replay, finish and close. A change of article reports the old article together with a
 * view duration. NoOpPlaybackListener gives every callback an empty body, so a listener can extend
 * it and override only the events it needs.
 */
package com.ss.android.module.video.api;

import com.ss.android.article.base.feature.model.Article;

/**
 * Playback Listener.
 */
public interface VideoPlaybackListener {

    void onStart();

    void onArticleChanged(final Article oldArticle, final long viewDuration);

    void onPause();

    void onResume();

    void onPlayProgress(long duration);

    void onBuffering();

    void onFinish();

    void onReplay();

    void onSeek(long from, long to);

    void onMuteChanged(boolean muted);

    void onClose();

    class NoOpPlaybackListener implements VideoPlaybackListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onArticleChanged(final Article oldArticle, final long viewDuration) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPlayProgress(final long duration) {
        }

        @Override
        public void onBuffering() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onReplay() {
        }

        @Override
        public void onSeek(final long from, final long to) {
        }

        @Override
        public void onMuteChanged(final boolean muted) {
        }

        @Override
        public void onClose() {
        }
    }
}
