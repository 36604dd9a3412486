/*
 * Middle control bar with previous, play/pause and next buttons, inflated into a shared root
 * through BaseToolbar. Clicks are routed by view id to CenterToolbarListener. The play button
 * requests the opposite of the stored playing flag, so the owner must call setPlaying after each
 * real state change to keep both the icon and the next toggle correct. reset returns the bar to
 * the paused look.
 */
package com.alvabex.feature.video.feature.toolbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.common.util.ViewUtils;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public class CenterToolbar extends BaseToolbar implements View.OnClickListener {

    private ImageView playButton;
    private ImageView previousButton;
    private ImageView nextButton;
    /**
     * Last state given to setPlaying; a value of false makes the next play click send toPlay true.
     */
    private boolean playing;
    private CenterToolbarListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.plugin_center_toolbar;
    }

    @Override
    protected int getContainerId() {
        return R.id.video_middle_layout;
    }

    @Override
    public void reset() {
        super.reset();
        setPlaying(false);
    }


    @Override
    public void inflateInto(Context context, ViewGroup root) {
        super.inflateInto(context, root);
        if (contentView != null) {
            playButton = (ImageView) contentView.findViewById(R.id.video_play);
            previousButton = (ImageView) contentView.findViewById(R.id.video_play_pre);
            nextButton = (ImageView) contentView.findViewById(R.id.video_play_next);
            ViewUtils.addPressAlphaEffect(previousButton);
            ViewUtils.addPressAlphaEffect(playButton);
            ViewUtils.addPressAlphaEffect(nextButton);
            playButton.setOnClickListener(this);
            previousButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
        }
    }

    /**
     * Clicks are dropped while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_play) {
            if (listener != null) {
                listener.onPlayToggle(!playing);
            }
        } else if (v.getId() == R.id.video_play_pre) {
            if (listener != null) {
                listener.onPreviousClick();
            }
        } else if (v.getId() == R.id.video_play_next) {
            if (listener != null) {
                listener.onNextClick();
            }
        }
    }

    /**
     * The flag is updated even before the buttons are inflated, so a later toggle still uses the
     * right state; the icon changes only once playButton exists.
     */
    public void setPlaying(boolean isPlaying) {
        if (playButton != null) {
            if (!isPlaying) {
                playButton.setImageResource(ColorUtils.getThemedResId(R.drawable.material_play));
            } else {
                playButton.setImageResource(ColorUtils.getThemedResId(R.drawable.material_pause));
            }
        }
        this.playing = isPlaying;
    }

    public void setListener(CenterToolbarListener listener) {
        this.listener = listener;
    }

    interface CenterToolbarListener {
        void onPreviousClick();

        void onNextClick();

        void onPlayToggle(boolean toPlay);
    }
}
