/*
 * Draws the tip bubble over the question card. It switches between a time-up picture with a
 * shaking ear, a correct picture, an incorrect picture and counting text. setStateWithAnimation
 * chooses which child views show for each known state code and plays a 600 ms elastic pop from
 * zero scale; unknown codes change nothing. setCountingText only sets the text, which shows once
 * the counting state is chosen. playHideAnimation shrinks the bubble to zero scale but keeps it
 * VISIBLE, while hide cancels animations and makes it GONE.
 */
package com.alvabex.feature.fantasy.feature.question;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.util.FontLoader;
import com.alvabex.feature.fantasy.widget.utils.ElasticOutInterpolator;
import com.zenretor.android.R;

public class TipView extends FrameLayout
{
  /**
   * Loaded once in initView and reused; shakeEar clears and restarts it on each time-up state.
   */
  private Animation earShakeAnimation;
  private ImageView earIcon;
  private ImageView image;
  private TextView text;
  private TextView timeUpText;

  public TipView(Context context)
  {
    super(context);
    initView(context);
  }

  public TipView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }

  public TipView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context)
  {
    LayoutInflater.from(context).inflate(R.layout.fantasy_view_question_tip, this);
    this.image = ((ImageView)findViewById(R.id.image));
    this.earIcon = ((ImageView)findViewById(R.id.time_up_ear));
    this.text = ((TextView)findViewById(R.id.text));
    this.timeUpText = ((TextView)findViewById(R.id.time_up_tip));
    this.text.setTypeface(FontLoader.getDinTypeface(), Typeface.BOLD);
    this.text.setGravity(Gravity.CENTER);
    this.earShakeAnimation = AnimationUtils.loadAnimation(context, R.anim.fantasy_time_up_ear_shake);
    // Set after loading, so this curve replaces any interpolator given in the animation resource.
    this.earShakeAnimation.setInterpolator(PathInterpolatorCompat.create(0.4F, 0.8F, 0.74F, 1.0F));
  }

  public void setState(int state)
  {
    setStateWithAnimation(state, false);
  }

  public void setStateWithAnimation(int state, boolean ignoreUserLevel)
  {
    switch (state)
    {
    case 1024:
      this.text.setVisibility(View.GONE);
      // With a nonzero user level and no override, this state only hides the text, shows nothing
      // else and plays no animation.
      if ((ignoreUserLevel) || (FantasyStateManager.getInstance().getUserLevel() == 0))
      {
        this.earIcon.setVisibility(View.VISIBLE);
        this.timeUpText.setVisibility(View.VISIBLE);
        this.image.setVisibility(View.VISIBLE);
        this.image.setImageResource(R.drawable.fantasy_ic_time_up);
        playShowAnimation();
        shakeEar();
      }
      break;
    // The correct and incorrect states below differ only in the picture they show.
    case 1025:
      this.text.setVisibility(View.GONE);
      this.earIcon.setVisibility(View.GONE);
      this.timeUpText.setVisibility(View.GONE);
      this.image.setVisibility(View.VISIBLE);
      this.image.setImageResource(R.drawable.fantasy_ic_correct);
      playShowAnimation();
      break;
    case 1026:
      this.text.setVisibility(View.GONE);
      this.earIcon.setVisibility(View.GONE);
      this.timeUpText.setVisibility(View.GONE);
      this.image.setVisibility(View.VISIBLE);
      this.image.setImageResource(R.drawable.fantasy_ic_incorrect);
      playShowAnimation();
      break;
    case 1027:
      this.image.setVisibility(View.GONE);
      this.earIcon.setVisibility(View.GONE);
      this.timeUpText.setVisibility(View.GONE);
      this.text.setVisibility(View.VISIBLE);
      playShowAnimation();
      break;
    default:
      break;
    }
  }

  public void setCountingText(String countingText)
  {
    this.text.setText(countingText);
  }

  private void playShowAnimation()
  {
    // Forces the bubble visible and resets scale and alpha to zero first, so each call plays the
    // full pop from the start.
    UIUtils.setViewVisibility(this, View.VISIBLE);
    setScaleX(0.0F);
    setScaleY(0.0F);
    setAlpha(0.0F);
    animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(600L).setInterpolator(new ElasticOutInterpolator(0.8F)).start();
  }

  public void playHideAnimation()
  {
    // Only a visible bubble animates; a GONE or INVISIBLE one is left as it is.
    if (getVisibility() == View.VISIBLE)
    {
      setScaleX(1.0F);
      setScaleY(1.0F);
      setAlpha(1.0F);
      animate().scaleX(0.0F).scaleY(0.0F).alpha(0.0F).setDuration(600L).setInterpolator(new ElasticOutInterpolator(0.8F)).start();
    }
  }

  private void shakeEar()
  {
    this.earIcon.clearAnimation();
    this.earIcon.startAnimation(this.earShakeAnimation);
  }

  public void hide()
  {
    // Cancelling first stops a running pop or shrink from changing scale and alpha after the view
    // is made GONE.
    animate().cancel();
    this.earIcon.clearAnimation();
    setVisibility(View.GONE);
  }
}
