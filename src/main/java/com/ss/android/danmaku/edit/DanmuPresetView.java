/*
 * Arrow tips popup that can switch into a preset mode. In that mode it shows the given text with
 * the text, arrow and anchor aligned to the right. Hiding is animated: hideTips starts a hide
 * animator once, and the base hideTips runs only when that animator ends. Outside preset mode,
 * hiding also logs a guide_close event with the start time and a list or detail position.
 */
package com.ss.android.danmaku.edit;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ss.android.article.base.ui.ArrowTipsView;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.AnimatorHelper;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.zenretor.android.R;

public class DanmuPresetView extends ArrowTipsView {
    private long startTime;

    public void setupForPreset(CharSequence presetText) {
        this.presetMode = true;
        setTipText(presetText);
        setGravity(Gravity.RIGHT);
        // The layout must contain an art_arrow ImageView. Params that are not RelativeLayout
        // params are left unchanged.
        ImageView arrow = (ImageView) findViewById(R.id.art_arrow);
        RelativeLayout.LayoutParams lp = ObjectUtils.castTo(arrow.getLayoutParams(), RelativeLayout.LayoutParams.class);
        if (lp != null) {
            // The arrow sits 15 dp from
            // the right edge.
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.rightMargin = DimenUtils.dpToPx(15.0f);
            arrow.setLayoutParams(lp);
        }
        // The anchor view gets the same right alignment as the arrow, without a margin.
        lp = ObjectUtils.castTo(this.anchorView.getLayoutParams(), RelativeLayout.LayoutParams.class);
        if (lp != null) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            this.anchorView.setLayoutParams(lp);
        }
    }

    private boolean listPosition;
    private boolean presetMode;
    private boolean dismissing;

    @Override
    public void hideTips(boolean keepContent) {
        // dismissing stops a second hide from starting another animation. Nothing here resets it,
        // so this view hides only once.
        if (!this.dismissing && canHide()) {
            if (canHide() && !this.presetMode) {
                // Preset popups are not logged. Others record guide_close, with position "list" or
                // "detail" taken from listPosition.
                EventTracker.onEvent(getContext(), "danmaku", "guide_close", this.startTime, 0, EventParamsBuilder.buildParams("position", this.listPosition ? "list" : "detail"));
            }
            this.dismissing = true;
            AnimatorHelper.createHideAnimator(this, new DanmuPresetDismissListener(this, keepContent)).start();
        }
    }

    // Runs the base hide once the dismiss animation has finished.
    void callSuperHideTips(boolean keepContent) {
        super.hideTips(keepContent);
    }
}
