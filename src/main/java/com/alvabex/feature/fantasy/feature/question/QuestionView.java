/*
 * Shows the question card, with a title, an option list, a countdown bar and a tip bubble, and
 * animates it in and out. setLiveRootView picks the list's adapter. It is a QuestionAdapter, fed
 * with built-in sample questions and results, when the live view is a GuideLiveRootView, and
 * otherwise an OptionAdapter that reads live data from FantasyStateManager. showServerQuestion
 * works only with the OptionAdapter, and showQuestion and showResult only with the
 * QuestionAdapter, so setLiveRootView must come before them. In the live flow showServerQuestion
 * shows the question and starts the countdown, revealAnswer switches the rows to results, and
 * reset brings back the options and removes the countdown listener that startProgress set.
 */
package com.alvabex.feature.fantasy.feature.question;

import android.animation.Animator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.fantasy.FantasyController;
import com.alvabex.feature.fantasy.base.ControlListener;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.feature.GuideLiveRootView;
import com.alvabex.feature.fantasy.model.Answer;
import com.alvabex.feature.fantasy.model.Option;
import com.alvabex.feature.fantasy.model.Question;
import com.alvabex.feature.fantasy.network.CoreEventManager;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.widget.CountDownProgressBar;
import com.alvabex.feature.fantasy.widget.LineFadeInTextLayout;
import com.alvabex.feature.fantasy.widget.MeasureLinearLayoutManager;
import com.alvabex.feature.fantasy.widget.utils.ElasticOutInterpolator;
import com.zenretor.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuestionView extends RelativeLayout
{
  /**
   * updateCountdown calls onPlayEnd on it, so it must be set before the count reaches 8.
   */
  ControlListener liveRootView;
  int screenWidth = 0;
  private Context context;
  private RecyclerView optionList;
  /**
   * Either a QuestionAdapter or an OptionAdapter, chosen in setLiveRootView; it is null before
   * that call, and then every instanceof check fails.
   */
  private RecyclerView.Adapter adapter;
  private ImageView bulge;
  private ImageView fakeAuthorIcon;
  private TextView hintText;
  private TextView title;
  private TipView timeUpTip;
  CountDownProgressBar progressBar;
  /**
   * Tracks the state that show and hide move toward, so repeated calls do not restart the
   * animation. It flips when an animation starts, not when it ends.
   */
  private boolean visible = false;
  View card;
  LineFadeInTextLayout titleFadeInLayout;

  public QuestionView(Context context)
  {
    super(context);
    initView(context);
  }

  public QuestionView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }

  public QuestionView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context)
  {
    this.context = context;
    this.screenWidth = UIUtils.getScreenWidth(context);
    // Inflates into this layout, so the findViewById calls below find its children.
    LayoutInflater.from(context).inflate(R.layout.fantasy_view_question, this);
    this.progressBar = ((CountDownProgressBar)findViewById(R.id.progress));
    this.card = findViewById(R.id.card);
    this.title = ((TextView)findViewById(R.id.title));
    this.bulge = ((ImageView)findViewById(R.id.bulge));
    this.fakeAuthorIcon = ((ImageView)findViewById(R.id.fake_author_icon));
    this.hintText = ((TextView)findViewById(R.id.hint_text));
    this.timeUpTip = ((TipView)findViewById(R.id.time_up));
    this.titleFadeInLayout = ((LineFadeInTextLayout)findViewById(R.id.title_fade_in_layout));
    // Gives the fade-in layout the card background colour and 36 dp, converted to pixels.
    this.titleFadeInLayout.setup(ContextCompat.getColor(this.context, R.color.fantasy_card_bg), (int)UIUtils.dip2Px(this.context, 36.0F));
    this.optionList = ((RecyclerView)findViewById(R.id.option_list));
    this.optionList.setLayoutManager(new MeasureLinearLayoutManager(this.context));
  }

  public void showHint()
  {
    String tipText = FantasySettings.getInstance().watchTipText.getValue();
    // An empty setting keeps the layout's existing text, but the hint is made visible either way.
    if (!TextUtils.isEmpty(tipText))
      this.hintText.setText(tipText);
    this.hintText.setVisibility(View.VISIBLE);
  }

  public void hideHint()
  {
    // The hint keeps its space and the card does not reflow.
    UIUtils.setViewVisibility(this.hintText, View.INVISIBLE);
  }

  public void setLiveRootView(ControlListener liveRootView)
  {
    this.liveRootView = liveRootView;
    // Only a GuideLiveRootView gets the guide adapter, with the live view as its listener; any
    // other value, null included, gets an OptionAdapter.
    if ((this.liveRootView instanceof GuideLiveRootView))
    {
      this.adapter = new QuestionAdapter(this.context);
      ((QuestionAdapter)this.adapter).setListener(this.liveRootView);
      this.optionList.setAdapter(this.adapter);
      return;
    }
    this.adapter = new OptionAdapter(this.context);
    ((OptionAdapter)this.adapter).setLiveRootView(this.liveRootView);
    this.optionList.setAdapter(this.adapter);
  }

  public void reset()
  {
    animate().cancel();
    // Each adapter kind is reset in its own way: the guide adapter clears its sequence and the
    // live adapter leaves results mode.
    if ((this.adapter instanceof QuestionAdapter))
      ((QuestionAdapter)this.adapter).clearSequence();
    else if ((this.adapter instanceof OptionAdapter))
      ((OptionAdapter)this.adapter).showOptions();
    // Unregisters the listener that startProgress set.
    FantasyController.getInstance().setCountDownListener(null);
    this.progressBar.setVisibility(View.GONE);
    this.progressBar.setIsWarning(false);
    this.timeUpTip.hide();
  }

  public void show(Animator.AnimatorListener listener)
  {
    // When already visible, the listener is told at once that the animation ended, with a null
    // animator, so callers can chain on it either way.
    if (this.visible)
    {
      if (listener != null)
        listener.onAnimationEnd(null);
      return;
    }
    this.visible = true;
    setVisibility(View.VISIBLE);
    // Starts at half size, 160 dp lower and transparent, then springs to full size over 700 ms.
    setScaleX(0.5F);
    setScaleY(0.5F);
    setTranslationY(UIUtils.dip2Px(this.context, 160.0F));
    setAlpha(0.0F);
    animate().scaleY(1.0F).scaleX(1.0F).translationY(0.0F).alpha(1.0F).setDuration(700L).setInterpolator(new ElasticOutInterpolator(1.8F)).setListener(listener).start();
  }

  public void hide()
  {
    UIUtils.setViewVisibility(this.fakeAuthorIcon, View.GONE);
    if (this.visible)
    {
      this.visible = false;
      // The 200 ms shrink and fade ends in HideViewListener. The author icon above is hidden at
      // once, even when the card is already hidden.
      animate().scaleY(0.5F).scaleX(0.5F).alpha(0.0F).setDuration(200L).setListener(new HideViewListener(this)).setInterpolator(new ElasticOutInterpolator(2.0F)).start();
    }
  }

  public void showServerQuestion()
  {
    if ((this.adapter instanceof OptionAdapter))
    {
      Question question = FantasyStateManager.getInstance().getDisplayState();
      if (question != null)
      {
        // Enables answering before the rows rebind, so taps on the new options pass the isEnabled
        // check in OptionClickListener.
        FantasyStateManager.getInstance().setEnabled(true);
        CoreEventManager.getInstance().getQuestionEvent().selMo = (!FantasyStateManager.getInstance().isEnabled() ? 2 : 1);
        setTitle(question.questionId, question.text);
        // Posting runs the runnable after the new title text has been set and this call returns.
        this.title.post(new RefreshLayoutRunnable(this));
        CoreEventManager.getInstance().getQuestionEvent().showT = System.currentTimeMillis();
        ((OptionAdapter)this.adapter).refreshQuestion();
        startProgress();
      }
    }
  }

  public void showQuestion(int index)
  {
    if ((this.adapter instanceof QuestionAdapter))
    {
      Question question = buildQuestion(index);
      if (question != null)
      {
        // The author icon appears only for sample question 0. Index 1 also starts the progress bar
        // and the controller's countdown.
        if (index == 0)
          UIUtils.setViewVisibility(this.fakeAuthorIcon, View.VISIBLE);
        this.bulge.setBackgroundResource(R.drawable.fantasy_cardbulge);
        setTitle(question.questionId, question.text);
        this.title.post(new RefreshLayoutRunnable2(this));
        ((QuestionAdapter)this.adapter).setQuestionInfo(question);
        if (index == 1)
        {
          startProgress();
          FantasyController.getInstance().startCountDown(10000L);
        }
      }
    }
  }

  // Builds one of the two fixed sample questions shown in the guide flow.
  Question buildQuestion(int index)
  {
    Question question = new Question();
    List<Option> options = new ArrayList<>();
    // Any index other than 0 gives the second question. Index 0 has ids 100000, 200000 and 300000
    // with the third option right. Other indexes have ids 10000, 20000 and 30000 with the second
    // option right.
    if (index == 0)
    {
      for (int i = 0; i < 3; i++)
      {
        Option option = new Option();
        option.right = (i == 2);
        // For i = 0..2 the texts start with 2, 3 and 4.
        option.text = (String.valueOf(i + 2) + "个");
        option.optionId = (100000L * (i + 1));
        options.add(option);
      }
      question.questionId = 1L;
      question.text = "一年有几个季节？";
      question.options = options;
    }
    else
    {
      for (int j = 0; j < 3; j++)
      {
        Option option = new Option();
        option.right = (j == 1);
        option.text = String.valueOf(j + 55);
        option.optionId = (10000L * (j + 1));
        options.add(option);
      }
      question.questionId = 2L;
      question.text = "中国有多少个民族？";
      question.options = options;
    }
    return question;
  }

  private void setTitle(long questionId, String text)
  {
    // A title with an id of 0 or less, or with null text, is skipped and the previous title stays.
    // Tabs and line breaks become spaces, then the text is trimmed and the id is put in front: id
    // 3 and text " Foo\n" give "3. Foo".
    if ((questionId > 0L) && (text != null))
    {
      text = text.replaceAll("[\r\n\t]", " ");
      this.title.setText(String.format(Locale.CHINA, "%d. %s", new Object[] { Long.valueOf(questionId), text.trim() }));
    }
  }

  private void startProgress()
  {
    this.progressBar.setVisibility(View.VISIBLE);
    boolean watchOnly;
    // In the live flow, a nonzero user level means watch only: the card is shown with
    // OnHideEndListener as its end listener and the bar is hidden. The guide flow is never watch
    // only.
    if (!(this.adapter instanceof QuestionAdapter) && FantasyStateManager.getInstance().getUserLevel() != 0)
      watchOnly = true;
    else
      watchOnly = false;
    if (!watchOnly)
    {
      this.progressBar.setVisibility(View.VISIBLE);
    }
    else
    {
      show(new OnHideEndListener(this));
      this.progressBar.setVisibility(View.GONE);
    }
    FantasyController.getInstance().setCountDownListener(new TimerCallback(this, watchOnly));
  }

  /**
   * remaining is the count left. From 8 down, the tip shows remaining + 1, so 8 shows "9". At 2
   * or below the device vibrates for 200 ms and the bar turns to warning. Above 8 the tip is
   * hidden and the warning is cleared.
   */
  final void updateCountdown(int remaining)
  {
    if (remaining <= 8)
    {
      this.liveRootView.onPlayEnd();
      UIUtils.setViewVisibility(this.timeUpTip, View.VISIBLE);
      this.timeUpTip.setCountingText(String.valueOf(remaining + 1));
      // TipView replays its pop animation for this state, so the bubble pops again on every tick
      // at 8 or below.
      this.timeUpTip.setState(1027);
      if (remaining <= 2)
      {
        // Runs on every tick at 2 or below, not only once.
        FantasyController.getInstance().vibrate(this.context, 200L);
        this.progressBar.setIsWarning(true);
      }
      return;
    }
    this.progressBar.setIsWarning(false);
    UIUtils.setViewVisibility(this.timeUpTip, View.GONE);
  }

  public void revealAnswer()
  {
    // Needs both the room answer and the displayed question; without either, nothing changes.
    // Disabling the state manager makes later taps end early in OptionClickListener.
    Question question = FantasyStateManager.getInstance().getDisplayState();
    if ((FantasyStateManager.getInstance().getRoom() != null) && (question != null))
    {
      setTitle(question.questionId, question.text);
      this.title.post(new ScrollToBottomRunnable(this));
      this.titleFadeInLayout.hideLines();
      FantasyStateManager.getInstance().setEnabled(false);
      if ((this.adapter instanceof OptionAdapter))
        ((OptionAdapter)this.adapter).showAnswer();
    }
  }

  public void showResult(int index)
  {
    if ((this.adapter instanceof QuestionAdapter))
    {
      // buildQuestion never returns null, so there is no null check here. Unlike showQuestion, the
      // author icon shows for every index.
      Question question = buildQuestion(index);
      setTitle(question.questionId, question.text);
      UIUtils.setViewVisibility(this.fakeAuthorIcon, View.VISIBLE);
      this.title.post(new ScrollToBottomRunnable2(this));
      ((QuestionAdapter)this.adapter).setSequenceData(buildAnswer(index));
    }
  }

  /**
   * Always false with an OptionAdapter.
   */
  public boolean isAnswered()
  {
    return ((this.adapter instanceof QuestionAdapter)) && (((QuestionAdapter)this.adapter).isSpecialSelected());
  }

  // Builds the fixed sample results matching buildQuestion for the guide flow.
  Answer buildAnswer(int index)
  {
    Answer answer = new Answer();
    List<Option> options = new ArrayList<>();
    // Counts and percentages are fixed. For index 0 the third option is right, with 10430 users
    // and 0.66. For other indexes the second is right, with 8880 users and 0.78. Index 0 ids are
    // 2000000, 2200000 and 2400000.
    if (index == 0)
    {
      for (int i = 0; i < 3; i++)
      {
        Option option = new Option();
        option.right = (i == 2);
        option.text = (String.valueOf(i + 2) + "个");
        switch (i)
        {
        case 0:
          option.choosenUsers = 1043L;
          option.percent = 0.22F;
          break;
        case 1:
          option.choosenUsers = 530L;
          option.percent = 0.12F;
          break;
        case 2:
          option.choosenUsers = 10430L;
          option.percent = 0.66F;
          break;
        default:
          break;
        }
        option.optionId = (200000L * (10 + i));
        options.add(option);
      }
    }
    else
    {
      for (int j = 0; j < 3; j++)
      {
        Option option = new Option();
        option.right = (j == 1);
        option.text = String.valueOf(j + 55);
        switch (j)
        {
        case 0:
          option.choosenUsers = 1231L;
          option.percent = 0.1F;
          break;
        case 1:
          option.choosenUsers = 8880L;
          option.percent = 0.78F;
          break;
        case 2:
          option.choosenUsers = 1280L;
          option.percent = 0.12F;
          break;
        default:
          break;
        }
        option.optionId = (10000L * (j + 1));
        options.add(option);
      }
    }
    answer.options = options;
    return answer;
  }

  public void hideProgress()
  {
    this.progressBar.setVisibility(View.GONE);
  }

  public void setTipState(int state, boolean ignoreUserLevel)
  {
    // Passes ignoreUserLevel through to TipView, where it lets the time-up state show even when
    // the user level is nonzero.
    this.timeUpTip.setStateWithAnimation(state, ignoreUserLevel);
  }

  public void dismissTip()
  {
    // Shrinks the bubble but leaves it VISIBLE; reset calls TipView.hide, which sets it GONE.
    this.timeUpTip.playHideAnimation();
  }
}
