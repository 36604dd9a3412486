/*
 * Builds, in code, a dimmed full-screen overlay that holds a centered white card with three text
 * lines. setTexts fills the lines and show makes the overlay visible. Tapping the last line opens
 * the update link read from FantasySettings. Tapping the dimmed area hides the overlay only when
 * show was called with dismissible true.
 */
package com.alvabex.feature.fantasy.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvabex.feature.fantasy.settings.FantasySettings;

/**
 * Full-screen tip asking the user to update: a title, a message and an action that opens the
 * update link from the settings.
 */
public class FantasyTipView extends FrameLayout {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView actionView;
    private boolean dismissible;

    public FantasyTipView(Context context) {
        super(context);
        // Semi-transparent black dims whatever lies behind.
        setBackgroundColor(0x99000000);
        // Because the overlay is clickable, it takes every touch, so nothing under it reacts.
        setClickable(true);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(20);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        card.setBackground(bg);
        // The card is clickable too, so taps on it are consumed there and never reach the
        // overlay's dismiss listener.
        card.setClickable(true);
        titleView = addText(card, 18, Color.BLACK);
        messageView = addText(card, 14, Color.DKGRAY);
        actionView = addText(card, 16, 0xFFF85959);
        actionView.setPadding(0, dp(16), 0, 0);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUpdateLink();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissible is set by show; before any call to show it is false.
                if (dismissible) {
                    setVisibility(GONE);
                }
            }
        });
        LayoutParams lp = new LayoutParams(dp(280), LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(card, lp);
    }

    private TextView addText(LinearLayout parent, int sp, int color) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        parent.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return text;
    }

    /**
     * Converts dp to pixels for this screen; the cast truncates, so at density 1.5, 7 dp becomes
     * 10 pixels.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTexts(String title, String message, String action) {
        titleView.setText(title);
        messageView.setText(message);
        actionView.setText(action);
    }

    /**
     * @param dismissible whether a tap outside the card hides the tip
     */
    public void show(boolean dismissible) {
        this.dismissible = dismissible;
        setVisibility(VISIBLE);
    }

    private void openUpdateLink() {
        String link = FantasySettings.getInstance().updateSdkLink.getValue();
        // With no link configured, the tap does nothing and the tip stays.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // NEW_TASK lets the start work when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can open the link, the exception is swallowed and the tip stays visible; the
        // tip hides only after a successful start.
        try {
            getContext().startActivity(intent);
            setVisibility(GONE);
        } catch (RuntimeException ignored) {
        }
    }
}
