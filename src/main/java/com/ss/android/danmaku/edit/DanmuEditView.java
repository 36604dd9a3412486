/*
 * Contract for an editor view that takes action-state config, hides, toggles input, reports input
 * visibility and sets text.
 */
package com.ss.android.danmaku.edit;

import com.ss.android.module.danmaku.DanmakuActionState;

public interface DanmuEditView {
    void applyConfig(DanmakuActionState danmakuActionState);

    void hideEditor();

    void setInputEnabled(boolean enabled);

    boolean isInputShown();

    void setEditContent(String text);
}
