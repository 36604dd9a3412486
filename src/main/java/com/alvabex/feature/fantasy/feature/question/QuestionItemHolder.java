/*
 * View holder for one answer row, holding a title, a progress bar drawn behind it, a chooser count
 * and a small box that can pop in and out. setState picks one of a fixed set of looks from its int
 * code and remembers that code. animateProgress then grows the bar from 0 to a percent over 800 ms
 * and reads the remembered code. The box animation chains a show, a 1.5 s wait on the WeakHandler
 * and then a hide, through ScaleUpEndListener, StartScaleDownRunnable and ResetBoxListener.
 * Colours are resolved once in the constructor, so state changes only swap cached ints.
 */
package com.alvabex.feature.fantasy.feature.question;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.fantasy.util.FontLoader;
import com.alvabex.feature.fantasy.util.NumberFormatter;
import com.alvabex.feature.fantasy.widget.RoundCornerProgress;
import com.zenretor.android.R;

public class QuestionItemHolder extends RecyclerView.ViewHolder implements WeakHandler.IHandler {
    /**
     * Package-visible so StartScaleDownRunnable can start it after the delay; it stays null until
     * playShowAnimation has run.
     */
    AnimatorSet hideAnimator;
    /**
     * ScaleUpEndListener uses this handler to post the delayed hide. handleMsg is empty, so only
     * posted runnables do any work here.
     */
    WeakHandler handler;
    private AnimatorSet showAnimator;
    private TextView titleView;
    private TextView chooseCountView;
    private TextView resurgenceCountView;
    /**
     * Package-visible so ProgressUpdateListener can set its progress on each animation frame.
     */
    RoundCornerProgress progressBar;

    private ValueAnimator progressAnimator;
    View resurgenceBox;
    /**
     * Holds the last code passed to setState, including codes the switch ignores; animateProgress
     * checks it.
     */
    private int state;
    private int colorDarkBlue;
    private int colorWhite90;
    private int colorDarkBlue50;
    private int colorRed1;
    private int colorPurple1;
    private int colorRankBlue;
    private int colorBlue4;
    private int colorRed2;
    private int colorGray1;

    @Override // com.bytedance.common.utility.collection.WeakHandler.IHandler
    public void handleMsg(Message message) {
    }

    public QuestionItemHolder(View view) {
        super(view);
        // The handler is created in the constructor, so it is already set when ScaleUpEndListener
        // first checks it.
        this.handler = new WeakHandler(this);
        Context context = view.getContext();
        this.progressBar = (RoundCornerProgress) view.findViewById(R.id.progress);
        this.titleView = (TextView) view.findViewById(R.id.text);
        this.chooseCountView = (TextView) view.findViewById(R.id.choose_count);
        this.resurgenceBox = view.findViewById(R.id.resurgence_count_box);
        this.resurgenceCountView = (TextView) view.findViewById(R.id.resurgence_count);
        this.colorDarkBlue = ContextCompat.getColor(context, R.color.fantasy_text_color_dark_blue);
        this.colorWhite90 = ContextCompat.getColor(context, R.color.fantasy_white_90);
        this.colorDarkBlue50 = ContextCompat.getColor(context, R.color.fantasy_text_color_dark_blue_50);
        this.colorRed1 = ContextCompat.getColor(context, R.color.fantasy_red1);
        this.colorPurple1 = ContextCompat.getColor(context, R.color.fantasy_purple1);
        this.colorRankBlue = ContextCompat.getColor(context, R.color.fantasy_rank_blue);
        this.colorBlue4 = ContextCompat.getColor(context, R.color.fantasy_blue4);
        this.colorRed2 = ContextCompat.getColor(context, R.color.fantasy_red2);
        this.colorGray1 = ContextCompat.getColor(context, R.color.fantasy_gray1);
        // Only the count uses the FontLoader typeface; the title keeps the layout's font.
        this.chooseCountView.setTypeface(FontLoader.getDinTypeface(), Typeface.NORMAL);
    }

    @SuppressLint({"SetTextI18n"})
    public void setTitle(String title) {
        // A null or empty title leaves the previous text in place, which a recycled row may still
        // be showing.
        if (!TextUtils.isEmpty(title)) {
            // Tabs and line breaks become spaces and the ends are trimmed, so "A\nB " shows as "A
            // B".
            this.titleView.setText(title.replaceAll("[\r\n\t]", " ").trim());
        }
    }

    /**
     * Each call builds fresh animators and listeners. The show scales X and Y together from 0.2,
     * overshoots to 1.2 and settles at 1.0 in 500 ms. The hide shrinks the box from 1.0 to 0 in
     * 500 ms.
     */
    private void buildAnimators() {
        ObjectAnimator ofScaleX = ObjectAnimator.ofFloat(this.resurgenceBox, "scaleX", 0.2f, 0.5f, 0.9f, 1.2f, 1.0f);
        ObjectAnimator ofScaleY = ObjectAnimator.ofFloat(this.resurgenceBox, "scaleY", 0.2f, 0.5f, 0.9f, 1.2f, 1.0f);
        this.showAnimator = new AnimatorSet();
        this.showAnimator.setDuration(500L);
        this.showAnimator.playTogether(ofScaleX, ofScaleY);
        ObjectAnimator ofScaleX2 = ObjectAnimator.ofFloat(this.resurgenceBox, "scaleX", 1.0f, 0.5f, 0.0f);
        ObjectAnimator ofScaleY2 = ObjectAnimator.ofFloat(this.resurgenceBox, "scaleY", 1.0f, 0.5f, 0.0f);
        this.hideAnimator = new AnimatorSet();
        this.hideAnimator.playTogether(ofScaleX2, ofScaleY2);
        this.hideAnimator.setDuration(500L);
        this.showAnimator.addListener(new ScaleUpEndListener(this));
        this.hideAnimator.addListener(new ResetBoxListener(this));
    }

