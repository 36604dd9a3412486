package com.alvabex.feature.mine.setting;

import android.view.View;
import android.widget.ScrollView;

import com.ss.android.common.util.DebugPreferences;
import com.zenretor.android.R;

class VersionTapListener implements View.OnClickListener {

    final BaseSettingActivity activity;

    VersionTapListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // click 5 times to show debug info
        long t = System.currentTimeMillis();
        if (t - activity.mLastClickTime < 1000 || activity.mLastClickTime == 0) {
            activity.mClickTimes++;
        } else {
            activity.mClickTimes = 1;
        }
        // From the fifth quick tap onward, every tap writes the video advanced report preference,
        // but the debug text is built only once.
        if (activity.mClickTimes >= 5) {
            if (!activity.mIsDebugInfoShowing) {
                String info = activity.buildDebugInfo();
                activity.releaseInfoText.setText(info);
                activity.mIsDebugInfoShowing = true;
                final ScrollView scrollView = (ScrollView) activity.findViewById(R.id.scroll_view);
                // Scrolling has to wait for layout, because the new text's height is not known
                // until the view has been laid out.
                activity.releaseInfoText.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this, scrollView));
            }
            DebugPreferences.getInstance().putBoolean("key_use_video_advanced_report", true);
        }
        // Recorded on every tap, so the 1000 ms window is measured from the previous tap and not
        // from the first one.
        activity.mLastClickTime = t;
    }
}
