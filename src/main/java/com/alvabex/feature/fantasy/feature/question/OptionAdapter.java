/*
 * Feeds the option rows of the live question card and switches them between an option mode and a
 * results mode, chosen by the answering flag. refreshQuestion takes the displayed question from
 * FantasyStateManager, and showAnswer takes the answer from its getRoom. showOptions goes back to
 * option mode, in which each row gets an OptionClickListener; in results mode rows lose their
 * listener and show choose counts and progress instead. getItemCount and bindHolder both read
 * whichever data the flag selects, so each mode change ends with notifyDataSetChanged. The user's
 * own pick, read from getUserInfo, decides its row's state in both modes.
 */
package com.alvabex.feature.fantasy.feature.question;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alvabex.feature.fantasy.base.ControlListener;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.model.Answer;
import com.alvabex.feature.fantasy.model.Option;
import com.alvabex.feature.fantasy.model.Question;
import com.zenretor.android.R;

class OptionAdapter extends RecyclerView.Adapter
{
  /**
   * Read directly by OptionClickListener, which mutes and releases it when a user with a nonzero
   * level taps a row; null until setLiveRootView is called.
   */
  ControlListener liveRootView;
  private Answer answer;
  /**
   * True means getItemCount and bindHolder read the answer, false means they read the question.
   */
  private boolean answering;
  private Context context;
  private Question question;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    // The cast holds because every holder comes from createHolder.
    bindHolder((QuestionItemHolder)holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType)
  {
    return createHolder(group, viewType);
  }

  OptionAdapter(Context context)
  {
    this.context = context;
  }

  void setLiveRootView(ControlListener liveRootView)
  {
    this.liveRootView = liveRootView;
  }

  void refreshQuestion()
  {
    this.question = FantasyStateManager.getInstance().getDisplayState();
    notifyDataSetChanged();
  }

  void showAnswer()
  {
    // The answer is captured here once; later changes in the state manager show only after another
    // showAnswer.
    this.answer = FantasyStateManager.getInstance().getRoom();
    this.answering = true;
    notifyDataSetChanged();
  }

  void showOptions()
  {
    // Only the flag flips and the stored question is kept, so rows return to the question from the
    // last refreshQuestion.
    this.answering = false;
    notifyDataSetChanged();
  }

  public QuestionItemHolder createHolder(ViewGroup group, int viewType)
  {
    return new QuestionItemHolder(LayoutInflater.from(this.context).inflate(R.layout.fantasy_question_item, group, false));
  }

  /**
   * In results mode the row state depends first on whether the option is right, then on whether it
   * is the user's pick; in option mode it depends on the pick, then on the user level. A row whose
   * option is null keeps whatever the recycled holder last showed.
   */
  public void bindHolder(QuestionItemHolder holder, int position)
  {
    if (this.answering)
    {
      if ((this.answer != null) && (this.answer.options != null) && (this.answer.options.size() >= position))
      {
        Option option = this.answer.options.get(position);
        if (option != null)
        {
          Option userOption = FantasyStateManager.getInstance().getUserInfo();
          // A right option picks its state by whether anyone chose it, plays its show animation
          // and is the only row that shows useLifeUsers as a resurgence count.
          if (option.right)
          {
            if (option.choosenUsers == 0L)
              holder.setState(1032);
            else
              holder.setState(1026);
            holder.playShowAnimation();
            holder.setResurgenceCount(true, this.answer.useLifeUsers);
          }
          else if ((userOption != null) && (userOption.optionId == option.optionId))
          {
            holder.setState(1028);
            holder.setResurgenceCount(false, 0L);
          }
          else
          {
            holder.setState(1029);
            holder.setResurgenceCount(false, 0L);
          }
          holder.setTitle(option.text);
          // Clears the listener left from option mode so result rows cannot be tapped.
          holder.itemView.setOnClickListener(null);
          holder.setChooseCount(option.choosenUsers);
          holder.animateProgress(option.percent);
        }
      }
    }
    else if ((this.question != null) && (this.question.options != null) && (this.question.options.size() >= position))
    {
      Option option = this.question.options.get(position);
      if (option != null)
      {
        holder.setResurgenceCount(false, 0L);
        holder.setTitle(option.text);
        // A new listener on each bind ties the tap to this row's option and holder.
        holder.itemView.setOnClickListener(new OptionClickListener(this, option, holder));
        Option userOption = FantasyStateManager.getInstance().getUserInfo();
        // The user's own pick is checked before the user level, so the chosen row keeps its state
        // even when the level is nonzero.
        if ((userOption != null) && (userOption.optionId == option.optionId))
          holder.setState(1025);
        else if (FantasyStateManager.getInstance().getUserLevel() != 0)
          holder.setState(1031);
        else
          holder.setState(1024);
      }
    }
  }

  @Override
  public int getItemCount()
  {
    // Stays 0 while the selected data or its options list is null, so the list is empty until data
    // arrives.
    int i = 0;
    if (this.answering)
    {
      if ((this.answer != null) && (this.answer.options != null))
        i = this.answer.options.size();
    }
    else if ((this.question != null) && (this.question.options != null))
      i = this.question.options.size();
    return i;
  }
}
