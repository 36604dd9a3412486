/*
 * Holds one activity's configuration, filled from the protocol struct by loadFrom. loadFrom copies
 * the scalar fields and turns each question and answer struct into a Question or Answer model,
 * keeping array order; toString prints most fields for logging.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.Common;

import java.util.ArrayList;
import java.util.List;

public class ActivityConfig {

    public long activityId;
    //活动名字
    public String name;

    // 直播开播时间
    public long plannedTime;

    public long prize;

    //本活动所属直播
    public int liveGroupId;

    // 直播间封面图片
    public String logoImageUrl;

    // 问题配置
    public List<Question> questions;

    //答案
    public List<Answer> answers;

    //下一场活动id
    public long nextActivityId;

    public String describe;

    public long countdown;

    /**
     * A null struct leaves every field as it was. Otherwise every field is overwritten, and both
     * lists are rebuilt as fresh ArrayLists rather than reused.
     */
    public void loadFrom(Common.ActivityConfigStruct activityConfig) {
        if (activityConfig != null) {
            this.activityId = activityConfig.activityId;
            this.name = activityConfig.name;
            this.plannedTime = activityConfig.plannedTime;
            this.prize = activityConfig.prize;
            this.liveGroupId = activityConfig.liveGroupId;
            this.logoImageUrl = activityConfig.logoImageUrl;

            // A null or empty question array yields an empty list, not null, so after a non-null
            // load callers can iterate questions without a null check.
            this.questions = new ArrayList<>();
            if (activityConfig.questions != null && activityConfig.questions.length > 0) {
                for (Common.QuestionStruct questionStruct : activityConfig.questions) {
                    Question questionItem = new Question();
                    questionItem.copyFrom(questionStruct);
                    this.questions.add(questionItem);
                }
            }

            // Answers go through Answer.loadFrom, which also works out each option's share of the
            // chosen users, so percents are ready once this load returns.
            this.answers = new ArrayList<>();
            if (activityConfig.answers != null && activityConfig.answers.length > 0) {
                for (Common.AnswerStruct answerStruct : activityConfig.answers) {
                    Answer answerItem = new Answer();
                    answerItem.loadFrom(answerStruct);
                    this.answers.add(answerItem);
                }
            }
            this.nextActivityId = activityConfig.nextActivityId;
            this.describe = activityConfig.describe;
            this.countdown = activityConfig.countdown;
        }
    }

    @Override
    public String toString() {
        return "ActivityConfig: activityId: " + activityId + "; name: " + name
                + "; plannedTime: " + plannedTime + "; prize: " + prize
                + "; nextActivityId: " + nextActivityId
                + "; describe: " + describe + "; countdown: " + countdown
                + "; questions: " + (questions == null ? "null" : questions.toString())
                + "; answers: " + (answers == null ? "null" : answers.toString());
    }
}
