/*
 * Presents a dimmed overlay whose panel drops in from above the screen with an elastic bounce and
 * offers a continue button and share targets. show() resets the panel and slides it down.
 * dismiss() shrinks the panel to half size while fading the whole view out, with a hide listener
 * on the panel animation. Share clicks build LATE_WINDOW share content.
 */
package com.alvabex.feature.fantasy.feature;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.alvabex.feature.fantasy.util.EventLogger;
import com.alvabex.feature.fantasy.util.ShareHelper2;
import com.alvabex.feature.fantasy.widget.utils.ElasticOutInterpolator;
import com.zenretor.android.R;

public class LateView extends FrameLayout implements View.OnClickListener {

	private int screenHeight;
	private View panel;
	private View closeButton;

	private View shareContainer;

	private boolean shown;

	public LateView(@NonNull Context context) {
		super(context);
		init(context);
	}

	public LateView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		screenHeight = UIUtils.getScreenHeight(context);
		setBackgroundColor(Color.parseColor("#88000000"));
		panel = LayoutInflater.from(context).inflate(R.layout.fantasy_view_late, this, false);
		addView(panel);
		closeButton = panel.findViewById(R.id.close);
		// Searched from this view after addView, so it finds the container inside the inflated
		// panel.
		shareContainer = findViewById(R.id.share_container);
		findViewById(R.id.watch).setOnClickListener(this);
		findViewById(R.id.moment).setOnClickListener(this);
		findViewById(R.id.wechat).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.qzone).setOnClickListener(this);
		setOnClickListener(new LateViewClickListener(this));
		closeButton.setOnClickListener(new LateViewRetryClickListener(this));

		// Read once at construction; a later settings change does not toggle the share row on an
		// existing view.
		if (FantasySettings.getInstance().cardShareEnabled.isEnabled()) {
			UIUtils.setViewVisibility(shareContainer, VISIBLE);
		} else {
			UIUtils.setViewVisibility(shareContainer, GONE);
		}
	}

	public void show() {
		shown = true;
		setVisibility(VISIBLE);
		// Undoes the end state of dismiss, which leaves the view at alpha 0 and the panel at scale
		// 0.5, so a second show starts at full size and opacity.
		setAlpha(1f);

		panel.setAlpha(1);
		panel.setScaleX(1);
		panel.setScaleY(1);

		// One screen height above its resting place puts the panel fully off the top, e.g. -1920
		// px on a 1920 px screen, before it animates to 0.
		panel.setTranslationY(-screenHeight);
		// panel.animate() returns the same animator dismiss gave a hide listener, so the
		// setListener(null) below keeps that listener from firing when this show ends.
		panel.animate().translationY(0)
				.setInterpolator(new ElasticOutInterpolator(1.4f))
				.setDuration(400)
				.setListener(null)
				.start();
	}

	final void dismiss() {
		// Guarded by shown so a repeated dismiss, e.g. tapping continue twice, does not restart
		// the shrink.
		if (shown) {
			shown = false;
			panel.animate()
					.scaleX(0.5f).scaleY(0.5f)
					.setInterpolator(new ElasticOutInterpolator(1.4f))
					.setDuration(400)
					.setListener(new LateViewHideListener(this))
					.start();
			animate().alpha(0f)
					.setInterpolator(new ElasticOutInterpolator(1.4f))
					.setDuration(400)
					.start();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.moment) {
			// The provider check short-circuits before any share is tried, and the event is
			// reported only when the share call returns true; the code passed differs per target.
			if (FantasySdk.getProvider() != null && ShareHelper2.shareToMoment(FantasyShareContent.create(FantasyShareContent.ShareStyle.LATE_WINDOW), null))
				FantasyShareContent.reportShareEvent(8, true);
		} else if (id == R.id.wechat) {
			if (FantasySdk.getProvider() != null && ShareHelper2.shareToWechat(FantasyShareContent.create(FantasyShareContent.ShareStyle.LATE_WINDOW), null))
				FantasyShareContent.reportShareEvent(16, true);
		} else if (id == R.id.qq) {
			if (FantasySdk.getProvider() != null && ShareHelper2.shareToQq(FantasyShareContent.create(FantasyShareContent.ShareStyle.LATE_WINDOW), null))
				FantasyShareContent.reportShareEvent(32, true);
		} else if (id == R.id.qzone) {
			if (FantasySdk.getProvider() != null && ShareHelper2.shareToQzone(FantasyShareContent.create(FantasyShareContent.ShareStyle.LATE_WINDOW), null))
				FantasyShareContent.reportShareEvent(64, true);
		} else if (id == R.id.watch) {
			dismiss();
			EventLogger.logEvent("million_bound_continue");
		}
	}
}
