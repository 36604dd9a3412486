/*
 * Top bar of the player with back, share and more buttons, title, clock and battery icon, inflated
 * into the video_top_layout container through base class helpers. Clicks are routed by view id to
 * a TopToolbarCallback. Each show refreshes the title, registers a battery-change receiver once
 * and sets the clock; reset unregisters the receiver and hides the controls. setControlsVisible
 * shows or hides the clock, battery and buttons as one group, apart from the bar's own visibility.
 */
package com.alvabex.feature.video.feature.toolbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.video.core.VideoLogger;
import com.alvabex.feature.video.core.state.PlaybackState;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TopToolbar extends BaseToolbar implements View.OnClickListener {
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView moreButton;
    private TopToolbarCallback listener;
    /**
     * Non-null exactly while registered, so registerBatteryReceiver and reset use it to avoid
     * double registration and double removal.
     */
    private BatteryReceiver batteryReceiver;
    private TextView clockView, titleView;
    private ImageView batteryIcon;
    /**
     * Whether the clock, battery and buttons are shown; the plugin sets it from event 202.
     */
    private boolean controlsVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.plugin_top_toolbar;
    }

    @Override
    protected int getContainerId() {
        return R.id.video_top_layout;
    }

    @Override
    public void reset() {
        super.reset();

        if (batteryReceiver != null) {

            try {
                // Errors from unregistering are swallowed and the field is cleared regardless, so
                // the next show registers a fresh receiver.
                BaseApplication.getInstance().unregisterReceiver(batteryReceiver);
            } catch (Throwable t) {

            }
            batteryReceiver = null;
        }

        setControlsVisible(false);
    }

    @Override
    public void inflateInto(Context context, ViewGroup container) {
        super.inflateInto(context, container);
        // Views are looked up only when the base class produced contentView; the share and more
        // icons are set in code rather than taken from the layout.
        if (contentView != null) {
            backButton = (ImageView) contentView.findViewById(R.id.video_fullscreen_back);
            titleView = (TextView) contentView.findViewById(R.id.video_top_title);

            shareButton = (ImageView) contentView.findViewById(R.id.video_fullscreen_right_share);
            moreButton = (ImageView) contentView.findViewById(R.id.video_fullscreen_right_more);

            shareButton.setImageDrawable(ContextResUtils.getDrawable(context, R.drawable.material_ic_share_white));
            moreButton.setImageDrawable(ContextResUtils.getDrawable(context, R.drawable.material_ic_more_vert));

            clockView = (TextView) contentView.findViewById(R.id.video_current_time);
            batteryIcon = (ImageView) contentView.findViewById(R.id.battery_level);
            titleView = (TextView) contentView.findViewById(R.id.video_top_title);

            ViewUtils.addPressAlphaEffect(backButton);
            ViewUtils.addPressAlphaEffect(shareButton);
            ViewUtils.addPressAlphaEffect(moreButton);

            // The touch listener marks each touch on the bar as handled, so it stops at the bar.
            contentView.setOnTouchListener(new TopTouchListener(this));

            shareButton.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        if (titleView != null) {
            // The title is reloaded from PlaybackState on both show and hide.
            titleView.setText(PlaybackState.getInstance().getTitle());
        }

        if (visible) {
            // Registration and the clock update happen only on show; hiding leaves the receiver
            // registered until reset.
            registerBatteryReceiver();
            updateClock();
        }
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        applyVisibility();
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three are ignored, and nothing happens without a listener.
        if (v.getId() == R.id.video_fullscreen_right_more) {
            if (listener != null) {
                listener.onMoreClick();
            }
        } else if (v.getId() == R.id.video_fullscreen_right_share) {
            if (listener != null) {
                listener.onShareClick();
            }
        } else if (v.getId() == R.id.video_fullscreen_back) {
            if (listener != null) {
                listener.onBackClick();
            }
        }
    }

    public void setListener(TopToolbarCallback listener) {
        this.listener = listener;
    }

    private void registerBatteryReceiver() {
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level is delivered soon
            // after registering, not only on the next change.
            BaseApplication.getInstance().registerReceiver(batteryReceiver, filter);
        }
    }

    private class BatteryReceiver extends BroadcastReceiver {
        final int levelFull = 100;
        final int levelHigh = 80;
        final int levelMedium = 60;
        final int levelLow = 40;
        final int levelCritical = 10;

        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getExtras().getInt("level");
            int scale = intent.getExtras().getInt("scale");
            // Integer scaling to a percentage: level 45 of scale 50 gives 90, which selects the 90
            // icon below.
            level = level * 100 / scale;
            // 100 shows the full icon, 80 to 99 the 90 icon, 60 to 79 the 70, 40 to 59 the 50, 10
            // to 39 the 30 and below 10 the 10; a value above 100 matches no branch and keeps the
            // current icon.
            if (level == levelFull) {
                batteryIcon.setImageResource(ColorUtils.getDrawableId(R.drawable.battery_level_100));
            } else if (level < 100 && level >= 80) {
                batteryIcon.setImageResource(ColorUtils.getDrawableId(R.drawable.battery_level_90));
            } else if (level < 80 && level >= 60) {
                batteryIcon.setImageResource(ColorUtils.getDrawableId(R.drawable.battery_level_70));
            } else if (level < 60 && level >= 40) {
                batteryIcon.setImageResource(ColorUtils.getDrawableId(R.drawable.battery_level_50));
            } else if (level < 40 && level >= 10) {
                batteryIcon.setImageResource(ColorUtils.getDrawableId(R.drawable.battery_level_30));
            } else if (level < 10) {
                batteryIcon.setImageResource(ColorUtils.getDrawableId(R.drawable.battery_level_10));
            }
            VideoLogger.log("battery: " + level, false);
        }
    }

    private void updateClock() {
        // Formats 24-hour hours and minutes in the default locale; the clock is set only when the
        // bar is shown and does not tick while it stays visible.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date curDate = new Date();
        String string = formatter.format(curDate);
        if (clockView != null) {
            clockView.setText(string);
        }
    }

    /**
     * All five controls switch together between VISIBLE and GONE, so hidden ones take no layout
     * space; the title is left untouched.
     */
    private void applyVisibility() {
        if (controlsVisible) {
            UIUtils.setViewVisibility(clockView, View.VISIBLE);
            UIUtils.setViewVisibility(batteryIcon, View.VISIBLE);
            UIUtils.setViewVisibility(backButton, View.VISIBLE);
            UIUtils.setViewVisibility(shareButton, View.VISIBLE);
            UIUtils.setViewVisibility(moreButton, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(clockView, View.GONE);
            UIUtils.setViewVisibility(batteryIcon, View.GONE);
            UIUtils.setViewVisibility(backButton, View.GONE);
            UIUtils.setViewVisibility(shareButton, View.GONE);
            UIUtils.setViewVisibility(moreButton, View.GONE);
        }
    }

    /**
     * Click callbacks for the three buttons; TopToolbarListener implements them for the plugin.
     */
    interface TopToolbarCallback {
        void onBackClick();

        void onShareClick();

        void onMoreClick();
    }
}
