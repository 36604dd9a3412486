/*
 * Lazily created singleton that places one tip view into an activity's content layout and reports
 * whether a settings-driven update prompt is enabled. show attaches the view at most once per
 * manager, because showCount is never reset here. After that first success, hide only makes the
 * view gone and later show calls do nothing.
 */
package com.alvabex.feature.fantasy.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.widget.FantasyTipView;
import com.bytedance.common.utility.UIUtils;

public class FantasyWidgetManager {
    private FantasyTipView widget;

    private static FantasyWidgetManager instance;
    private FantasyWidgetManager() {
    }

    public static FantasyWidgetManager getInstance() {
        if (instance == null) {
            instance = new FantasyWidgetManager();
        }
        return instance;
    }

    private int showCount = 0;

    public void show(Activity activity, boolean isCustomerProvider, String text_1, String text_2, String text_3) {
        if (activity == null || !FantasySdk.getProvider().isFeatureEnabled()) {
            return;
        }
        if (showCount < 1) {
            if (widget == null) {
                // The view is built with the first activity passed in and reused after that.
                widget = new FantasyTipView(activity);
            }
            try {
                ViewGroup content = activity.findViewById(android.R.id.content);
                // The view is hidden and detached from any previous parent before it is added,
                // because addView rejects a child that already has a parent.
                UIUtils.setViewVisibility(widget, View.GONE);
                ViewGroup parent = (ViewGroup) widget.getParent();
                if (parent != null) {
                    parent.removeView(widget);
                }
                content.addView(widget);
                widget.setTexts(text_1, text_2, text_3);
                widget.show(isCustomerProvider);
                // Counted only after a successful attach. An exception, such as a null content
                // view, is swallowed and leaves showCount unchanged, so a later call can try
                // again.
                showCount++;
            } catch (Exception ignored) {

            }
        }
    }

    public void hide() {
        if (widget != null) {
            widget.setVisibility(View.GONE);
        }
    }

    public boolean isEnabled(){
        if(!FantasySettings.getInstance().updateVersionShow.isEnabled()){
            return false;
        }
        int interval = 1;
        try{
            interval = Integer.valueOf(FantasySettings.getInstance().lowestSdkVersion.getValue());
        }catch(Exception ignored){

        }
        // True only when the update flag is on and lowestSdkVersion parses to an integer above 1.
        // A missing or unparsable value keeps the default 1 and gives false.
        return 1 < interval ? true : (1 >= interval ? false : false);
    }
}
