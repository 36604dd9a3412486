/*
 * Shows a dimmed full-size overlay holding a notice card with a title, hint text and a submit
 * button. showHint fills the three texts from string resources and slides the card up, then tells
 * the optional StatusListener and logs a shown event. Submit asks the SDK provider to open a page
 * and logs a click event. The close button or a tap on the backdrop slides the card down. The
 * shown flag pairs animateIn with animateOut so a repeated call does not restart either animation.
 */
package com.alvabex.feature.fantasy.feature;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.util.EventLogger;
import com.zenretor.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HintView extends FrameLayout implements View.OnClickListener {

	private TextView titleView;
	private TextView hintView;
	private TextView submitButton;

	public interface StatusListener {
		void onShown();

		void onHidden();
	}

	private View contentView;

	StatusListener statusListener;

	/**
	 * Set when the slide-in starts and cleared when the slide-out starts, so a second showHint or
	 * close tap in the same state does nothing.
	 */
	private boolean shown;

	public HintView(@NonNull Context context) {
		this(context, null);
	}

	public HintView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fantasy_black_50));
		// Inflated with attachToRoot false and then added, so the card keeps its own layout params
		// and animates on its own while the dim background stays put.
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.fantasy_view_notice, this, false);
		addView(contentView);
		submitButton = (TextView) findViewById(R.id.submit);
		titleView = (TextView) findViewById(R.id.title);
		hintView = (TextView) findViewById(R.id.hint);

		findViewById(R.id.close_button).setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Making the backdrop clickable consumes taps that miss the card; they reach the else
		// branch of onClick and dismiss it.
		setClickable(true);
		setOnClickListener(this);
	}

	public void showHint() {
		titleView.setText(getResources().getString(R.string.fantasy_push_title));
		hintView.setText(getResources().getString(R.string.fantasy_push_hint));
		submitButton.setText(getResources().getString(R.string.fantasy_go_open_push));
		animateIn();
	}

	private void animateIn() {
		// Both conditions must hold, and animateOut clears shown without itself changing
		// visibility, so a later showHint animates only once the view is no longer VISIBLE.
		if (getVisibility() != VISIBLE && !shown) {
			setVisibility(VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fantasy_card_slide_up_in);
			anim.setInterpolator(new DecelerateInterpolator());
			contentView.startAnimation(anim);
			if (statusListener != null) {
				statusListener.onShown();
			}
			shown = true;
			sendPushGuideShownEvent();
		}
	}

	private void animateOut() {
		if (getVisibility() != GONE && shown) {
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fantasy_card_slide_down_out);
			anim.setInterpolator(new DecelerateInterpolator());
			anim.setAnimationListener(new HintViewAnimListener(this));
			contentView.startAnimation(anim);
			shown = false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			if (FantasySdk.getProvider() != null)
				FantasySdk.getProvider().openMinePage(getContext());
			sendOpenPushEvent();
		} else {
			// Any click other than submit, meaning the close button or the backdrop, dismisses the
			// card; submit leaves it on screen.
			animateOut();
		}
	}

	public void setStatusListener(StatusListener statusListener) {
		this.statusListener = statusListener;
	}

	private void sendOpenPushEvent() {
		JSONObject params = new JSONObject();
		try {
			params.put("message_type", "app_message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EventLogger.logEventWithData("million_bound_open_notification", params);
	}

	private void sendPushGuideShownEvent() {
		JSONObject params = new JSONObject();
		try {
			params.put("reason", "million_pound_remind");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EventLogger.logEventWithData("sys_push_guide_feed_show", params);
	}
}
