/*
 * Click handler for one answer row, created by QuestionAdapter.bindItem. It accepts at most one
 * answer per question through the adapter's shared answerLocked flag and marks the tapped row. For
 * questionId 2 it also logs the pick, and when the adapter's listener is the guide root view it
 * ends the guide.
 */
package com.alvabex.feature.fantasy.feature.question;

import android.view.View;

import com.alvabex.feature.fantasy.FantasyController;
import com.alvabex.feature.fantasy.feature.GuideLiveRootView;
import com.alvabex.feature.fantasy.model.Option;
import com.alvabex.feature.fantasy.util.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

class ItemClickListener implements View.OnClickListener {
    final QuestionItemHolder itemHolder;
    final QuestionAdapter adapter;
    final int position;
    final Option item;

    ItemClickListener(QuestionAdapter adapter, int position, QuestionItemHolder itemHolder, Option item) {
        this.adapter = adapter;
        this.position = position;
        this.itemHolder = itemHolder;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Clicks are ignored once an answer is locked. While questionId is 1, only the row at
        // position 2 accepts a click, so a tap on position 0 returns here.
        if ((this.adapter.questionInfo.questionId == 1 && this.position != 2) || this.adapter.answerLocked) {
            return;
        }
        // The lock is set before any other work, so a second tap on any row of the same adapter is
        // dropped until setQuestionInfo clears it.
        this.adapter.answerLocked = true;
        FantasyController.getInstance().getScore(1026);
        this.itemHolder.setState(1025);
        if (this.adapter.questionInfo.questionId == 2) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("item_num", 1);
                // Positions are zero-based but the logged selection is one-based: a tap at
                // position 1 is logged as "2".
                obj.put("selection", String.valueOf(this.position + 1));
                obj.put("true_selection", String.valueOf(2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventLogger.logEventWithData("million_guide_select", obj);
        }
        // The chosen option is stored only on this guide path; bindItem and isSpecialSelected read
        // it later.
        if (this.adapter.listener instanceof GuideLiveRootView) {
            ((GuideLiveRootView) this.adapter.listener).finishGuide();
            this.adapter.selectedItem = this.item;
        }
    }
}
