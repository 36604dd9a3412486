/*
 * Plugin that builds the top, centre and bottom toolbars on event 200 and updates them from player
 * events for play state, progress, buffering, reset, lock, clarity and show toggling. All three
 * panels are shown or hidden together through setToolbarShown, which also tells the host the new
 * state. A WeakHandler delivers message 1 to hide the toolbars three seconds after playback starts
 * or the progress bar moves, and any pause, seek start or explicit show or hide cancels that
 * timer.
 */
package com.alvabex.feature.video.feature.toolbar;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.video.core.state.PlaybackState;
import com.alvabex.feature.video.event.BooleanEvent;
import com.alvabex.feature.video.event.CodeEvent;
import com.alvabex.feature.video.event.IntValueEvent;
import com.alvabex.feature.video.event.ProgressEvent;
import com.alvabex.feature.video.plugin.EventType;
import com.alvabex.feature.video.plugin.base.AbstractPlugin;
import com.ss.android.article.base.app.BaseApplication;
import com.zenretor.android.R;

import java.util.ArrayList;

public class ToolbarPlugin extends AbstractPlugin implements WeakHandler.MessageCallback {
    private TopToolbar topToolbar;
    /**
     * Holds the CenterToolbar, which gets play state; the BottomToolbar with progress and clarity
     * is held in sidebar.
     */
    private CenterToolbar bottomToolbar;
    private BottomToolbar sidebar;

    private boolean visible = false;
    private boolean playing = false;
    /**
     * Last duration from event 108; progressToMillis yields 0 until one arrives.
     */
    private long duration = 0;
    /**
     * Set by event 202; it drives the top toolbar controls and the bottom toolbar's fullscreen
     * state, and ProgressBarListener reports its inverse.
     */
    boolean locked = false;

    /**
     * handleMsg treats message 1 as hide and message 2 as show.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Event ids this plugin subscribes to; getEventTypes returns this list object itself, and
     * handleEvent has a branch for each id.
     */
    private ArrayList<Integer> visibleItems = new ArrayList<Integer>() {
        {
            add(103);
            add(104);
            add(108);
            add(106);
            add(200);
            add(101);
            add(202);
            add(109);
            add(207);
        }
    };

    @Override
    public ArrayList<Integer> getEventTypes() {
        return visibleItems;
    }

    @Override
    public boolean handleEvent(EventType event) {
        if (event != null) {
            // Panels are built once; after that event 200 skips every branch and only reaches the
            // base handler.
            if (event.getEventId() == 200 && !isReady()) {
                initPanels();
                return true;
            }

            if (event.getEventId() == 207) {
                // Flips visibility, but returns false and changes nothing while any panel is
                // missing.
                return setToolbarShown(visible ? false : true);
            }

            if (event.getEventId() == 104) {
                if (bottomToolbar != null) {
                    bottomToolbar.setPlaying(false);
                }

                playing = false;
                // Paused: a pending hide is cancelled so the toolbars stay up.
                cancelHide();
            }

            if (event.getEventId() == 103) {
                if (bottomToolbar != null) {
                    bottomToolbar.setPlaying(true);
                }
                playing = true;
                // Playing: starts the three-second auto-hide.
                scheduleHide();
            }

            if (event.getEventId() == 108) {
                ProgressEvent progressEvent = (ProgressEvent) event;
                if (progressEvent != null) {
                    // Duration is stored even when the bottom toolbar is absent, so
                    // progressToMillis can still scale seeks.
                    duration = progressEvent.getDuration();
                }
                if (progressEvent != null && sidebar != null) {
                    sidebar.updateProgress(progressEvent.getPosition(),  progressEvent.getDuration());
                }
            }

            if (event.getEventId() == 106) {
                IntValueEvent intEvent = (IntValueEvent) event;
                if (intEvent != null && sidebar != null) {
                    sidebar.setSecondaryProgress(intEvent.getValue());
                }
            }

            if (event.getEventId() == 101) {
                if (sidebar != null) {
                    sidebar.reset();
                }
                // Hides the toolbars, then clears playing so a later show does not arm the hide
                // timer.
                setToolbarShown(false);
                playing = false;
            }

            if (event.getEventId() == 202) {
                BooleanEvent booleanEvent = (BooleanEvent) event;
                if (booleanEvent != null) {
                    locked = booleanEvent.getFlag();

                    if (topToolbar != null) {
                        topToolbar.setControlsVisible(locked);
                    }

                    if (sidebar != null) {
                        sidebar.setFullScreen(locked);
                    }
                }
            }

            if (event.getEventId() == 109) {

                if (sidebar != null) {
                    // Marks the current source URL as the selected clarity in the bottom toolbar.
                    sidebar.onClaritySelected(PlaybackState.getInstance().getSourceUrl());
                }
            }
        }

        // Every event also reaches the base plugin except the first event 200 and event 207, which
        // return early.
        return super.handleEvent(event);
    }

