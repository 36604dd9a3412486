/*
 * RecyclerView adapter for the answer rows of one question, working in two modes. In answer mode,
 * rows come from questionInfo, each row gets an ItemClickListener, and the row matching
 * selectedItem is drawn as chosen. In guide mode, which setSequenceData turns on and clearSequence
 * turns off, rows come from the Answer's options. Clicks are removed there, and each row shows a
 * result look, a chooser count and an animated percent bar. The package-visible fields are shared
 * with ItemClickListener, which reads and writes them.
 */
package com.alvabex.feature.fantasy.feature.question;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.feature.fantasy.base.ControlListener;
import com.alvabex.feature.fantasy.model.Answer;
import com.alvabex.feature.fantasy.model.Option;
import com.alvabex.feature.fantasy.model.Question;
import com.zenretor.android.R;

public class QuestionAdapter extends RecyclerView.Adapter {

    private Context context;
    Question questionInfo;
    boolean answerLocked;
    Option selectedItem;
    ControlListener listener;

    private boolean guideMode;
    private Answer sequenceData;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((QuestionItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    QuestionAdapter(Context context) {
        this.context = context;
    }

    void setListener(ControlListener listener) {
        this.listener = listener;
    }

    void setQuestionInfo(Question questionInfo) {
        this.questionInfo = questionInfo;
        // A new question reopens answering. selectedItem is kept, so a row whose optionId matches
        // it still binds as chosen.
        this.answerLocked = false;
        notifyDataSetChanged();
    }

    void setSequenceData(Answer answer) {
        this.sequenceData = answer;
        this.guideMode = true;
        notifyDataSetChanged();
    }

    void clearSequence() {
        this.guideMode = false;
        notifyDataSetChanged();
    }

    public QuestionItemHolder createItemHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.fantasy_question_item, viewGroup, false);
        return new QuestionItemHolder(inflate);
    }

    public boolean isSpecialSelected() {
        // True only for questionId 2 when the stored choice is flagged right; it is false whenever
        // no choice has been stored.
        return this.questionInfo != null && this.questionInfo.questionId == 2 && this.selectedItem != null && this.selectedItem.right;
    }

    public void bindItem(QuestionItemHolder questionItemHolder, int i) {
        if (this.guideMode) {
            if (this.sequenceData != null && this.sequenceData.options != null) {
                Option option = this.sequenceData.options.get(i);
                Option option2 = this.selectedItem;
                // A right option gets state 1032 when nobody chose it and 1026 otherwise. A wrong
                // option gets 1028 when it matches the stored choice and 1029 when it does not.
                if (option.right) {
                    if (option.choosenUsers == 0) {
                        questionItemHolder.setState(1032);
                    } else {
                        questionItemHolder.setState(1026);
                    }
                } else if (option2 == null || option2.optionId != option.optionId) {
                    questionItemHolder.setState(1029);
                } else {
                    questionItemHolder.setState(1028);
                }
                questionItemHolder.setTitle(option.text);
                // Clicks are cleared because a recycled holder may still carry an
                // ItemClickListener from answer mode.
                questionItemHolder.itemView.setOnClickListener(null);
                questionItemHolder.setChooseCount(option.choosenUsers);
                // This runs after setState because animateProgress reads the stored state to force
                // a full bar for state 1032.
                questionItemHolder.animateProgress(option.percent);
                return;
            }
            return;
        }
        if (this.questionInfo == null || this.questionInfo.options == null) {
            return;
        }
        Option option3 = this.questionInfo.options.get(i);
        questionItemHolder.setTitle(option3.text);
        questionItemHolder.itemView.setOnClickListener(new ItemClickListener(this, i, questionItemHolder, option3));
        Option option4 = this.selectedItem;
        // Rows are matched by optionId rather than by identity, so a fresh Option object with the
        // same id still shows as chosen.
        if (option4 == null || option4.optionId != option3.optionId) {
            questionItemHolder.setState(1024);
        } else {
            questionItemHolder.setState(1025);
        }
    }

    public int getItemCount() {
        // The counts use the same mode and null checks as bindItem, so each get(i) there stays
        // within the list that was counted.
        if (this.guideMode) {
            if (this.sequenceData != null && this.sequenceData.options != null) {
                return this.sequenceData.options.size();
            }
            return 0;
        } else if (this.questionInfo != null && this.questionInfo.options != null) {
            return this.questionInfo.options.size();
        } else {
            return 0;
        }
    }
}