    public void setChooseCount(long chooseCount) {
        this.chooseCountView.setText(NumberFormatter.formatCount(chooseCount));
    }

    /**
     * When visible is false, the count text is left unchanged and only the box is hidden.
     */
    public void setResurgenceCount(boolean visible, long resurgenceCount) {
        if (visible) {
            this.resurgenceCountView.setText(NumberFormatter.formatCount(resurgenceCount));
            UIUtils.setViewVisibility(this.resurgenceBox, View.VISIBLE);
            return;
        }
        UIUtils.setViewVisibility(this.resurgenceBox, View.GONE);
    }

    public void playShowAnimation() {
        // Each show gets new animators, so the hide that StartScaleDownRunnable starts later is
        // the one built here.
        buildAnimators();
        this.showAnimator.start();
    }

    /**
     * Codes 1024, 1030 and 1031 hide the bar and count and differ only in title colour, with 1031
     * also using the disabled background. Codes 1026, 1028, 1029 and 1032 show both the bar and
     * the count, using rank blue, red2, gray1 and blue4 bars. Code 1025 fades in a full purple bar
     * over 150 ms and shows no count. Any other code changes no view but is still stored.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 1024:
                this.progressBar.setVisibility(View.GONE);
                this.chooseCountView.setVisibility(View.GONE);
                this.titleView.setTextColor(this.colorDarkBlue);
                this.itemView.setBackgroundResource(R.drawable.bg_fantasy_question_item);
                return;
            case 1025:
                this.progressBar.setVisibility(View.VISIBLE);
                this.progressBar.setColor(this.colorPurple1);
                // The bar fades in from alpha 0. If animateProgress runs afterwards, it cancels
                // this fade and forces alpha to 1.
                this.progressBar.setAlpha(0.0f);
                this.progressBar.setProgress(1.0);
                this.progressBar.animate().alpha(1.0f).setDuration(150L).setInterpolator(new LinearInterpolator()).start();
                this.chooseCountView.setVisibility(View.GONE);
                this.titleView.setTextColor(this.colorWhite90);
                this.itemView.setBackgroundResource(R.drawable.bg_fantasy_question_item);
                return;
            case 1026:
                this.progressBar.setVisibility(View.VISIBLE);
                this.progressBar.setColor(this.colorRankBlue);
                this.chooseCountView.setVisibility(View.VISIBLE);
                this.chooseCountView.setTextColor(this.colorDarkBlue);
                this.titleView.setTextColor(this.colorDarkBlue);
                this.itemView.setBackgroundResource(R.drawable.bg_fantasy_question_item);
                return;
            case 1028:
                this.progressBar.setVisibility(View.VISIBLE);
                this.progressBar.setColor(this.colorRed2);
                this.chooseCountView.setVisibility(View.VISIBLE);
                this.chooseCountView.setTextColor(this.colorDarkBlue);
                this.titleView.setTextColor(this.colorDarkBlue);
                this.itemView.setBackgroundResource(R.drawable.bg_fantasy_question_item);
                return;
            case 1029:
                this.progressBar.setVisibility(View.VISIBLE);
                this.progressBar.setColor(this.colorGray1);
                this.chooseCountView.setVisibility(View.VISIBLE);
                this.chooseCountView.setTextColor(this.colorDarkBlue);
                this.titleView.setTextColor(this.colorDarkBlue);
                this.itemView.setBackgroundResource(R.drawable.bg_fantasy_question_item);
                return;
            case 1030:
                this.progressBar.setVisibility(View.GONE);
                this.chooseCountView.setVisibility(View.GONE);
                this.titleView.setTextColor(this.colorRed1);
                this.itemView.setBackgroundResource(R.drawable.bg_fantasy_question_item);
                return;
            case 1031:
                this.progressBar.setVisibility(View.GONE);
                this.chooseCountView.setVisibility(View.GONE);
                this.titleView.setTextColor(this.colorDarkBlue50);
                this.itemView.setBackgroundResource(R.drawable.bg_fantasy_question_item_disable);
                return;
            case 1032:
                this.progressBar.setVisibility(View.VISIBLE);
                this.progressBar.setColor(this.colorBlue4);
                this.chooseCountView.setVisibility(View.VISIBLE);
                this.chooseCountView.setTextColor(this.colorDarkBlue);
                this.titleView.setTextColor(this.colorDarkBlue);
                this.itemView.setBackgroundResource(R.drawable.bg_fantasy_question_item);
                return;
            default:
                return;
        }
    }

    public void animateProgress(float percent) {
        // A correct option nobody chose is always drawn as a full bar
        if (this.state == 1032) {
            percent = 1.0f;
        }
        // Any running bar animator and view fade are cancelled first, so an older animator cannot
        // keep writing progress after a rebind.
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
        }
        this.progressBar.animate().cancel();
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setAlpha(1.0f);
        // Sweeps the bar from 0 to the target; for example, percent 0.4 fills it to 0.4 over 800
        // ms, and the path curve gives a fast start and a slow finish.
        this.progressAnimator = ValueAnimator.ofFloat(0.0f, percent);
        this.progressAnimator.setDuration(800L);
        this.progressAnimator.setInterpolator(PathInterpolatorCompat.create(0.14f, 1.0f, 0.34f, 1.0f));
        this.progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
        this.progressAnimator.start();
    }
}
