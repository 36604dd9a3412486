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

/**
 * Option list for live questions, in two modes. Before the reveal it shows the display question's
 * options as clickable rows. After showAnswer it shows the room's answer with counts and
 * percentages, with clicks removed.
 */
class OptionAdapter extends RecyclerView.Adapter
{
  ControlListener liveRootView;
  private Answer answer;
  private boolean answering;
  private Context context;
  private Question question;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    bindHolder((QuestionItemHolder)holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType)
  {
    return createHolder(group, viewType);
  }

  OptionAdapter(Context paramContext)
  {
    this.context = paramContext;
  }

  void setLiveRootView(ControlListener paramControlListener)
  {
    this.liveRootView = paramControlListener;
  }

  /**
   * Takes the display question at call time. Later state changes show up only on the next call.
   */
  void refreshQuestion()
  {
    this.question = FantasyStateManager.getInstance().getDisplayState();
    notifyDataSetChanged();
  }

  /**
   * answering stays true until showOptions(), which QuestionView.reset calls.
   */
  void showAnswer()
  {
    this.answer = FantasyStateManager.getInstance().getRoom();
    this.answering = true;
    notifyDataSetChanged();
  }

  void showOptions()
  {
    this.answering = false;
    notifyDataSetChanged();
  }

  public QuestionItemHolder createHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return new QuestionItemHolder(LayoutInflater.from(this.context).inflate(R.layout.fantasy_question_item, paramViewGroup, false));
  }

  /**
   * After the reveal, the right option gets 1032 when nobody chose it, else 1026, plus the
   * resurgence count. The user's wrong pick gets 1028 and any other option 1029. Before the
   * reveal, the user's pick gets 1025, users at a level other than 0 get 1031 and the rest 1024.
   */
  public void bindHolder(QuestionItemHolder paramQuestionItemHolder, int paramInt)
  {
    if (this.answering)
    {
      if ((this.answer != null) && (this.answer.options != null) && (this.answer.options.size() >= paramInt))
      {
        Option localOption = this.answer.options.get(paramInt);
        if (localOption != null)
        {
          Option localOption2 = FantasyStateManager.getInstance().getUserInfo();
          if (localOption.right)
          {
            if (localOption.choosenUsers == 0L)
              paramQuestionItemHolder.setState(1032);
            else
              paramQuestionItemHolder.setState(1026);
            paramQuestionItemHolder.playShowAnimation();
            paramQuestionItemHolder.setResurgenceCount(true, this.answer.useLifeUsers);
          }
          else if ((localOption2 != null) && (localOption2.optionId == localOption.optionId))
          {
            paramQuestionItemHolder.setState(1028);
            paramQuestionItemHolder.setResurgenceCount(false, 0L);
          }
          else
          {
            paramQuestionItemHolder.setState(1029);
            paramQuestionItemHolder.setResurgenceCount(false, 0L);
          }
          paramQuestionItemHolder.setTitle(localOption.text);
          // Holders are reused, so a row bound before the reveal would otherwise keep its submit
          // listener.
          paramQuestionItemHolder.itemView.setOnClickListener(null);
          paramQuestionItemHolder.setChooseCount(localOption.choosenUsers);
          paramQuestionItemHolder.animateProgress(localOption.percent);
        }
      }
    }
    else if ((this.question != null) && (this.question.options != null) && (this.question.options.size() >= paramInt))
    {
      Option localOption = this.question.options.get(paramInt);
      if (localOption != null)
      {
        paramQuestionItemHolder.setResurgenceCount(false, 0L);
        paramQuestionItemHolder.setTitle(localOption.text);
        paramQuestionItemHolder.itemView.setOnClickListener(new OptionClickListener(this, localOption, paramQuestionItemHolder));
        Option localOption1 = FantasyStateManager.getInstance().getUserInfo();
        if ((localOption1 != null) && (localOption1.optionId == localOption.optionId))
          paramQuestionItemHolder.setState(1025);
        else if (FantasyStateManager.getInstance().getUserLevel() != 0)
          paramQuestionItemHolder.setState(1031);
        else
          paramQuestionItemHolder.setState(1024);
      }
    }
  }

  /**
   * Follows the same mode as bindHolder. It is 0 when the source or its option list is null.
   */
  @Override
  public int getItemCount()
  {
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
