/*
 * Handles a tap on a row in option mode. It first records the tap on the question event: the click
 * flag, the click time, the user level and the option id, which is -1 when the option is null. It
 * acts further only while the state manager is enabled and has a question on display. A user with
 * a nonzero level only mutes and releases the adapter's live view. Any other user disables further
 * answers, stores the option as their pick, marks the row and submits a one-option Answer through
 * FantasyController.
 */
package com.alvabex.feature.fantasy.feature.question;

import android.view.View;

import com.alvabex.feature.fantasy.FantasyController;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.model.Answer;
import com.alvabex.feature.fantasy.model.Option;
import com.alvabex.feature.fantasy.network.CoreEventManager;

import java.util.ArrayList;

class OptionClickListener
  implements View.OnClickListener
{
  final OptionAdapter adapter;
  final Option option;
  final QuestionItemHolder holder;

  OptionClickListener(OptionAdapter adapter, Option option, QuestionItemHolder holder)
  {
    this.adapter = adapter;
    this.option = option;
    this.holder = holder;
  }

  @Override
  public void onClick(View view)
  {
    FantasyController.getInstance().getScore(1026);
    CoreEventManager.getInstance().getQuestionEvent().isClick = true;
    CoreEventManager.getInstance().getQuestionEvent().clickT = System.currentTimeMillis();
    // clickT and this value come from two separate clock reads, so they can differ slightly.
    long clickTime = System.currentTimeMillis();
    int userLevel = FantasyStateManager.getInstance().getUserLevel();
    long optionId;
    if (this.option != null)
      optionId = this.option.optionId;
    else
      optionId = -1L;
    CoreEventManager.getInstance().getQuestionEvent().setFreeFightResult(clickTime, userLevel, optionId);
    if ((FantasyStateManager.getInstance().isEnabled()) && (FantasyStateManager.getInstance().getDisplayState() != null))
    {
      // Users who can no longer answer only notify the live view.
      if (FantasyStateManager.getInstance().getUserLevel() != 0)
      {
        if (this.adapter.liveRootView != null)
        {
          this.adapter.liveRootView.setMuted(true);
          this.adapter.liveRootView.onRelease();
        }
        return;
      }
      // Disabling before the submit makes any further tap fail the isEnabled check until the state
      // manager is enabled again.
      FantasyStateManager.getInstance().setEnabled(false);
      FantasyStateManager.getInstance().setUserInfo(this.option);
      if (this.option != null)
        CoreEventManager.getInstance().getQuestionEvent().optionId = this.option.optionId;
      // Uses the same state that OptionAdapter gives the user's pick, so the row looks the same
      // after the next rebind.
      this.holder.setState(1025);
      // The answer carries the activity id, the displayed question's id and the chosen option
      // alone.
      Answer answer = new Answer();
      answer.activityId = FantasyStateManager.getInstance().getFantasyId();
      answer.questionId = FantasyStateManager.getInstance().getDisplayState().questionId;
      answer.options = new ArrayList<>();
      answer.options.add(this.option);
      FantasyController.getInstance().submitAnswer(answer, true);
    }
  }
}
