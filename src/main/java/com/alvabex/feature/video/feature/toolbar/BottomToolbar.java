/*
 * Bottom control bar of the player, holding time labels, a seek bar, a danmu switch, a clarity
 * button and a full-screen button. inflateInto must run first: it inflates the bar and its
 * ClarityList into the same root and wires up the helper listener classes. Those helpers reach
 * back into the package-private fields seekProgress, lastProgress, clarityList, clarityButton and
 * listener. User actions leave through BottomToolbarListener, while playback progress comes in
 * through updateProgress and setSecondaryProgress. The clarity button and its label follow
 * PlaybackState, and setFullScreen and reset refresh them.
 */
package com.alvabex.feature.video.feature.toolbar;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ui.SSSeekBar;
import com.ss.android.article.base.utils.TimeFormatUtils;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.UrlUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.theme.ColorUtils;
import com.alvabex.feature.video.core.state.PlaybackState;
import com.alvabex.feature.video.util.VideoResolutionUtils;
import com.zenretor.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BottomToolbar extends BaseToolbar implements View.OnClickListener {

    private TextView danmuCount;
    private SwitchCompat danmuSwitch;
    private TextView playTimeText;
    private SSSeekBar seekBar;
    private TextView leftTimeText;
    TextView clarityButton;
    private ImageView fullScreenButton;
    ClarityList clarityList;
    BottomToolbarListener listener;

    /**
     * Written by SeekBarListener. seekProgress is the latest seek bar value and lastProgress is
     * that value when a drag began, so a release reports a move from lastProgress to seekProgress.
     */
    int seekProgress;
    int lastProgress;

    /**
     * Picks between the exit and enter full-screen icons and, together with PlaybackState, decides
     * whether the clarity button is shown.
     */
    private boolean fullScreen = false;

    @Override
    protected int getLayoutId() {
        return R.layout.plugin_bottom_toolbar;
    }

    @Override
    protected int getContainerId() {
        return R.id.video_bottom_layout;
    }

    /**
     * Clears progress and the clarity items, then refreshes the clarity label from PlaybackState.
     */
    @Override
    public void reset() {
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0.0F);
        }
        if (clarityList != null) {
            clarityList.clear();
        }
        updateClarityText();
    }

    /**
     * Also collapses the clarity list: setClarityVisible(false) hides it when it has items, and
     * hiding the bar sets the list view GONE whatever its item count. This must follow
     * inflateInto, because clarityList is dereferenced directly.
     */
    @Override
    public void setVisible(final boolean isVisible) {
        super.setVisible(isVisible);
        setClarityVisible(false);
        if (!isVisible) {
            UIUtils.setViewVisibility(clarityList.getView(), View.GONE);
        }
    }

    @Override
    public void inflateInto(Context context, ViewGroup root) {
        super.inflateInto(context, root);
        // The clarity list is inflated into the same root as the bar, not into contentView, so its
        // position does not depend on the bar's layout.
        clarityList = new ClarityList();
        clarityList.inflateInto(context, root);
        clarityList.setListener(new BottomClarityListener(this));
        if (contentView != null) {
            danmuCount = (TextView) contentView.findViewById(R.id.danmu_count);
            danmuSwitch = (SwitchCompat) contentView.findViewById(R.id.danmu_switch);
            playTimeText = (TextView) contentView.findViewById(R.id.video_time_play);
            seekBar = (SSSeekBar) contentView.findViewById(R.id.video_seekbar);
            leftTimeText = (TextView) contentView.findViewById(R.id.video_time_left_time);
            clarityButton = (TextView) contentView.findViewById(R.id.video_action_control_area_right);
            fullScreenButton = (ImageView) contentView.findViewById(R.id.video_full_screen);

            ViewUtils.addPressAlphaEffect(fullScreenButton);
            fullScreenButton.setOnClickListener(this);
            // Changes to the danmu switch are reported through ClarityCheckListener as
            // onClarityListToggle.
            danmuSwitch.setOnCheckedChangeListener(new ClarityCheckListener(this));
            seekBar.setOnSSSeekBarChangeListener(new SeekBarListener(this));
            // The global layout listener waits until the clarity button has a width, positions the
            // clarity list, and then removes itself.
            clarityButton.getViewTreeObserver().addOnGlobalLayoutListener(new ClarityLayoutListener(this));
            clarityButton.setOnClickListener(new ClarityClickListener(this));
        }
    }

    /**
     * Stores the mode and refreshes the icon and clarity button; when leaving full screen it also
     * collapses the clarity list.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        updateFullScreenIcon();
        if (!fullScreen) {
            setClarityVisible(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_full_screen) {
            if (listener != null) {
                listener.onFullScreenClick();
            }
        }
    }

    /**
     * Both labels are formatted as a clock from milliseconds: leftTimeText shows max and
     * playTimeText shows progress. The seek bar gets the percentage from getPercent.
     */
    public void updateProgress(long progress, long max) {
        if (leftTimeText != null) {
            leftTimeText.setText(TimeFormatUtils.formatMillisAsClock(max));
        }
        if (playTimeText != null) {
            playTimeText.setText(TimeFormatUtils.formatMillisAsClock(progress));
        }
        if (seekBar != null) {
            seekBar.setProgress(UrlUtils.getPercent(progress, max));
        }
    }

    public void setSecondaryProgress(int progress) {
        if (seekBar != null) {
            seekBar.setSecondaryProgress(progress);
        }
    }

    public void setListener(BottomToolbarListener listener) {
        this.listener = listener;
    }

    public void setClarityVisible(boolean isVisible) {
        //Clarity区域
        if (clarityList != null) {
            clarityList.setListVisible(isVisible);
        }
    }

    public void onClaritySelected(String clarity) {
        setClarityVisible(true);
        if (clarityList != null) {
            clarityList.populate(clarity);
        }
        updateClarityText();
    }

    /**
     * True when the seek target lies past the secondary (buffered) progress; false when no seek
     * bar exists.
     */
    public boolean isBeyondSecondary(int progress) {
        return seekBar != null && progress > seekBar.getSecondaryProgress();
    }

    private void updateFullScreenIcon() {
        if (fullScreenButton != null) {
            fullScreenButton.setImageResource(fullScreen ?
                    ColorUtils.getThemedResId(R.drawable.material_fullscreen_exit) : ColorUtils.getThemedResId(R.drawable.material_fullscreen));
        }

        // The clarity button shows only in full screen while PlaybackState reports not playing.
        // Each such call logs a clarity_show event with the current definition and watch time. A
        // JSONException skips the log but not the visibility change.
        if (fullScreen && !PlaybackState.getInstance().isPlaying()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("num", PlaybackState.getInstance().getDefinition());
                EventTracker.onEvent(BaseApplication.getInstance(), "video",
                        "clarity_show", PlaybackState.getInstance().getWatchTime(), 0, jsonObject);
            } catch (JSONException e) {

            }
            UIUtils.setViewVisibility(clarityButton, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(clarityButton, View.GONE);
        }
        updateClarityText();
    }

    private void updateClarityText() {
        // A definition above 1 gets color ssxinzi12 and 1 or less gets ssxinzi11. The label text
        // comes from the current source URL.
        int topColor = PlaybackState.getInstance().getDefinition() > 1 ?
                R.color.ssxinzi12 : R.color.ssxinzi11;
        if (clarityButton != null) {
            clarityButton.setText(VideoResolutionUtils.getResolutionLabel(
                    PlaybackState.getInstance().getSourceUrl()));
            clarityButton.setTextColor(BaseApplication.
                    getInstance().getResources().getColor(topColor));
        }
    }

    /**
     * The helper listener classes issue these callbacks. On each drag release, onProgressChanged
     * fires before onSeekFinished.
     */
    interface BottomToolbarListener {
        void onProgressChanged(int from, int to);

        void onSeekStart();

        void onSeekFinished(int progress, boolean beyondSecondary);

        void onClarityListToggle(boolean visible);

        void onClaritySelected(String resolutions);

        void onFullScreenClick();
    }
}
