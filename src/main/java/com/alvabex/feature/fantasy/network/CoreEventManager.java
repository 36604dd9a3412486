/*
 * Collects one diagnostic record per stage of a live session in a process-wide singleton and sends
 * them as a single JSON event. Callers fetch the current event through a getter, set its public
 * fields, and queue question and answer events into lists. report() then serializes every non-null
 * stage event and both lists under fixed keys, logs the result, sends it to the host when the
 * reportTrace setting allows, and calls reset() to start a fresh set. Only instance creation is
 * synchronized, and the lists hold live references, so field writes made after queuing still
 * appear in the report.
 */
package com.alvabex.feature.fantasy.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.util.LiveLogManager;

public class CoreEventManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CoreEventManager instance = null;

    /**
     * Current event for each stage; null until reset() or its getter creates it, and report()
     * leaves out any that are still null.
     */
    private IndexEvent indexEvent;

    private LiveInfoEvent liveInfoEvent;

    private WarmupEvent warmupEvent;

    private QuestionEvent questionEvent;

    private AnswerEvent answerEvent;

    private CeremonyEvent ceremonyEvent;

    private LiveEndEvent liveEndEvent;

    /**
     * Queued question events, stored by reference; resetQuestion adds each new event at once, so
     * values set later through getQuestionEvent still reach the report. Queuing the same event
     * twice lists it twice in the output array.
     */
    private final List<QuestionEvent> questions;

    /**
     * Same rules as questions, fed by queueAnswer and resetAnswer.
     */
    private final List<AnswerEvent> answers;

    private CoreEventManager() {
        questions = new ArrayList<>();
        answers = new ArrayList<>();
    }

    /**
     * Lazily creates the single instance; once it exists, the outer check skips locking.
     */
    public static CoreEventManager getInstance() {
        if (instance == null) {
            synchronized (CoreEventManager.class) {
                if (instance == null) {
                    instance = new CoreEventManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the stage events instead of clearing them, so a caller still holding an old event
     * writes into an object that no list or field refers to any more. Runs after each report()
     * that completes without an exception.
     */
    public void reset() {
        questions.clear();
        answers.clear();
        indexEvent = new IndexEvent();
        liveInfoEvent = new LiveInfoEvent();
        warmupEvent = new WarmupEvent();
        questionEvent = new QuestionEvent();
        answerEvent = new AnswerEvent();
        ceremonyEvent = new CeremonyEvent();
        liveEndEvent = new LiveEndEvent();
    }

    /**
     * Adds the current event without checking for duplicates; the null check only matters before
     * reset() or getQuestionEvent() has run once.
     */
    public void queueQuestion() {
        if (questionEvent != null) {
            questions.add(questionEvent);
        }
    }

    public void queueAnswer() {
        if (answerEvent != null) {
            answers.add(answerEvent);
        }
    }

    /**
     * Does nothing when no host is registered, leaving all collected data in place for a later
     * call.
     */
    public void report() {
        if (FantasySdk.getHost() != null) {
            try {
                JSONObject jsonParams = new JSONObject();
                if (indexEvent != null) {
                    jsonParams.put("index", indexEvent.toJson());
                }
                if (liveInfoEvent != null) {
                    jsonParams.put("liveInfo", liveInfoEvent.toJson());
                }
                if (warmupEvent != null) {
                    jsonParams.put("warmup", warmupEvent.toJson());
                }
                // An empty list adds no key at all rather than an empty array; for example, a
                // session with no queued questions yields no "question" entry.
                if (questions.size() > 0) {
                    JSONArray array = new JSONArray();
                    for (QuestionEvent question : questions) {
                        // Each element is serialized now, so it reflects the event's fields as
                        // they stand at report time.
                        array.put(question.toJson());
                    }
                    jsonParams.put("question", array);
                }
                if (answers.size() > 0) {
                    JSONArray array = new JSONArray();
                    for (AnswerEvent answer : answers) {
                        array.put(answer.toJson());
                    }
                    jsonParams.put("answer", array);
                }
                if (ceremonyEvent != null) {
                    jsonParams.put("ceremony", ceremonyEvent.toJson());
                }
                if (liveEndEvent != null) {
                    jsonParams.put("liveEnd", liveEndEvent.toJson());
                }
                LiveLogManager.logInfo("FantasyCoreEventManager: " + jsonParams.toString());
                // The JSON is logged in every case, and sending depends on the reportTrace
                // setting, but reset() below runs either way, so with reporting disabled the data
                // is still discarded.
                if (FantasySettings.getInstance().reportTrace.getValue()) {
                    FantasySdk.getHost().onEvent("fantasy_ht", jsonParams);
                }
                // Skipped when any step above throws, because the catch swallows the exception;
                // the collected events then stay and go out with the next report().
                reset();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Like the other stage getters, creates the event on first use, so it never returns null.
     */
    public IndexEvent getIndexEvent() {
        if (indexEvent == null) {
            indexEvent = new IndexEvent();
        }
        return indexEvent;

    }

    public LiveInfoEvent getLiveInfoEvent() {
        if (liveInfoEvent == null) {
            liveInfoEvent = new LiveInfoEvent();
        }
        return liveInfoEvent;

    }

    public WarmupEvent getWarmupEvent() {
        if (warmupEvent == null) {
            warmupEvent = new WarmupEvent();
        }
        return warmupEvent;
    }

    /**
     * Creates the event on first use but does not queue it; only queueQuestion or resetQuestion
     * puts it in the list that report() sends.
     */
    public QuestionEvent getQuestionEvent() {
        if (questionEvent == null) {
            questionEvent = new QuestionEvent();
        }
        return questionEvent;
    }

    /**
     * Starts a new question record and queues it immediately, leaving the previous one in the list
     * unchanged; for example, reset(), then two calls, then report() yields a two-entry question
     * array.
     */
    public void resetQuestion() {
        questionEvent = new QuestionEvent();
        queueQuestion();
    }

    public AnswerEvent getAnswerEvent() {
        if (answerEvent == null) {
            answerEvent = new AnswerEvent();
        }
        return answerEvent;
    }

    /**
     * Same as resetQuestion for answers: the new event goes into answers at once.
     */
    public void resetAnswer() {
        answerEvent = new AnswerEvent();
        queueAnswer();
    }

    public CeremonyEvent getCeremonyEvent() {
        if (ceremonyEvent == null) {
            ceremonyEvent = new CeremonyEvent();
        }
        return ceremonyEvent;
    }

    public LiveEndEvent getLiveEndEvent() {
        if (liveEndEvent == null) {
            liveEndEvent = new LiveEndEvent();
        }
        return liveEndEvent;
    }

    /**
     * Snapshot for the index stage; status starts at 10 and toJson writes the field as it stands.
     */
    public class IndexEvent {

        /**
         * Public, so callers may overwrite the default before report() serializes it.
         */
        public int status = 10;

        public long aid;

        public long ft;

        public long netFt1;

        public long netReT1;

        public long netFt2;

        public long netReT2;

        public int errNo;  // errno

        public int liveSt;

        public long ht;

        public String extra;

        /**
         * Builds the JSON from a HashMap, so key order in the output is not guaranteed to match
         * the order of the put calls.
         */
        public JSONObject toJson() {
            Map<String, Object> params = new HashMap<>();
            params.put("status", status);
            params.put("aid", aid);
            params.put("ft", ft);
            params.put("netFt1", netFt1);
            params.put("netReT1", netReT1);
            params.put("netFt2", netFt2);
            params.put("netReT2", netReT2);
            params.put("errNo", errNo);
            params.put("liveSt", liveSt);
            params.put("ht", ht);
            params.put("extra", extra);
            return new JSONObject(params);
        }

        /**
         * Plain-text form for logs in "name: value; " pairs; report() sends toJson, not this.
         */
        @Override
        public String toString() {
            return "status: " + status + "; aid: " + aid + "; " +
                    "ft: " + ft + "; netFt1: " + netFt1 + "; " +
                    "netReT1: " + netReT1 + "; netFt2: " + netFt2 + "; " +
                    "netReT2: " + netReT2 + "; " +
                    "errNo: " + errNo + "; " +
                    "liveSt: " + liveSt + "; " +
                    "ht: " + ht + "; " +
                    "extra: " + extra;
        }

    }

    /**
     * Snapshot for the live-info stage, status 9 by default; besides the shared timing fields it
     * carries the defRes and url strings.
     */
    public class LiveInfoEvent {
        public int status = 9;

        public long aid;

        public long ft;

        public long netFt1;

        public long netReT1;

        public long netFt2;

        public long netReT2;

        public long reserved;

        public String defRes;

        public String url;

        public String extra;

        /**
         * Writes ten keys, taking status from the field.
         */
        public JSONObject toJson() {
            Map<String, Object> params = new HashMap<>();
            params.put("status", status);
            params.put("aid", aid);
            params.put("ft", ft);
            params.put("netFt1", netFt1);
            params.put("netReT1", netReT1);
            params.put("netFt2", netFt2);
            params.put("netReT2", netReT2);
            params.put("defRes", defRes);
            params.put("url", url);
            params.put("extra", extra);
            return new JSONObject(params);
        }

        @Override
        public String toString() {
            return "status: " + status + "; aid: " + aid + "; " +
                    "ft: " + ft + "; netFt1: " + netFt1 + "; " +
                    "netReT1: " + netReT1 + "; netFt2: " + netFt2 + "; " +
                    "netReT2: " + netReT2 + "; " +
                    "defRes: " + defRes + "; " +
                    "url: " + url + "; " +
                    "extra: " + extra;
        }
    }

    /**
     * Warmup-stage snapshot with status 2; CeremonyEvent and LiveEndEvent have the same six fields
     * and differ only in their default status.
     */
    public class WarmupEvent {
        public int status = 2;

        public long aid;

        public boolean wsHt;

        public long rt;

        public long ht;

        public String extra;

        /**
         * Writes all six fields, the same key set used by the ceremony and live-end events.
         */
        public JSONObject toJson() {
            Map<String, Object> params = new HashMap<>();
            params.put("status", status);
            params.put("aid", aid);
            params.put("wsHt", wsHt);
            params.put("rt", rt);
            params.put("ht", ht);
            params.put("extra", extra);
            return new JSONObject(params);
        }

        @Override
        public String toString() {
            return "status: " + status + "; " +
                    "aid: " + aid + "; " +
                    "wsHt: " + wsHt + "; " +
                    "rt: " + rt + "; " +
                    "ht: " + ht + "; " +
                    "extra: " + extra;
        }
    }

    /**
     * Per-question snapshot with the widest field set; resetQuestion queues one instance per
     * question, and each is sent inside the "question" array.
     */
    public class QuestionEvent {

        public int status = 3;

        public long aid;

        public long qid;

        public long rt;

        public long ht;

        public boolean wsHt;

        public long startT;

        public int auth;

        public long showT;

        public long leftT;

        public boolean isClick;

        public long clickT;

        public long optionId;

        public long netSubT1;

        public long netRecT1;

        public long netSubT2;

        public long netRecT2;

        public long netSubT3;

        public long netRecT3;

        public long reserved;

        public long ffClickT;

        public long ffAuth;

        public long ffClickOpt;

        public long ffCoutD;

        public long showT11;

        public long showT22;

        public int selMo;

        public int errNo;

        public boolean isTout;

        public long outTime;

        public int lefes;

        public boolean canUse;

        public String extra;

        // Only the first free-fight result is kept.
        public void setFreeFightResult(long freeFightClickTime,
                                       long freeFightAuth, long freeFightClickOption) {
            // The guard tests the stored click time, so a first call that passes zero or a
            // negative time does not lock the values: for example, (0, 1, 2) followed by (1500, 1,
            // 3) keeps the second call's values.
            if (ffClickT <= 0) {
                ffClickT = freeFightClickTime;
                ffAuth = freeFightAuth;
                ffClickOpt = freeFightClickOption;
            }
        }

        public void setFreeFightClickTime(long countDown) {
            // Keeps the first positive countdown: calls with 10 then 8 leave 10, while 0 then 8
            // leave 8, since zero still counts as unset.
            if (ffCoutD <= 0) {
                ffCoutD = countDown;
            }
        }

        public JSONObject toJson() {
            Map<String, Object> params = new HashMap<>();
            params.put("status", "3");
            params.put("aid", aid);
            params.put("qid", qid);
            params.put("rt", rt);
            params.put("ht", ht);
            params.put("wsHt", wsHt);
            params.put("startT", startT);
            params.put("auth", auth);
            params.put("showT", showT);
            params.put("leftT", leftT);
            params.put("isClick", isClick);
            params.put("clickT", clickT);
            params.put("optionId", optionId);
            params.put("netSubT1", netSubT1);
            params.put("netRecT1", netRecT1);
            params.put("netSubT2", netSubT2);
            params.put("netRecT2", netRecT2);
            params.put("netSubT3", netSubT3);
            params.put("netRecT3", netRecT3);
            params.put("ffClickT", ffClickT);
            params.put("ffAuth", ffAuth);
            params.put("ffClickOpt", ffClickOpt);
            params.put("selMo", selMo);
            params.put("showT11", showT11);
            params.put("showT22", showT22);
            params.put("ffCoutD", ffCoutD);
            params.put("errNo", errNo);
            params.put("isTout", isTout);
            params.put("outTime", outTime);
            params.put("lefes", lefes);
            params.put("canUse", canUse);
            params.put("extra", extra);
            return new JSONObject(params);
        }

        @Override
        public String toString() {
            return "status: " + status + "aid: " + aid + "; " +
                    "qid: " + qid + "; " +
                    "rt: " + rt + "; " +
                    "ht: " + ht + "; " +
                    "wsHt: " + wsHt + "; " +
                    "startT: " + startT + "; " +
                    "auth: " + auth + "; " +
                    "showT: " + showT + "; " +
                    "leftT: " + leftT + "; " +
                    "isClick: " + isClick + "; " +
                    "clickT: " + clickT + "; " +
                    "optionId: " + optionId + "; " +
                    "netSubT1: " + netSubT1 + "; " +
                    "netRecT1: " + netRecT1 + "; " +
                    "netSubT2: " + netSubT2 + "; " +
                    "netRecT2: " + netRecT2 + "; " +
                    "netSubT3: " + netSubT3 + "; " +
                    "netRecT3: " + netRecT3 + "; " +
                    "ffClickT: " + ffClickT + "; " +
                    "ffAuth: " + ffAuth + "; " +
                    "ffClickOpt: " + ffClickOpt + "; " +
                    "ffCoutD: " + ffCoutD + "; " +
                    "errNo: " + errNo + "; " +
                    "isTout: " + isTout + "; " +
                    "lifes: " + lefes + "; " +
                    "extra: " + extra;
        }
    }

    /**
     * Per-answer snapshot, status 4 by default; resetAnswer queues one per answer for the "answer"
     * array.
     */
    public class AnswerEvent {
        public int status = 4;

        public long aid;

        public long qid;

        public long optionId;

        public long rt;

        public boolean wsHt;

        public long ht;

        public long startT;

        public int auth;

        public long localOid;

        public boolean isRight;

        public boolean useLife;

        public long showT;

        public String extra;

        /**
         * Writes all fourteen fields, taking status from the field, so a status changed by a
         * caller is reported as set.
         */
        public JSONObject toJson() {
            Map<String, Object> params = new HashMap<>();
            params.put("status", status);
            params.put("aid", aid);
            params.put("qid", qid);
            params.put("optionId", optionId);
            params.put("rt", rt);
            params.put("wsHt", wsHt);
            params.put("ht", ht);
            params.put("startT", startT);
            params.put("auth", auth);
            params.put("localOid", localOid);
            params.put("isRight", isRight);
            params.put("useLife", useLife);
            params.put("showT", showT);
            params.put("extra", extra);
            return new JSONObject(params);
        }

        @Override
        public String toString() {
            return "status: " + status + "; " +
                    "aid: " + aid + "; " +
                    "qid: " + qid + "; " +
                    "optionId: " + optionId + "; " +
                    "rt: " + rt + "; " +
                    "wsHt: " + wsHt + "; " +
                    "ht: " + ht + "; " +
                    "startT: " + startT + "; " +
                    "auth: " + auth + "; " +
                    "localOid: " + localOid + "; " +
                    "isRight: " + isRight + "; " +
                    "useLife: " + useLife + "; " +
                    "showT: " + showT + "; " +
                    "extra: " + extra;
        }
    }

    /**
     * Ceremony-stage snapshot, status 6 by default, serialized under the "ceremony" key.
     */
    public class CeremonyEvent {
        public int status = 6;

        public long aid;

        public boolean wsHt;

        public long rt;

        public long ht;

        public String extra;

        public JSONObject toJson() {
            Map<String, Object> params = new HashMap<>();
            params.put("status", status);
            params.put("aid", aid);
            params.put("wsHt", wsHt);
            params.put("rt", rt);
            params.put("ht", ht);
            params.put("extra", extra);
            return new JSONObject(params);
        }

        @Override
        public String toString() {
            return "status: " + status + "; " +
                    "aid: " + aid + "; " +
                    "wsHt: " + wsHt + "; " +
                    "rt: " + rt + "; " +
                    "ht: " + ht + "; " +
                    "extra: " + extra;
        }
    }

    /**
     * Live-end snapshot, status 5 by default, serialized under the "liveEnd" key.
     */
    public class LiveEndEvent {
        public int status = 5;

        public long aid;

        public boolean wsHt;

        public long rt;

        public long ht;

        public String extra;

        public JSONObject toJson() {
            Map<String, Object> params = new HashMap<>();
            params.put("status", status);
            params.put("aid", aid);
            params.put("wsHt", wsHt);
            params.put("rt", rt);
            params.put("ht", ht);
            params.put("extra", extra);
            return new JSONObject(params);
        }

        @Override
        public String toString() {
            return "status: " + status + "; " +
                    "aid: " + aid + "; " +
                    "wsHt: " + wsHt + "; " +
                    "rt: " + rt + "; " +
                    "ht: " + ht + "; " +
                    "extra: " + extra;
        }
    }
}
