/*
 * Runs the red packet flow in a dialog tied to an activity. show pops in the closed packet view.
 * loadEnvelope clears the result card and requests the envelope for the stored group id.
 * playOpenAnimation splits the packet open to reveal the card. The result callback fills the card
 * and sets moneyView, which the open animation scales only if it is already set. Dismissing
 * finishes the activity, cancels the open animation and unregisters the lifecycle listener. Any
 * lifecycle event from a LifecycleMonitor activity dismisses the dialog.
 */
package com.ss.android.article.base.feature.redpacket;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.app.LifecycleListener;
import com.ss.android.common.app.LifecycleMonitor;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.util.DimenUtils;
import com.zenretor.android.R;

public class RedPacketDialog extends BaseDialog {

    /**
     * RedPacketResultCallback fills these from the envelope before they are copied to the result
     * card.
     */
    String text;
    long amount;
    int code;
    String title;
    String notice;
    boolean canWithdraw;
    RedPacketShowView showView;     // 点击拆开后显示的界面
    /**
     * It starts at scale 0 in onCreate and is grown by the animation in show.
     */
    RedPacketOpenView openView;
    /**
     * This stays null until a successful result arrives, and the open animation checks it.
     */
    View moneyView;

    /**
     * The running open animation is kept so that dismiss can cancel it.
     */
    private AnimatorSet animatorSet;

    private String groupId;

    /**
     * The same instance is kept so that dismiss can unregister exactly what was registered.
     */
    private LifecycleListener lifecycleListener;

    public RedPacketDialog(Activity activity, String groupId) {
        super(activity, R.style.detail_more_dlg);
        // This is the inherited field, which dismiss and the result callback check before touching
        // the activity.
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redpacket_dialog);
        // The dialog stays non-cancelable until ShowViewAnimListener re-enables it at the end of
        // the open animation.
        this.setCancelable(false);
        showView = (RedPacketShowView) findViewById(R.id.hongbao_show_view);
        openView = (RedPacketOpenView) findViewById(R.id.hongbao_open_view);
        // Scale 0 keeps the packet invisible until the pop-in animation in show grows it.
        openView.setScaleX(0.0f);
        openView.setScaleY(0.0f);
        openView.setListener(this);
        showView.setDialog(this);

        registerLifecycleListener();
    }

    @Override
    public void onBackPressed() {
        // dismiss runs whatever the cancelable flag is, so back still closes the dialog and the
        // activity during the open animation.
        super.onBackPressed();
        dismiss();
    }

    private void registerLifecycleListener() {
        lifecycleListener = new RedPacketDismissListener(this);
        // Only activities that implement LifecycleMonitor can deliver events, so other hosts get
        // no automatic dismiss.
        if (activity instanceof LifecycleMonitor) {
            ((LifecycleMonitor)activity).registerLifecycleListener(lifecycleListener);
        }
    }

    public void loadEnvelope() {
        if (showView != null) {
            // The group id goes onto the shared singleton just before the fetch, because the task
            // reads it from there.
            showView.reset(); // 请求前清空UI
            RedPackHelper.getInstance().setGroupId(groupId);
            RedPackHelper.getInstance().fetchEnvelope(new RedPacketResultCallback(this));
        }
    }

    public void playOpenAnimation(View openedHongbao, View closedHongbao) {
        // Elevation lifts the packet above the result card, so the card appears beneath as the
        // halves separate.
        ViewCompat.setElevation(openView, DimenUtils.dip2Px(5.0f));
        UIUtils.setViewVisibility(showView, View.VISIBLE);
        // The top half rises 170dp over 400ms.
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(openedHongbao, "translationY", -DimenUtils.dip2Px(170.0f));
        topAnim.setInterpolator(PathInterpolatorCompat.create(0.4f, 0, 0.68f, 0.06f));
        topAnim.setDuration(400);

        ObjectAnimator topAlphaAnim = ObjectAnimator.ofFloat(openedHongbao, "alpha", 1, 0);
        // Its fade starts at 260ms and lasts 140ms, so it ends at 400ms together with the
        // movement.
        topAlphaAnim.setStartDelay(260);
        topAlphaAnim.setDuration(140);

        // The bottom half drops 130dp on the same curve and timing.
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(closedHongbao, "translationY", DimenUtils.dip2Px(130.0f));
        bottomAnim.setInterpolator(PathInterpolatorCompat.create(0.4f, 0, 0.68f, 0.06f));
        bottomAnim.setDuration(400);

        ObjectAnimator bottomAlphaAnim = ObjectAnimator.ofFloat(closedHongbao, "alpha", 1, 0);
        bottomAlphaAnim.setStartDelay(260);
        bottomAlphaAnim.setDuration(140);

        animatorSet = new AnimatorSet();
        animatorSet.addListener(new ShowViewAnimListener(this));
        // moneyView exists only after the result callback. It grows from 0.8 to 1.0 over 450ms,
        // which ends 50ms after the halves finish.
        if (moneyView != null){
            PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 0.80f, 1.0f);
            PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 0.80f, 1.0f);
            ObjectAnimator moneyAnim = ObjectAnimator.ofPropertyValuesHolder(moneyView, p1, p2);
            moneyAnim.setInterpolator(PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f));
            moneyAnim.setDuration(450);
            animatorSet.playTogether(moneyAnim, topAnim, topAlphaAnim, bottomAnim, bottomAlphaAnim);
        } else {
            animatorSet.playTogether(topAnim, topAlphaAnim, bottomAnim, bottomAlphaAnim);
        }
        animatorSet.start();
    }

    @Override
    public void dismiss() {
        // Finishing the host activity means closing the dialog also closes the screen that was
        // opened for it.
        super.dismiss();
        if (activity != null) {
            activity.finish();
        }

        if (animatorSet != null) {
            // This stops a split animation that is still running.
            animatorSet.cancel();
            animatorSet = null;
        }

        if (activity instanceof LifecycleMonitor && lifecycleListener != null) {
            ((LifecycleMonitor)activity).unregisterLifecycleListener(lifecycleListener);
        }
    }

    @Override
    public void show() {
        super.show();
        // The set's duration of 360ms applies to both child animators: scale eases from 0.7 to 1.0
        // while alpha rises linearly from 0 to 1.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1.0f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1.0f);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(openView, p1, p2);
        scaleAnim.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(openView, "alpha", 0, 1);
        alphaAnim.setInterpolator(new LinearInterpolator());
        AnimatorSet showAnimSet = new AnimatorSet();
        showAnimSet.playTogether(scaleAnim, alphaAnim);
        showAnimSet.setDuration(360);
        // The listener pins the scale at 1.0 when the animation ends.
        showAnimSet.addListener(new OpenViewAnimListener(this));
        showAnimSet.start();
    }
}