    /**
     * Shows or hides all three panels as one unit and returns true, or returns false without
     * effect before initPanels has run.
     */
    protected boolean setToolbarShown(boolean shown) {
        if (!isReady()) {
            return false;
        }
        // Any pending hide is dropped first; one is re-armed below only when showing while
        // playing.
        cancelHide();
        if (topToolbar != null) {
            topToolbar.setVisible(shown);
        }

        if (bottomToolbar != null) {
            bottomToolbar.setVisible(shown);
        }

        if (sidebar != null) {
            sidebar.setVisible(shown);
        }

        visible = shown;
        if (visible) {
            if (playing) {
                scheduleHide();
            } else {
                cancelHide();
            }
        }

        if (getHost() != null) {
            // The host receives 205 for shown and 206 for hidden on every call, even when the
            // state did not change.
            getHost().dispatchEvent(new CodeEvent(shown ? 205 : 206));
        }
        return true;
    }

    /**
     * True only when all three panels exist.
     */
    private boolean isReady() {
        return topToolbar != null && bottomToolbar != null && sidebar != null;
    }

    /**
     * Creates and inflates each missing panel into the top container with its listener, so
     * repeated calls add nothing; it ends by hiding all panels, which also sends 206 to the host.
     */
    protected void initPanels() {
        if (bottomToolbar == null) {
            bottomToolbar = new CenterToolbar();
            bottomToolbar.inflateInto(getContext(), getTopContainer());
            bottomToolbar.setListener(new LockListener(this));
        }

        if (topToolbar == null) {
            topToolbar = new TopToolbar();
            topToolbar.inflateInto(getContext(), getTopContainer());
            topToolbar.setListener(new TopToolbarListener(this));
        }

        if (sidebar == null) {
            sidebar = new BottomToolbar();
            sidebar.inflateInto(getContext(), getTopContainer());
            sidebar.setListener(new ProgressBarListener(this));
        }

        setToolbarShown(false);
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                setToolbarShown(false);
                break;
            case 2:
                setToolbarShown(true);
                break;
        }
    }

    // Hides the toolbars after three seconds
    final void scheduleHide() {
        // Removing message 1 first restarts the countdown, so the 3000 ms always runs from the
        // latest call rather than stacking hides.
        if (handler != null) {
            handler.removeMessages(1);
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, 3000);
        }
    }

    final void cancelHide() {
        if (handler != null) {
            // Only the hide message is removed; a pending message 2 still fires.
            handler.removeMessages(1);
        }
    }

    // 得到ms数
    long progressToMillis(int progress) {
        // This scales progress over video_progress_max to a share of the last reported duration. For example,
        // progress 500 of max 1000 with duration 60000 gives 30000. It is 0 when duration is 0 or
        // less, and the result is truncated through int.
        return (duration > 0 ? (int) (progress * duration * 1.0f / (BaseApplication.getInstance().getResources().getInteger(R.integer.video_progress_max))) : 0);
    }
}
