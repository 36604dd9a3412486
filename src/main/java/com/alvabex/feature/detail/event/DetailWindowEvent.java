package com.alvabex.feature.detail.event;

import com.ss.android.common.dialog.FloatDialog;

/**
 * Posted when a float dialog shows over the detail page or goes away.
 */
public class DetailWindowEvent {
    public FloatDialog dialog;
    public boolean isShow;
    /** Only asks the page to refresh, the dialog state stays as it is. */
    public boolean refreshOnly;
}
