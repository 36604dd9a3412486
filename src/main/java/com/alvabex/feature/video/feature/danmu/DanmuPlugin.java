/*
 * Plugin for a video layer host that adds a danmaku overlay to the host's top container and an
 * input bar to its bottom container when event 304 arrives, and removes them on 305. The views are
 * inflated once and cached. When no player exists yet, a show also gets a DanmakuPlayer from the
 * DanmakuModule service, passes it the inflated views through DanmuViewProvider, and registers it
 * with the host as another plugin. Events 205 and 206 switch the player's danmaku visibility, and
 * 202 records an on/off flag that becomes the player's starting shown state.
 */
package com.alvabex.feature.video.feature.danmu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.module.container.ModuleContainer;
import com.alvabex.feature.video.event.BooleanEvent;
import com.alvabex.feature.video.plugin.EventType;
import com.alvabex.feature.video.plugin.VideoLayerHost;
import com.alvabex.feature.video.plugin.base.AbstractPlugin;
import com.ss.android.module.danmaku.DanmakuModule;
import com.ss.android.module.danmaku.DanmakuPlayer;
import com.ss.android.module.danmaku.DanmakuViewProvider;
import com.zenretor.android.R;

import java.util.ArrayList;

public class DanmuPlugin extends AbstractPlugin {
    private View danmuView;
    private View inputView;
    /**
     * Package-private so DanmuViewProvider can read them; null until ensureViews inflates the
     * layouts.
     */
    View danmakuView;
    View likeFrame;
    View editBlock;

    private DanmakuPlayer danmuController;
    /**
     * Event ids reported through getEventTypes, built once per plugin by an anonymous subclass
     * initializer.
     */
    private ArrayList<Integer> eventTypes = new ArrayList<Integer>() {
        {
            this.add(101);
            this.add(104);
            this.add(103);
            this.add(201);
            this.add(202);
            this.add(203);
            this.add(205);
            this.add(206);
        }
    };
    /**
     * Last flag received with event 202; it is false until then and is applied as the shown state
     * when a player is created.
     */
    private boolean danmuEnabled = false;

    public DanmuPlugin() {

    }

    @Override
    public void register(VideoLayerHost hostParam) {
        super.register(hostParam);
    }

    @Override
    public ArrayList<Integer> getEventTypes() {
        return eventTypes;
    }

    @Override
    public boolean handleEvent(EventType e) {
        boolean handled = false;
        if (e != null) {
            // Event 304 returns toggleViews' result directly and is not passed to the superclass;
            // every other non-null event ends in super.handleEvent.
            if (e.getEventId() == 304) {
                handled = toggleViews(true);
            } else {
                if (e.getEventId() == 305) {
                    toggleViews(false);
                }
                if (e.getEventId() == 205 && danmuController != null) {
                    danmuController.setDanmakuVisible(true);
                }
                if (e.getEventId() == 206 && danmuController != null) {
                    danmuController.setDanmakuVisible(false);
                }
                if (e.getEventId() == 202) {
                    // Event 202 is expected to arrive as a BooleanEvent; any other EventType with
                    // that id throws ClassCastException here.
                    BooleanEvent booleanEvent = (BooleanEvent) e;
                    if (booleanEvent != null) {
                        danmuEnabled = booleanEvent.getFlag();
                    }
                }
                handled = super.handleEvent(e);
            }
        }
        return handled;
    }

    /**
     * Returns true only when the danmaku view was added or removed. With no top container nothing
     * changes, not even the input bar. Showing twice without hiding makes addView throw, because a
     * View can have only one parent.
     */
    private boolean toggleViews(boolean show) {
        ViewGroup topView = getTopContainer();
        ViewGroup bottomView = getBottomContainer();
        if (topView != null) {
            if (show) {
                ensureViews();
                if (inputView != null && bottomView != null) {
                    bottomView.addView(inputView);
                }
                if (danmuView != null) {
                    topView.addView(danmuView);
                    return true;
                }
            } else {
                if (inputView != null && bottomView != null) {
                    bottomView.removeView(inputView);
                }
                if (danmuView != null) {
                    topView.removeView(danmuView);
                    return true;
                }
            }
        }
        return false;
    }

    private void bindController(DanmakuViewProvider viewProvider) {
        DanmakuModule module = ModuleContainer.getService(DanmakuModule.class);
        // Any earlier player is detached from the host before a new one is created, so the host
        // does not hold two players for the same views.
        if (getHost() != null && danmuController != null) {
            getHost().removePlugin(danmuController);
        }
        if (module != null) {
            danmuController = ModuleContainer.getService(DanmakuModule.class).createPlayer(viewProvider);
        }
        if (danmuController != null) {
            // The new player starts shown or hidden according to the last 202 flag.
            danmuController.setDanmakuShown(danmuEnabled);
        }
        if (getHost() != null && danmuController != null) {
            getHost().addPlugin(danmuController);
        }
    }

    private void ensureViews() {
        if (danmuView == null && getContext() != null) {
            // Inflated with no parent so toggleViews can attach and detach it from the containers.
            danmuView = LayoutInflater.from(getContext())
                    .inflate(R.layout.plugin_danmu_view, null);
            danmakuView = danmuView.findViewById(R.id.plugin_video_danmaku);
            likeFrame = danmuView.findViewById(R.id.plugin_danmaku_like_frame);
        }
        if (inputView == null && getContext() != null) {
            inputView = LayoutInflater.from(getContext())
                    .inflate(R.layout.plugin_danmu_input_view, null);
            editBlock = inputView.findViewById(R.id.plugin_danmu_edit_block);
        }
        // Binding comes after inflation because DanmuViewProvider reads these fields each time it
        // is called; with a null context they stay null for the provider.
        if (danmuController == null) {
            bindController(new DanmuViewProvider(this));
        }
    }

}
