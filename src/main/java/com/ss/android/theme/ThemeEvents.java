package com.ss.android.theme;

import com.ss.android.common.event.EventBus;

/**
 * Event keys of the theme. THEME_CHANGED is dispatched when night mode is switched.
 */
public class ThemeEvents {
    public static final EventBus.EventKey THEME_CHANGED = new EventBus.EventKey("theme_changed");
}
