/*
 * Runs the client side of a live question session: it polls and receives heartbeats, submits
 * answers, fetches comments, stream info and room data, and reports each change to registered
 * listeners. Public entry points start BackgroundTask workers or post runnables to the two worker
 * HandlerThreads made in startLive; the blocking request methods POST or GET a protobuf or JSON
 * body through the FantasyHost and hand their result object to mainHandler as a numbered message.
 * handleMsg runs those messages on the main looper and routes each code to an on-handler, which
 * updates FantasyStateManager, the CoreEventManager timing records and the listeners. The single
 * shared instance keeps the current activity id, last heartbeat and poll settings between calls,
 * and onDestroy resets them. startLive has to run before postAnswer or setupComment can do
 * anything, because both check the worker handlers, which are null until then.
 */
package com.alvabex.feature.fantasy.network;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.google.protobuf.nano.MessageNano;
import com.alvabex.feature.fantasy.base.FantasyListener;
import com.alvabex.feature.fantasy.sdk.FantasyHost;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.model.ActivityConfig;
import com.alvabex.feature.fantasy.model.Answer;
import com.alvabex.feature.fantasy.model.AnswerResult;
import com.alvabex.feature.fantasy.model.AnswerRoom;
import com.alvabex.feature.fantasy.model.CeremonyInfo;
import com.alvabex.feature.fantasy.model.ClientIndexInfo;
import com.alvabex.feature.fantasy.model.CommentBrowResult;
import com.alvabex.feature.fantasy.model.AnswerResult2;
import com.alvabex.feature.fantasy.model.HeartBeat;
import com.alvabex.feature.fantasy.model.LiveStreamInfo;
import com.alvabex.feature.fantasy.model.Question;
import com.alvabex.feature.fantasy.pb.AnswerV1Index;
import com.alvabex.feature.fantasy.pb.AnswerV1Init;
import com.alvabex.feature.fantasy.pb.AnswerV1Leave;
import com.alvabex.feature.fantasy.pb.AnswerV1Recover;
import com.alvabex.feature.fantasy.pb.AnswerV1Submit;
import com.alvabex.feature.fantasy.pb.ClientV1Comment;
import com.alvabex.feature.fantasy.pb.ClientV1IndexInfo;
import com.alvabex.feature.fantasy.pb.ClientV1ShareAddLife;
import com.alvabex.feature.fantasy.pb.CommentV1Brow;
import com.alvabex.feature.fantasy.pb.Common;
import com.alvabex.feature.fantasy.util.CollectionUtils;
import com.alvabex.feature.fantasy.util.LiveLogManager;
import com.alvabex.feature.fantasy.util.ProtoUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Implements the weak handler callback, so every message sent through mainHandler lands in
 * handleMsg; in this class the worker handlers only carry posted runnables, while the numbered
 * result messages all go through mainHandler.
 */
public class FantasyLiveManager implements com.bytedance.common.utility.collection.WeakHandler.MessageCallback {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same live state.
     */
    private static FantasyLiveManager inst = new FantasyLiveManager();
    /**
     * Bound to the main looper: worker threads post their results here, which is why the
     * on-handlers and the listener callbacks they make run on the main thread.
     */
    private final com.bytedance.common.utility.collection.WeakHandler mainHandler = new com.bytedance.common.utility.collection.WeakHandler(Looper.getMainLooper(), this);
    /**
     * Sequence for index requests. It starts at 100, so the first id issued is 101. fetchIndex
     * takes a new id for each attempt and fetchAuthOnLogin takes one per call, and handleMsg drops
     * any index result whose id is below the latest value issued.
     */
    private final AtomicInteger indexRequestId = new AtomicInteger(100);
    /**
     * Listeners are held through a weak container; every notify loop checks each entry for null
     * before calling it.
     */
    com.bytedance.common.utility.collection.WeakContainer<FantasyListener> listeners = new com.bytedance.common.utility.collection.WeakContainer<>();
    /**
     * Most recent answer handed to postAnswer; it is package-private, so task classes in this
     * package can reach it.
     */
    Answer pendingAnswer;
    /**
     * The worker handlers and their threads exist only after startLive. Comment polling runs on
     * one looper and answer submission on the other, so a slow submit does not hold back comment
     * fetches or the main thread.
     */
    private com.bytedance.common.utility.collection.WeakHandler commentHandler;
    private com.bytedance.common.utility.collection.WeakHandler submitHandler;
    private HandlerThread commentThread;
    private HandlerThread submitThread;
    /**
     * Delay in ms between heartbeat polls. It is replaced from room data or from heartbeats that
     * carry general control, and it is fixed at 3000 or 10000 when the room data has none.
     */
    private long pollInterval = 3000L;
    /**
     * Current activity, where -1 means none. Comment and heartbeat fetches skip the request unless
     * the id is positive, and heartbeat handling requires it to be non-negative and equal to the
     * heartbeat's own id.
     */
    private long activityId = -1;
    /**
     * Set when an init request has been queued or the room is already active. enterLive therefore
     * queues init at most once until exitLive, startLive or onDestroy clears the flag.
     */
    private boolean hasEnterLive = false;
    /**
     * Limits fetchLiveInfo to one request per session; only startLive and onDestroy reset it.
     */
    private boolean isLiveInfoRequested = false;
    /**
     * Stops setupComment from restarting the poll loop while it is already running.
     */
    private boolean commentStarted = false;
    /**
     * Newest heartbeat that passed the ordering checks. Status transitions are computed against
     * it, and late heartbeats are compared with its timestamp.
     */
    private HeartBeat lastHeartBeat;
    /**
     * Heartbeat embedded in the index response. It serves only as the ordering baseline for pushed
     * heartbeats until lastHeartBeat is set.
     */
    private HeartBeat roomHeartBeat;
    /**
     * The three runnables are built once and reused, so removeCallbacks can cancel exactly the
     * pending instance before it is posted again.
     */
    private Runnable answerTimeoutTask = new SubmitTimeoutTask(this);
    private Runnable heartBeatTask = new ScheduleHeartBeatTask(this);
    private Runnable commentPollTask = new FetchCommentsTask(this);
    /**
     * Copy of the activity id, set together with it in startLive and on index results; unlike
     * activityId, onDestroy does not clear it.
     */
    long lastActivityId = -1;
    /**
     * Number of extra submit attempts added to the single default attempt in sendAnswer; it comes
     * from the room's general control.
     */
    private long answerRetryBase = 0;
    /**
     * Submit timeout in ms taken from room data; postAnswer replaces any value of 5000 or less
     * with 10000.
     */
    private long answerTimeLimit = 10 * 1000;

    /**
     * Private, so getInstance is the only way to reach the manager.
     */
    private FantasyLiveManager() {
    }

    /**
     * Each URL getter reads the settings on every call, so a changed domain applies to the next
     * request. Heartbeat and comment reads use the CDN domain and the caller appends the activity
     * id; index, init, submit, leave, recover and comment post use the API domain.
     */
    private static String getHeartBeatUrl() {
        return "https://" + FantasySettings.getInstance().getCdnDomain() + "/cdn/h/1/heartbeat/";
    }

    private static String getCommentBrowUrl() {
        return "https://" + FantasySettings.getInstance().getCdnDomain() + "/cdn/h/1/comment/brow/";
    }

    private static String getCommentPostUrl() {
        return "https://" + FantasySettings.getInstance().getApiDomain() + "/h/1/comment/post/";
    }

    private static String getIndexUrl() {
        return "https://" + FantasySettings.getInstance().getApiDomain() + "/h/1/ans/index/";
    }

    private static String getInitUrl() {
        return "https://" + FantasySettings.getInstance().getApiDomain() + "/h/1/ans/init/";
    }

    private static String getSubmitUrl() {
        return "https://" + FantasySettings.getInstance().getApiDomain() + "/h/1/ans/submit/";
    }

    private static String getLeaveUrl() {
        return "https://" + FantasySettings.getInstance().getApiDomain() + "/h/1/ans/leave/";
    }

    private static String getRecoverUrl() {
        return "https://" + FantasySettings.getInstance().getApiDomain() + "/h/1/ans/recover/";
    }

    /**
     * Uses the release CDN domain. fetchLiveInfoSync appends the group id, or a fixed default when
     * the id is not positive.
     */
    private static String getLiveInfoUrl() {
        return "https://" + FantasySettings.getInstance().getCdnDomainRelease() + "/cdn/hproject/live/v1/play_url/flv/live/";
    }

    /**
     * Appends the host's app id with a fixed suffix. Without a host, a fixed default app id is
     * used, and the test-environment setting swaps the release CDN domain for a test host.
     */
    private static String getIndexInfoUrl() {
        final FantasyHost host = FantasySdk.getHost();

        String appId = "32";
        if (host != null) {
            appId = String.valueOf(host.getAppId());
        }
        return "https://"
                + (FantasySettings.getInstance().useTestEnvironment.isEnabled() ? "test-api.example" : FantasySettings.getInstance()
                        .getCdnDomainRelease()) + "/cdn/h/1/cli/index_info/" + appId + "_2/";
    }

    /**
     * Built the same way as the request URLs but public, so other classes can read it. Unlike the
     * endpoint getters, it ends without a trailing slash.
     */
    public static String getRevivePageUrl() {
        return "https://" + FantasySettings.getInstance().getApiDomain() + "/h/1/cli/page/revive-star";
    }

    public static FantasyLiveManager getInstance() {
        return inst;
    }

    /**
     * Null listeners are ignored, so nothing added through this method puts a null into the
     * container.
     */
    public void addListener(FantasyListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(FantasyListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Begins a session. It clears the per-live flags and the last heartbeat, restarts the timing
     * records and stamps the index start time. It then creates the two worker threads and their
     * handlers and starts ReportTask on a background thread, so the call returns at once.
     * roomHeartBeat and the poll settings are not reset here.
     */
    public void startLive(long activityId) {
        hasEnterLive = false;
        this.activityId = activityId;
        this.lastActivityId = activityId;
        lastHeartBeat = null;
        isLiveInfoRequested = false;
        commentStarted = false;
        CoreEventManager.getInstance().reset();
        CoreEventManager.getInstance().getIndexEvent().ft = System.currentTimeMillis();
        commentThread = new HandlerThread("FantasyCommentThread");
        commentThread.start();
        // The handler is built after start() because getLooper returns null for a thread that is
        // not alive, and once the thread is running it waits until the looper is prepared.
        commentHandler = new com.bytedance.common.utility.collection.WeakHandler(commentThread.getLooper(), this);
        submitThread = new HandlerThread("FantasySubmitAnswerThread");
        submitThread.start();
        submitHandler = new com.bytedance.common.utility.collection.WeakHandler(submitThread.getLooper(), this);
        LiveLogManager.logInfo("getIndex activity: " + this.activityId + "; time: " + System.currentTimeMillis());
        new BackgroundTask(new ReportTask(this), "FantasyLiveManager-Thread", true).start();
    }

    /**
     * 登录后更新用户授权信息
     */
    public void updateAuthOnLogin() {
        // Only logs and hands the work to FetchAuthTask on a new background thread, so the call
        // returns at once.
        LiveLogManager.logInfo("updateAuthWhenLogin activity: " + this.activityId  + "; time: " + System.currentTimeMillis());
        new BackgroundTask(new FetchAuthTask(this), "FantasyLiveManager-Thread", true).start();
    }

    /**
     * 登录后重新请求 index 接口，用于更新用户授权信息
     */
    void fetchAuthOnLogin() {
        // Makes one index request and posts code 208. A parsed response carries its request id in
        // arg1, so handleMsg can drop it if a newer index request was issued in the meantime. The
        // failure message leaves arg1 at 0, which is below any issued id, so handleMsg always
        // drops it.
        AnswerV1Index.answer_v1_index_response response = null;
        int curRequestId = -1;
        try {
            // Taking a fresh id also makes any index result still in flight stale. For example, if
            // fetchIndex holds id 101 and this call takes 102, the result for 101 is dropped in
            // handleMsg.
            int requestId = indexRequestId.incrementAndGet();
            curRequestId = requestId;
            LiveLogManager.logInfo("doUpdateAuthWhenLogin activity111: " + this.activityId + "; requestId: " + requestId + "; time: " + System.currentTimeMillis());
            AnswerV1Index.answer_v1_index_request request = new AnswerV1Index.answer_v1_index_request();
            request.activityId = this.activityId;
            FantasyHost host = FantasySdk.getHost();
            // Without a host nothing is sent, and the call falls through to the failure message.
            if (host != null) {
                request.appId = host.getAppId();
                request.deviceId = host.getDeviceId();
                request.sdkVersion = 2;

                // send it
                try {
                    byte[] bytes = host.doPost(getIndexUrl(), MessageNano.toByteArray(request), getExtraParams());
                    // An empty body is treated like a network failure: response stays null.
                    if (!CollectionUtils.isEmptyBytes(bytes)) {
                        response = ProtoUtils.parseProto(bytes, new AnswerV1Index.answer_v1_index_response());
                        LiveLogManager.logInfo("doUpdateAuthWhenLogin activity222: " + this.activityId + "; requestId: " + requestId + "; time: " + System.currentTimeMillis());
                    }
                } catch (Throwable e) {
                    LiveLogManager.logInfo("doUpdateAuthWhenLogin netError: " + getIndexUrl() + " , " + e.toString());
                }

            }
        } catch (Throwable e) {
            LiveLogManager.logInfo("getIndex error");
            e.printStackTrace();
        }
        if (response != null) {
            final Message message = mainHandler.obtainMessage(208, response);
            message.arg1 = curRequestId;
            message.sendToTarget();
        } else {
            response = new AnswerV1Index.answer_v1_index_response();
            response.errNo = -1;
            mainHandler.obtainMessage(208, response).sendToTarget();
        }
    }

    /**
     * Requests the room index with at most two attempts, each under a new request id, and posts
     * code 201 once. It posts either the first parsed response or, after both attempts fail, a
     * response with errNo -1 under the last id used. Without a host it returns without posting
     * anything.
     */
    void fetchIndex() {
        final FantasyHost host = FantasySdk.getHost();
        if (host == null) {
            LiveLogManager.logInfo("doIndex depend null activity111: " + this.activityId  + "; time: " + System.currentTimeMillis());
            return;
        }
        int i = 0;
        int requestId = -1;
        // Attempt 0 and attempt 1 record their send and receive times in separate fields of the
        // index timing event.
        while (i < 2) {
            try {
                requestId = indexRequestId.incrementAndGet();
                LiveLogManager.logInfo("doIndex activity111: " + this.activityId + "; i: " + i + "; requestId: " + requestId + "; time: " + System.currentTimeMillis());

                if (i == 0) {
                    CoreEventManager.getInstance().getIndexEvent().netFt1 = System.currentTimeMillis();
                } else {
                    CoreEventManager.getInstance().getIndexEvent().netFt2 = System.currentTimeMillis();
                }
                AnswerV1Index.answer_v1_index_request request = new AnswerV1Index.answer_v1_index_request();
                request.activityId = this.activityId;
                request.appId = host.getAppId();
                request.deviceId = host.getDeviceId();
                request.sdkVersion = 2;
                AnswerV1Index.answer_v1_index_response response = null;
                // send it
                try {
                    byte[] bytes = host.doPost(getIndexUrl(), MessageNano.toByteArray(request), getExtraParams());


                    // An empty body uses up an attempt. Incrementing here and continuing skips the
                    // increment at the end of the loop, so each attempt still adds exactly one.
                    if (CollectionUtils.isEmptyBytes(bytes)) {
                        i++;
                        continue;
                    }


                    response = ProtoUtils.parseProto(bytes, new AnswerV1Index.answer_v1_index_response());

                    if (i == 0) {
                        CoreEventManager.getInstance().getIndexEvent().netReT1 = System.currentTimeMillis();
                    } else {
                        CoreEventManager.getInstance().getIndexEvent().netReT2 = System.currentTimeMillis();
                    }
                    LiveLogManager.logInfo("doIndex activity222: " + this.activityId + "; i: " + i + "; requestId: " + requestId + "; time: " + System.currentTimeMillis());
                } catch (Throwable e) {
                    LiveLogManager.logInfo("doIndex netError: " + getIndexUrl() + "; i: " + i  + "; requestId: " + requestId + " , " + e.toString());
                }
                // A null response, from a network exception or an empty parse, moves on to the
                // next attempt.
                if (response != null) {
                    final Message message = mainHandler.obtainMessage(201, response);
                    message.arg1 = requestId;
                    message.sendToTarget();
                    return;
                }
            } catch (Throwable e) {
                LiveLogManager.logInfo("doIndex error");
                e.printStackTrace();
            }
            i++;
        }
        // Reached only when both attempts produced nothing. The failure still passes the same id
        // check in handleMsg, so it is applied only if no newer index request has started.
        final AnswerV1Index.answer_v1_index_response response = new AnswerV1Index.answer_v1_index_response();
        response.errNo = -1;
        final Message failMessage = mainHandler.obtainMessage(201, response);
        failMessage.arg1 = requestId;
        failMessage.sendToTarget();
    }

    /**
     * Does nothing until startLive has created the submit handler. The submit runs on the submit
     * thread and the timeout is armed on the main thread; message 203 cancels the timeout. For
     * example, answerTimeLimit 3000 gives a 10000 ms timeout, while 8000 gives 8000.
     */
    public void postAnswer(Answer answer) {
        if (answer != null && submitHandler != null) {
            CoreEventManager.getInstance().getQuestionEvent().reserved = System.currentTimeMillis();
            // Overwritten by each call, so only the latest answer is kept.
            pendingAnswer = answer;
            LiveLogManager.logInfo("postAnswer: " + answer.toString() + "; timeLimit: " + answerTimeLimit);
            submitHandler.post(new CeremonyTask(this, answer));
            mainHandler.postDelayed(answerTimeoutTask, answerTimeLimit > 5000L ? answerTimeLimit : 10000L);
        }
    }

    /**
     * Starts the stream info request at most once per session. The log line applies the same group
     * id substitution that fetchLiveInfoSync makes.
     */
    private void fetchLiveInfo(long groupId) {
        LiveLogManager.logInfo("getLiveInfo activity: " + this.activityId + "; time: " + System.currentTimeMillis() + "; url: " + getLiveInfoUrl() + (groupId > 0 ? groupId : 32L));
        if (!isLiveInfoRequested) {
            CoreEventManager.getInstance().getLiveInfoEvent().aid = this.activityId;
            CoreEventManager.getInstance().getLiveInfoEvent().ft = System.currentTimeMillis();
            isLiveInfoRequested = true;
            new BackgroundTask(new DelayedTask(this, groupId), "FantasyLiveManager-Thread", true).start();
        }
    }

    /**
     * Fetches stream info as JSON with up to five attempts and posts code 207 once. The first
     * non-empty body is parsed and posted. After five empty or failed reads, or if parsing throws,
     * it posts a LiveStreamInfo with errorCode -1 and the message Network ERROR instead.
     */
    final void fetchLiveInfoSync(long groupId) {
        try {
            String stringUrl = getLiveInfoUrl() + (groupId <= 0 ? 32L : groupId);
            // The test live source setting replaces the whole URL, so groupId has no effect in
            // that case.
            if (FantasySettings.getInstance().useTestLiveSource.isEnabled()) {
                stringUrl = "https://test-cdn.example/live/v1/play_url/live/hq_test";
            }
            int i = 0;
            while (i < 5) {
                String response = null;
                try {

                    // Only the first attempt and the latest retry keep their times: attempts 1 to
                    // 4 all overwrite the second pair of fields.
                    if (i == 0) {
                        CoreEventManager.getInstance().getLiveInfoEvent().netFt1 = System.currentTimeMillis();
                    } else {
                        CoreEventManager.getInstance().getLiveInfoEvent().netFt2 = System.currentTimeMillis();
                    }
                    // If getHost returns null, this call throws, the inner catch logs it and the
                    // loop tries again.
                    response = FantasySdk.getHost().getString(20480, stringUrl);
                    if (i == 0) {
                        CoreEventManager.getInstance().getLiveInfoEvent().netReT1 = System.currentTimeMillis();
                    } else {
                        CoreEventManager.getInstance().getLiveInfoEvent().netReT2 = System.currentTimeMillis();
                    }
                } catch (Throwable e) {
                    LiveLogManager.logInfo("doGetLiveInfo netError: " + stringUrl + " , " + e.toString());
                    e.printStackTrace();
                }


                // A JSON parse error here escapes to the outer catch. That ends the retries and
                // falls through to the failure message.
                if (response != null && !TextUtils.isEmpty(response)) {
                    LiveStreamInfo liveStreamInfo = new LiveStreamInfo();
                    liveStreamInfo.parse(new JSONObject(response));
                    mainHandler.obtainMessage(207, liveStreamInfo).sendToTarget();
                    return;
                }
                i++;
            }
        } catch (Throwable e) {
            LiveLogManager.logInfo("doGetLiveInfo error");
            e.printStackTrace();
        }
        LiveStreamInfo liveStreamInfo = new LiveStreamInfo();
        liveStreamInfo.errorCode = -1;
        liveStreamInfo.msg = "Network ERROR";
        mainHandler.obtainMessage(207, liveStreamInfo).sendToTarget();
    }

    /**
     * Queues the init request only when the settings allow it, the state manager reports the
     * active state and init has not been queued yet. The flag is set before the delay, so calls
     * made during the wait add nothing. The delay is a random value from 0 to just under 5000 ms;
     * message 209 then starts EnterLiveTask.
     */
    public void enterLive() {
        if (mainHandler != null && !FantasySettings.getInstance().shouldNotRequestInit.getValue()) {
            LiveLogManager.logInfo("enterLive activityId: " + this.activityId + "； mHasEnterLive: " + hasEnterLive);
            if (FantasyStateManager.getInstance().isActiveState() && !hasEnterLive) {
                hasEnterLive = true;
                long timeThreshhold = (long) (Math.random() * 5.0 * 1000.0);
                mainHandler.sendEmptyMessageDelayed(209, timeThreshhold);
            } else {
                LiveLogManager.logInfo("enterLive notStart activityId: " + this.activityId);
            }
        }
    }

    private void enterLiveWithDelay() {
        LiveLogManager.logInfo("enterLiveWithDelay  activityId: " + this.activityId);
        new BackgroundTask(new EnterLiveTask(this), "FantasyLiveManager-Thread", true).start();
    }

    /**
     * Makes one init request and always posts code 204. When the response is null, the instanceof
     * check in handleMsg fails and the message is ignored.
     */
    void enterLiveSync() {
        AnswerV1Init.answer_v1_init_response response = null;
        try {
            AnswerV1Init.answer_v1_init_request request = new AnswerV1Init.answer_v1_init_request();
            request.activityId = this.activityId;
            FantasyHost host = FantasySdk.getHost();
            if (host != null) {
                request.appId = host.getAppId();
                request.deviceId = host.getDeviceId();
                request.sdkVersion = 2;

                // send it
                try {
                    byte[] bytes = host.doPost(getInitUrl(), MessageNano.toByteArray(request), getExtraParams());

                    if (!CollectionUtils.isEmptyBytes(bytes)) {
                        response = ProtoUtils.parseProto(bytes, new AnswerV1Init.answer_v1_init_response());
                    }
                } catch (Throwable e) {
                    LiveLogManager.logInfo("doEnterLive netError: " + getInitUrl() + " , " + e.toString());
                }
            }
        } catch (Throwable e) {
            LiveLogManager.logInfo("doEnterLive error");
            e.printStackTrace();
        }
        mainHandler.obtainMessage(204, response).sendToTarget();
    }

    /**
     * Starts comment polling once per session: it clears anything queued on the comment thread and
     * runs the poll task right away. Each comment result then schedules the next poll in
     * onCommentReceived, so the loop keeps going only while results keep arriving.
     */
    public void setupComment() {
        LiveLogManager.logSingle("setupComment activityId: " + this.activityId);
        if (!commentStarted) {
            commentStarted = true;
            if (commentHandler != null) {
                commentHandler.removeCallbacksAndMessages(null);
                commentHandler.post(commentPollTask);
            }
        }
    }

    /**
     * Fetches comments for the current activity and always posts code 205, with isSuccess false
     * when there is no positive activity id, no body or an error. Posting even on failure keeps
     * the poll loop alive, because the next poll is scheduled only from onCommentReceived.
     */
    void fetchComments() {
        CommentV1Brow.comment_v1_brow_response response = null;
        try {
            if (this.activityId > 0) {
                String stringUrl = getCommentBrowUrl() + this.activityId;

                // send it
                try {
                    byte[] bytes = FantasySdk.getHost().doGet(stringUrl, getExtraParams());

                    if (!CollectionUtils.isEmptyBytes(bytes)) {
                        response = ProtoUtils.parseProto(bytes, new CommentV1Brow.comment_v1_brow_response());
                    }
                } catch (Throwable e) {
                    LiveLogManager.logSingle("doGetComment netError: " + stringUrl + "; id: " + activityId + " , " + e.toString());
                }

            }
        } catch (Throwable e) {
            LiveLogManager.logSingle("doGetComment error");
            e.printStackTrace();
        }
        if (response != null) {
            CommentBrowResult commentBrowResult = new CommentBrowResult();
            commentBrowResult.loadFrom(response);
            mainHandler.obtainMessage(205, commentBrowResult).sendToTarget();
        } else {
            CommentBrowResult commentBrowResult = new CommentBrowResult();
            commentBrowResult.isSuccess = false;
            mainHandler.obtainMessage(205, commentBrowResult).sendToTarget();
        }
    }

    /**
     * Clears hasEnterLive so a later enterLive can queue init again, then starts SubmitTask on a
     * background thread.
     */
    public void exitLive() {
        LiveLogManager.logInfo("exitLive aid: " + this.activityId + "; hasEnterLive: " + hasEnterLive  + "; time: " + System.currentTimeMillis());
        hasEnterLive = false;
        new BackgroundTask(new SubmitTask(this), "FantasyLiveManager-Thread", true).start();
    }

    /**
     * Sends a leave request for the activity id passed in, not the field. The result is only
     * logged; nothing is posted to the main thread.
     */
    final void leaveLiveSync(long activityId) {
        try {
            AnswerV1Leave.answer_v1_leave_request request = new AnswerV1Leave.answer_v1_leave_request();
            request.activityId = activityId;
            FantasyHost host = FantasySdk.getHost();
            if (host != null) {
                request.appId = host.getAppId();
                request.sdkVersion = 2;

                // send it
                try {
                    byte[] bytes = host.doPost(getLeaveUrl(), MessageNano.toByteArray(request), getExtraParams());


                    // An empty body ends the call without logging.
                    if (CollectionUtils.isEmptyBytes(bytes)) {
                        return;
                    }


                    AnswerV1Leave.answer_v1_leave_response response = ProtoUtils.parseProto(bytes, new AnswerV1Leave.answer_v1_leave_response());

                    if (response != null) {
                        Logger.d("FantasyLiveManager", "exit result: " + response.errNo);
                    }
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only positive question ids start LiveEndTask; zero or negative ids do nothing.
     */
    public void recoverQuestion(long timeoutQid) {
        if (timeoutQid > 0) {
            LiveLogManager.logInfo("exitRecovery aid: " + this.activityId + "; timeoutQid: " + timeoutQid  + "; time: " + System.currentTimeMillis());
            new BackgroundTask(new LiveEndTask(this, timeoutQid), "FantasyLiveManager-Thread", true).start();
        }
    }

    /**
     * Sends a recover request and attaches the question only when qid is positive. Like
     * leaveLiveSync, it only logs the error number and posts nothing.
     */
    void sendRecover(final long activityId, long qid) {
        try {
            AnswerV1Recover.answer_v1_recover_request request = new AnswerV1Recover.answer_v1_recover_request();
            request.activityId = activityId;
            FantasyHost host = FantasySdk.getHost();
            if (host != null) {
                request.appId = host.getAppId();
                request.sdkVersion = 2;

                if (qid > 0) {
                    request.question = new Common.QuestionStruct();
                    request.question.questionId = qid;
                }

                // send it
                try {
                    byte[] bytes = host.doPost(getRecoverUrl(), MessageNano.toByteArray(request), getExtraParams());


                    if (CollectionUtils.isEmptyBytes(bytes)) {
                        return;
                    }


                    AnswerV1Recover.answer_v1_recover_response response = ProtoUtils.parseProto(bytes, new AnswerV1Recover.answer_v1_recover_response());

                    if (response != null) {
                        Logger.d("FantasyLiveManager", "recovery result: " + response.errNo);
                    }
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; ReportParamsTask runs on a background thread with the three values.
     */
    public void postComment(String content, String userName, String avatarUrl) {
        LiveLogManager.logInfo("postComment");
        new BackgroundTask(new ReportParamsTask(this, content, userName, avatarUrl), "FantasyLiveManager-Thread", true).start();
    }

    /**
     * Posts code 206 with the server's error number and tip, or with errorNo -1 and Network Error
     * when there is no host, no body or an exception. If any of the three strings is empty,
     * nothing is sent and no result is posted, so listeners hear nothing for that call.
     */
    final void sendComment(String content, String userName, String avatarUrl) {
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(avatarUrl)) {
            AnswerResult2 commentPostResult = new AnswerResult2();
            ClientV1Comment.client_v1_comment_response response = null;
            try {
                ClientV1Comment.client_v1_comment_request request = new ClientV1Comment.client_v1_comment_request();
                request.activityId = activityId;
                request.content = content;
                request.userName = userName;
                request.avatarUrl = avatarUrl;
                FantasyHost host = FantasySdk.getHost();
                if (host != null) {
                    request.appId = host.getAppId();

                    // send it
                    try {
                        byte[] bytes = host.doPost(getCommentPostUrl(), MessageNano.toByteArray(request), getExtraParams());


                        if (!CollectionUtils.isEmptyBytes(bytes)) {
                            response = ProtoUtils.parseProto(bytes, new ClientV1Comment.client_v1_comment_response());
                        }
                    } catch (Throwable e) {
                        LiveLogManager.logInfo("postComment netError: " + getCommentPostUrl() + " , " + e.toString());
                    }
                    if (response != null) {
                        commentPostResult.errorNo = response.errNo;
                        commentPostResult.errorTip = response.errTips;
                        commentPostResult.copyFrom(response);
                        mainHandler.obtainMessage(206, commentPostResult).sendToTarget();
                        return;
                    }
                }
            } catch (Throwable e) {
                LiveLogManager.logInfo("postComment error");
                e.printStackTrace();
            }
            commentPostResult.errorNo = -1;
            commentPostResult.errorTip = "Network Error";

            mainHandler.obtainMessage(206, commentPostResult).sendToTarget();
        }
    }

    /**
     * Each poll starts a new background thread through QuestionTask instead of using a worker
     * looper.
     */
    final void scheduleHeartBeat() {
        LiveLogManager.logCounted("scheduleHeartBeat: " + System.currentTimeMillis());
        new BackgroundTask(new QuestionTask(this), "FantasyLiveManager-Thread", true).start();
    }

    /**
     * Pulls one heartbeat and always posts code 202. A parsed heartbeat is marked isLocked false.
     * On any failure it posts an empty heartbeat with isEnabled false, which
     * onReceiveHeartBeatEvent turns into another poll after pollInterval, so polling continues
     * through network errors.
     */
    final void fetchHeartBeat() {
        LiveLogManager.logCounted("getHeartBeat activityId: " + this.activityId);
        Common.HeartBeatStruct res = null;
        try {
            if (this.activityId > 0) {
                String stringUrl = getHeartBeatUrl() + this.activityId;

                try {
                    byte[] bytes = FantasySdk.getHost().doGet(stringUrl, getExtraParams());

                    if (!CollectionUtils.isEmptyBytes(bytes)) {
                        res = ProtoUtils.parseProto(bytes, new Common.HeartBeatStruct());
                    }

                } catch (Throwable e) {
                    LiveLogManager.logCounted("getHeartBeat netError: " + stringUrl + " , " + e.toString());
                }


                if (res != null) {
                    HeartBeat heartBeat = new HeartBeat();
                    heartBeat.loadFrom(res);
                    // isLocked marks the source: false for pulled heartbeats and true for pushed
                    // ones from onReceiveWsHeartbeat. Only pushed heartbeats go through the
                    // timestamp checks before they are accepted.
                    heartBeat.isLocked = false;
                    LiveLogManager.logCounted("getHeartBeat heartBeat: " + heartBeat.toString());
                    mainHandler.obtainMessage(202, heartBeat).sendToTarget();
                    return;
                }
            }
        } catch (Throwable e) {
            LiveLogManager.logCounted("getHeartBeat error");
            e.printStackTrace();
        }
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.isEnabled = false;
        heartBeat.isLocked = false;
        mainHandler.obtainMessage(202, heartBeat).sendToTarget();
    }

    /**
     * Submits one answer with a bounded number of attempts and posts code 203 once. The result
     * carries either the server's error number or -1 and Network Error after every attempt fails.
     * Attempts are 1 + answerRetryBase, raised to at least 3 when questionId is 10 or more, then
     * capped at 5. Examples: base 0 with qid 4 gives 1; base 0 with qid 12 gives 3; base 7 gives
     * 5.
     */
    void sendAnswer(Answer answer) {
        Common.AnswerStruct answerStruct = answer != null ? answer.toStruct() : null;
        if (answerStruct != null) {
            final FantasyHost host = FantasySdk.getHost();
            // Without a host, or with a null answer, nothing is posted, so the timeout armed in
            // postAnswer is left to fire.
            if (host == null) {
                LiveLogManager.logInfo("doPostAnswer depend null aid: " + this.activityId);
                return;
            }

            int i = 0;
            int requestTimes = 1 + (int) answerRetryBase;
            if (answerStruct.questionId >= 10) {
                requestTimes = requestTimes < 3 ? 3 : requestTimes;
            }

            if (requestTimes > 5) {
                requestTimes = 5;
            }

            AnswerResult answerResult = new AnswerResult();
            answerResult.questionId = answerStruct.questionId;
            answerResult.answer = answer;
            while (i < requestTimes) {
                try {
                    LiveLogManager.logInfo("doPostAnswer i: " + i + "; ; queryTime: " + requestTimes + "; " + answer.toString());

                    // Only the first three attempts are timed; attempts four and five run without
                    // timing.
                    if (i == 0) {
                        CoreEventManager.getInstance().getQuestionEvent().netSubT1 = System.currentTimeMillis();
                    } else if (i == 1) {
                        CoreEventManager.getInstance().getQuestionEvent().netSubT2 = System.currentTimeMillis();
                    } else if (i == 2) {
                        CoreEventManager.getInstance().getQuestionEvent().netSubT3 = System.currentTimeMillis();
                    }
                    AnswerV1Submit.answer_v1_submit_request request = new AnswerV1Submit.answer_v1_submit_request();
                    request.activityId = answerStruct.activityId;
                    request.questionId = answerStruct.questionId;
                    request.answers = answerStruct;
                    request.appId = host.getAppId();
                    request.deviceId = host.getDeviceId();
                    request.sdkVersion = 2;

                    AnswerV1Submit.answer_v1_submit_response response;
                    try {
                        byte[] bytes = host.doPost(getSubmitUrl(), MessageNano.toByteArray(request), getExtraParams());

                        // An empty body uses up an attempt, just as in fetchIndex.
                        if (CollectionUtils.isEmptyBytes(bytes)) {
                            i++;
                            continue;
                        }

                        response = ProtoUtils.parseProto(bytes, new AnswerV1Submit.answer_v1_submit_response());
                        if (i == 0) {
                            CoreEventManager.getInstance().getQuestionEvent().netRecT1 = System.currentTimeMillis();
                        } else if (i == 1) {
                            CoreEventManager.getInstance().getQuestionEvent().netRecT2 = System.currentTimeMillis();
                        } else if (i == 2) {
                            CoreEventManager.getInstance().getQuestionEvent().netRecT3 = System.currentTimeMillis();
                        }

                        LiveLogManager.logInfo("doPostAnswer response: " + answer.toString() + "; response: " + (response == null ? "null" : response.errNo));
                    } catch (Throwable e) {
                        LiveLogManager.logInfo("doPostAnswer netError: " + getSubmitUrl() + " , " + e.toString());

                        response = null;
                    }

                    if (response != null) {
                        answerResult.errorNo = response.errNo;
                        answerResult.errorTip = response.errTips;

                        mainHandler.obtainMessage(203, answerResult).sendToTarget();
                        return;
                    }
                } catch (Throwable e) {
                    LiveLogManager.logInfo("doPostAnswer error");
                    e.printStackTrace();
                }
                i++;
            }
            // The failure is also written into the question timing event, next to the send times.
            answerResult.errorNo = -1;
            answerResult.errorTip = "Network Error";
            CoreEventManager.getInstance().getQuestionEvent().errNo = answerResult.errorNo;
            CoreEventManager.getInstance().getQuestionEvent().extra = answerResult.errorTip;
            mainHandler.obtainMessage(203, answerResult).sendToTarget();
        } else {
            LiveLogManager.logInfo("doPostAnswer answer null aid: " + this.activityId);
        }
    }

    /**
     * Starts FetchIndexInfoTask on a background thread and returns.
     */
    public void scheduleRoomRefresh() {
        new BackgroundTask(new FetchIndexInfoTask(this), "FantasyLiveManager-Thread", true).start();
    }

    /**
     * Reads the pre-live index info with a GET and always posts code 210. errNo and errTips go
     * into flag and text before the rest is copied; on failure, flag is -1 and text is Network
     * Error.
     */
    final void fetchIndexInfo() {
        ClientIndexInfo clientIndexInfo = new ClientIndexInfo();
        ClientV1IndexInfo.client_v1_index_info_response response = null;
        try {
            ClientV1IndexInfo.client_v1_index_info_request request = new ClientV1IndexInfo.client_v1_index_info_request();
            FantasyHost host = FantasySdk.getHost();
            if (host != null) {
                request.appId = host.getAppId();
                request.deviceId = host.getDeviceId();
                request.sdkVersion = 2L;

                // send it
                try {
                    byte[] bytes = host.doGet(getIndexInfoUrl(), getExtraParams());

                    if (!CollectionUtils.isEmptyBytes(bytes)) {
                        response = ProtoUtils.parseProto(bytes, new ClientV1IndexInfo.client_v1_index_info_response());
                    }
                } catch (Throwable e) {
                    LiveLogManager.logInfo("indexInfo netError: " + getIndexInfoUrl() + " , " + e.toString());
                }


                if (response != null) {
                    clientIndexInfo.flag = response.errNo;
                    clientIndexInfo.text = response.errTips;
                    clientIndexInfo.copyFrom(response);
                    // cacheWarmupVideo is called here on the worker thread, before the result is
                    // handed to the main thread.
                    clientIndexInfo.cacheWarmupVideo(response);
                    mainHandler.obtainMessage(210, clientIndexInfo).sendToTarget();
                    return;
                }
            }
        } catch (Throwable e) {
            LiveLogManager.logInfo("indexInfo error");
            e.printStackTrace();
        }

        clientIndexInfo.flag = -1;
        clientIndexInfo.text = "Network Error";
        mainHandler.obtainMessage(210, clientIndexInfo).sendToTarget();
    }

    /**
     * Builds a new map for every request. It holds the zpw entry with the current balance only
     * when a provider is set and the balance is positive; otherwise it is empty.
     */
    static Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>(1);
        if (FantasySdk.getProvider() != null) {
            if (FantasyStateManager.getInstance().getBalance() > 0) {
                params.put("zpw", String.valueOf(FantasyStateManager.getInstance().getBalance()));
            }
        }
        return params;
    }

    /**
     * Applies the index result on the main thread; a null room is replaced by one marked
     * unsuccessful. When the room has an activity, it is stored, its heartbeat becomes the
     * ordering baseline, the poll settings are loaded and the first heartbeat poll is scheduled.
     * Comments start if the user is eligible, and stream info is fetched if the live is already
     * active. Listeners get onError with the answered flag and the error tip in every case.
     */
    private void onRoomIndexInfoReceive(AnswerRoom configRoom) {
        if (configRoom == null) {
            configRoom = new AnswerRoom();
            configRoom.isSuccess = false;
        }
        LiveLogManager.logInfo("onRoomIndexInfoReceive time: " + System.currentTimeMillis() + "; room: " + configRoom.toString());

        if (configRoom.hasActivity()) {
            FantasyStateManager.getInstance().setData(configRoom);
            roomHeartBeat = configRoom.heartBeat;
            // When general control is present, the interval, retry count and submit timeout all
            // come from the server. Otherwise the interval falls back by status: 2, 3 or 4 poll
            // every 3000 ms, any other status every 10000 ms, and the retry count and timeout keep
            // their earlier values.
            if (configRoom.heartBeat.generalControl != null) {
                pollInterval = configRoom.heartBeat.generalControl.heartbeatIntervalMs;
                answerRetryBase = configRoom.heartBeat.generalControl.answerSubmitRetryNum;
                answerTimeLimit = configRoom.heartBeat.generalControl.answerSubmitTimeOutMs;
            } else if (configRoom.heartBeat.currentActivityStatus == 2 || configRoom.heartBeat.currentActivityStatus == 3 || configRoom.heartBeat.currentActivityStatus == 4) {
                pollInterval = 3000L;
            } else {
                pollInterval = 10000L;
            }
            mainHandler.postDelayed(heartBeatTask, pollInterval);
            if (FantasyStateManager.getInstance().isEligible()) {
                setupComment();
            }
            if (FantasyStateManager.getInstance().isActiveState()) {
                // Marked as entered here, so a later enterLive does not queue another init for a
                // room that is already active.
                hasEnterLive = true;
                fetchLiveInfo(configRoom.activityConfig != null ? configRoom.activityConfig.liveGroupId : 0L);
            }
        }
        for (FantasyListener listener : listeners) {
            if (listener != null) {
                listener.onError(configRoom.isAlreadyAnswered(), configRoom.errorTip);
            }
        }
    }

    /**
     * Updates the stored room from the init response only when a room with a current user exists
     * and isStateTwo holds; listeners then get onLoading. A null response, or any other state,
     * drops the result.
     */
    private void onInitReceived(AnswerV1Init.answer_v1_init_response response) {
        if (response != null) {
            AnswerRoom room = FantasyStateManager.getInstance().getData();
            if (room != null && room.currentUser != null && FantasyStateManager.getInstance().isStateTwo()) {
                room.updateFromInit(response);
                for (FantasyListener listener : listeners) {
                    if (listener != null) {
                        listener.onLoading();
                    }
                }

                LiveLogManager.logInfo("onInitReceived lifes: " + room.currentUser.lifes + "; lifesCanUse: " + room.currentUser.canUseLifes);
            }
        }
    }

    /**
     * Parses a pushed heartbeat on the caller's thread and posts it as code 202, marked isLocked
     * true. Null data and heartbeats for another activity are dropped here; parse errors are
     * printed and ignored.
     */
    public void onReceiveWsHeartbeat(byte[] wsMsgData) {
        if (wsMsgData != null) {
            try {
                Common.HeartBeatStruct res = ProtoUtils.parseProto(wsMsgData, new Common.HeartBeatStruct());
                LiveLogManager.logLimited("onReceiveWsHeartbeatEvent mRoom.activityId: " + activityId);
                if (res != null && res.activityId == this.activityId) {
                    HeartBeat heartBeat = new HeartBeat();
                    heartBeat.loadFrom(res);
                    heartBeat.isLocked = true;
                    mainHandler.obtainMessage(202, heartBeat).sendToTarget();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on a transition into status 2. It requests stream info using the first invite's group
     * id, then queues init through enterLive. Both happen only while the state manager reports the
     * active state, and each has its own once-per-session guard.
     */
    private void onWarmUp() {
        LiveLogManager.logInfo("onWarmUp isStarted: " + FantasyStateManager.getInstance().isActiveState());
        ActivityConfig config = FantasyStateManager.getInstance().getFirstInvite();
        if (FantasyStateManager.getInstance().isActiveState()) {
            fetchLiveInfo(config != null ? config.liveGroupId : 0L);

            enterLive();
        }
    }

    /**
     * Stores the question for display and sets the room and user info to null before listeners get
     * onReady.
     */
    private void onQuestionStart(Question question) {
        LiveLogManager.logInfo("onQuestionStart: " + question);
        FantasyStateManager.getInstance().setDisplayState(question);
        FantasyStateManager.getInstance().setRoom(null);
        FantasyStateManager.getInstance().setUserInfo(null);
        for (FantasyListener listener : listeners) {
            if (listener != null) {
                listener.onReady();
            }
        }
    }

    /**
     * Stores the question and the published answer, then calls onFinish on each listener.
     */
    private void onPublishAnswer(Question question, Answer answer) {
        LiveLogManager.logInfo("onPublishAnswer: question=" + question + ", " + answer);
        FantasyStateManager.getInstance().setDisplayState(question);
        FantasyStateManager.getInstance().setRoom(answer);

        for (FantasyListener listener : listeners) {
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    /**
     * A null ceremony is ignored; otherwise it is stored and listeners get onBegin.
     */
    private void onCeremony(CeremonyInfo ceremonyInfo) {
        LiveLogManager.logInfo("onCeremony: " + ceremonyInfo);
        if (ceremonyInfo != null) {
            FantasyStateManager.getInstance().setConfig(ceremonyInfo);

            for (FantasyListener listener : listeners) {
                if (listener != null) {
                    listener.onBegin();
                }
            }
        }
    }

    /**
     * Clears every queued message and runnable on all three handlers. On mainHandler this removes
     * the pending heartbeat poll and the answer timeout, so polling stops here. The worker threads
     * keep running until onDestroy quits them.
     */
    private void onLiveOver() {
        LiveLogManager.logInfo("onLiveOver");
        if (commentHandler != null) {
            commentHandler.removeCallbacksAndMessages(null);
        }
        if (submitHandler != null) {
            submitHandler.removeCallbacksAndMessages(null);
        }
        mainHandler.removeCallbacksAndMessages(null);

        for (FantasyListener listener : listeners) {
            if (listener != null) {
                listener.onHide();
            }
        }
    }

    /**
     * Only notifies listeners through onRetry; no state changes.
     */
    private void onTechnicalDifficulty() {
        LiveLogManager.logInfo("onTechnicalDifficulty");

        for (FantasyListener listener : listeners) {
            if (listener != null) {
                listener.onRetry();
            }
        }
    }

    /**
     * Receives the heartbeat's currentUsers value. Negative values are skipped; otherwise the
     * value is stored through setFantasyTime and listeners get onClose, once for each newer
     * heartbeat accepted.
     */
    private void onTimeSync(long usersCount) {
        if (usersCount >= 0) {
            FantasyStateManager.getInstance().setFantasyTime(usersCount);
            for (FantasyListener listener : listeners) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        }
    }

    /**
     * Tears the session down. It clears all handlers, quits both worker threads, reports the
     * timing events and flushes the logs, then resets the per-live fields and drops every
     * listener. pollInterval, the retry and timeout settings and lastActivityId are kept, and a
     * new session needs startLive to build fresh threads.
     */
    public void onDestroy() {
        LiveLogManager.logInfo("onDestroy");
        mainHandler.removeCallbacksAndMessages(null);
        if (commentHandler != null) {
            commentHandler.removeCallbacksAndMessages(null);
        }
        if (commentThread != null) {
            // quit discards pending messages, and a quit thread cannot be started again, which is
            // why startLive creates new ones.
            commentThread.quit();
        }
        if (submitHandler != null) {
            submitHandler.removeCallbacksAndMessages(null);
        }
        if (submitThread != null) {
            submitThread.quit();
        }
        CoreEventManager.getInstance().report();

        LiveLogManager.flushLogs();
        lastHeartBeat = null;
        roomHeartBeat = null;
        isLiveInfoRequested = false;
        commentStarted = false;
        activityId = -1;
        hasEnterLive = false;
        listeners.clear();
    }

    /**
     * Main heartbeat handler, run on the main thread. It decides whether to accept the heartbeat,
     * keeps the poll loop scheduled and drops stale data. It then maps the change from the last
     * status to the new one onto an event handler.
     */
    private void onReceiveHeartBeatEvent(HeartBeat heartBeat) {
        // Heartbeats for the current activity go through the ordering checks. A pulled heartbeat
        // that does not match only reschedules the poll; a pushed one that does not match is
        // dropped.
        if (heartBeat != null && activityId >= 0 && activityId == heartBeat.activityId) {
            // Pulled heartbeats always pass. Pushed ones must be newer than lastHeartBeat or, when
            // none exists yet, newer than roomHeartBeat if that is set. Example: with a room
            // baseline at 1000 and no last heartbeat, a pushed heartbeat at 900 is dropped without
            // touching the poll schedule.
            if (heartBeat == null || !heartBeat.isLocked || ((lastHeartBeat == null || lastHeartBeat.timestampMs < heartBeat.timestampMs) && (lastHeartBeat != null || roomHeartBeat == null || roomHeartBeat.timestampMs < heartBeat.timestampMs))) {

                // Debug-only toast for pulled heartbeats, shown when the settings flag is on.
                if (Logger.debug() && FantasySettings.getInstance().toastWhenHeartBeatFromPull.isEnabled() && !heartBeat.isLocked) {
                    Toast.makeText(FantasySdk.getApplication(), "短链", Toast.LENGTH_SHORT).show();
                }

                LiveLogManager.logCounted("onReceiveHeartBeat isFromWs: " + heartBeat.isLocked + "; time: " + System.currentTimeMillis() + "; status: " + heartBeat.currentActivityStatus + "; lastStatus: " + ((lastHeartBeat == null) ? "null" : (lastHeartBeat.currentActivityStatus + "; " + lastHeartBeat.activityId)) +
                        "heartbeat: " + heartBeat.toString());

            } else {
                return;
            }
        } else if (heartBeat == null || heartBeat.isLocked) {
            return;
        } else {
            mainHandler.removeCallbacks(heartBeatTask);
            mainHandler.postDelayed(heartBeatTask, pollInterval);
            return;
        }
        // Every accepted heartbeat cancels the pending poll before rescheduling it, so pushed and
        // pulled heartbeats together never leave two polls queued.
        mainHandler.removeCallbacks(heartBeatTask);
        // A disabled heartbeat, such as the failure one from fetchHeartBeat, only keeps polling
        // alive at the current interval.
        if (!heartBeat.isEnabled) {
            mainHandler.postDelayed(heartBeatTask, pollInterval);
            return;
        }

        // The server can change the poll rate on every enabled heartbeat that carries general
        // control, and the new value applies to the very next poll.
        if (heartBeat.generalControl != null) {
            pollInterval = heartBeat.generalControl.heartbeatIntervalMs;
        }
        mainHandler.postDelayed(heartBeatTask, pollInterval);


        // Ordering applies to pulled heartbeats too. A response as old as or older than the last
        // accepted one is dropped after the poll is rescheduled, so a late response cannot roll
        // the state back; only strictly older ones are logged.
        if (lastHeartBeat != null && lastHeartBeat.timestampMs >= heartBeat.timestampMs) {
            //逻辑要考虑网络响应的乱序
            if (lastHeartBeat.timestampMs > heartBeat.timestampMs) {
                LiveLogManager.logCounted("onReceiveHeartBeat time late currentHT: " + heartBeat.timestampMs + "; lastHT: " + lastHeartBeat.timestampMs);
            }
            return;
        }
        // Every newer heartbeat refreshes the user count and the live state, even when its status
        // and question are unchanged.
        onTimeSync(heartBeat.currentUsers);

        FantasyStateManager.getInstance().setLiveState(heartBeat);
        if (lastHeartBeat != null) {
            // No transition when both the status and the question id match; the heartbeat simply
            // becomes the new baseline.
            if (lastHeartBeat.currentActivityStatus == heartBeat.currentActivityStatus && lastHeartBeat.currentQuestionId == heartBeat.currentQuestionId) {
                lastHeartBeat = heartBeat;
                return;
            }
            // Transitions by last status: from 0, any of 2 to 7 fires; from 2, any of 3 to 7; from
            // 3, any of 4 to 7; from 4, only 3, 5, 6 or 7; from 5, only 7; from 6, only 5; from 7,
            // only 0, which calls onLiveOver. Any other pair fires nothing but still updates
            // lastHeartBeat. Example: 3 to 3 with a new question id fires nothing, while 4 to 3
            // fires onQuestionStart.
            switch (lastHeartBeat.currentActivityStatus) {
                case 0 :
                    switch (heartBeat.currentActivityStatus) {
                        case 2 :
                            onHeartBeatEvent("onWarmUp", heartBeat);
                            onWarmUp();
                            break;
                        case 3 :
                            onHeartBeatEvent("onQuestionStart", heartBeat);
                            onQuestionStart(heartBeat.question);
                            break;
                        case 4 :
                            onHeartBeatEvent("onPublishAnswer", heartBeat);
                            onPublishAnswer(heartBeat.question, heartBeat.answer);
                            break;
                        case 5 :
                            onHeartBeatEvent("onLiveOver", heartBeat);
                            onLiveOver();
                            break;
                        case 6 :
                            onHeartBeatEvent("onCeremony", heartBeat);
                            onCeremony(heartBeat.ceremony);
                            break;
                        case 7 :
                            onHeartBeatEvent("onTechnicalDifficulty", heartBeat);
                            onTechnicalDifficulty();
                            break;
                    }
                    break;
                case 2 :
                    switch (heartBeat.currentActivityStatus) {
                        case 3 :
                            onHeartBeatEvent("onQuestionStart", heartBeat);
                            onQuestionStart(heartBeat.question);
                            break;
                        case 4 :
                            onHeartBeatEvent("onPublishAnswer", heartBeat);
                            onPublishAnswer(heartBeat.question, heartBeat.answer);
                            break;
                        case 5 :
                            onHeartBeatEvent("onLiveOver", heartBeat);
                            onLiveOver();
                            break;
                        case 6 :
                            onHeartBeatEvent("onCeremony", heartBeat);
                            onCeremony(heartBeat.ceremony);
                            break;
                        case 7 :
                            onHeartBeatEvent("onTechnicalDifficulty", heartBeat);
                            onTechnicalDifficulty();
                            break;
                    }
                    break;
                case 3 :
                    switch (heartBeat.currentActivityStatus) {
                        case 4 :
                            onHeartBeatEvent("onPublishAnswer", heartBeat);
                            onPublishAnswer(heartBeat.question, heartBeat.answer);
                            break;
                        case 5 :
                            onHeartBeatEvent("onLiveOver", heartBeat);
                            onLiveOver();
                            break;
                        case 6 :
                            onHeartBeatEvent("onCeremony", heartBeat);
                            onCeremony(heartBeat.ceremony);
                            break;
                        case 7 :
                            onHeartBeatEvent("onTechnicalDifficulty", heartBeat);
                            onTechnicalDifficulty();
                            break;
                    }
                    break;
                case 4 :
                    switch (heartBeat.currentActivityStatus) {
                        case 3 :
                            onHeartBeatEvent("onQuestionStart", heartBeat);
                            onQuestionStart(heartBeat.question);
                            break;
                        case 5 :
                            onHeartBeatEvent("onLiveOver", heartBeat);
                            onLiveOver();
                            break;
                        case 6 :
                            onHeartBeatEvent("onCeremony", heartBeat);
                            onCeremony(heartBeat.ceremony);
                            break;
                        case 7 :
                            onHeartBeatEvent("onTechnicalDifficulty", heartBeat);
                            onTechnicalDifficulty();
                            break;
                    }
                    break;
                case 5 :
                    switch (heartBeat.currentActivityStatus) {
                        // After status 5, only a change to 7 fires a handler. Any other new status
                        // is stored without callbacks, and later transitions are judged from it.
                        case 7 :
                            onHeartBeatEvent("onTechnicalDifficulty", heartBeat);
                            onTechnicalDifficulty();
                            break;
                    }
                    break;
                // After status 6, only 5 calls a handler; a later 3 or 4 is recorded without
                // callbacks.
                case 6 :
                    switch (heartBeat.currentActivityStatus) {
                        case 5 :
                            onHeartBeatEvent("onLiveOver", heartBeat);
                            onLiveOver();
                            break;
                    }
                    break;
                case 7 :
                    switch (heartBeat.currentActivityStatus) {
                        // Status 0 after 7 goes to onLiveOver, not to a new start.
                        case 0 :
                            onHeartBeatEvent("onLiveOver", heartBeat);
                            onLiveOver();
                            break;
                    }
                    break;
            }
        } else {
            // First accepted heartbeat of the session: any status from 2 to 7 fires its handler
            // directly, so a session joined mid-live gets the handler for the current phase once.
            // Status 0, or any other value, fires nothing.
            switch (heartBeat.currentActivityStatus) {
                case 2 :
                    onHeartBeatEvent("onWarmUp", heartBeat);
                    onWarmUp();
                    break;
                case 3 :
                    onHeartBeatEvent("onQuestionStart", heartBeat);
                    onQuestionStart(heartBeat.question);
                    break;
                case 4 :
                    onHeartBeatEvent("onPublishAnswer", heartBeat);
                    onPublishAnswer(heartBeat.question, heartBeat.answer);
                    break;
                case 5 :
                    onHeartBeatEvent("onLiveOver", heartBeat);
                    onLiveOver();
                    break;
                case 6 :
                    onHeartBeatEvent("onCeremony", heartBeat);
                    onCeremony(heartBeat.ceremony);
                    break;
                case 7 :
                    onHeartBeatEvent("onTechnicalDifficulty", heartBeat);
                    onTechnicalDifficulty();
                    break;
            }
        }
        // Stored only after the handlers have run, so they still see the previous heartbeat in
        // lastHeartBeat, as the log line in onHeartBeatEvent does.
        lastHeartBeat = heartBeat;
    }

    /**
     * Writes the receive time, heartbeat timestamp, source flag and activity id into the timing
     * event for the action. The question and answer events are reset first, so each question's
     * times start fresh. An onTechnicalDifficulty action records nothing beyond the log line.
     */
    private void onHeartBeatEvent(String action, HeartBeat heartBeat) {
        if (!TextUtils.isEmpty(action) && heartBeat != null) {
            if ("onWarmUp".equals(action)) {
                CoreEventManager.getInstance().getWarmupEvent().rt = System.currentTimeMillis();
                CoreEventManager.getInstance().getWarmupEvent().ht = heartBeat.timestampMs;
                CoreEventManager.getInstance().getWarmupEvent().wsHt = heartBeat.isLocked;
                CoreEventManager.getInstance().getWarmupEvent().aid = activityId;
            } else if ("onQuestionStart".equals(action)) {
                CoreEventManager.getInstance().resetQuestion();
                CoreEventManager.getInstance().getQuestionEvent().rt = System.currentTimeMillis();
                CoreEventManager.getInstance().getQuestionEvent().ht = heartBeat.timestampMs;
                CoreEventManager.getInstance().getQuestionEvent().wsHt = heartBeat.isLocked;
                CoreEventManager.getInstance().getQuestionEvent().aid = activityId;
                if (heartBeat.question != null) {
                    CoreEventManager.getInstance().getQuestionEvent().qid = heartBeat.question.questionId;
                    CoreEventManager.getInstance().getQuestionEvent().startT = heartBeat.question.questionStartTimeMs;
                }
            } else if ("onPublishAnswer".equals(action)) {
                CoreEventManager.getInstance().resetAnswer();
                CoreEventManager.getInstance().getAnswerEvent().rt = System.currentTimeMillis();
                CoreEventManager.getInstance().getAnswerEvent().ht = heartBeat.timestampMs;
                CoreEventManager.getInstance().getAnswerEvent().wsHt = heartBeat.isLocked;
                CoreEventManager.getInstance().getAnswerEvent().aid = activityId;

                if (heartBeat.answer != null) {
                    CoreEventManager.getInstance().getAnswerEvent().qid = heartBeat.answer.questionId;
                    CoreEventManager.getInstance().getAnswerEvent().startT = heartBeat.answer.answerStartTsMs;
                    // The option id is copied only when getCorrectOption finds one.
                    if (heartBeat.answer.getCorrectOption() != null) {
                        CoreEventManager.getInstance().getAnswerEvent().optionId = heartBeat.answer.getCorrectOption().optionId;
                    }
                }
            } else if ("onCeremony".equals(action)) {
                CoreEventManager.getInstance().getCeremonyEvent().rt = System.currentTimeMillis();
                CoreEventManager.getInstance().getCeremonyEvent().ht = heartBeat.timestampMs;
                CoreEventManager.getInstance().getCeremonyEvent().wsHt = heartBeat.isLocked;
                CoreEventManager.getInstance().getCeremonyEvent().aid = activityId;
            } else if ("onLiveOver".equals(action)) {
                CoreEventManager.getInstance().getLiveEndEvent().rt = System.currentTimeMillis();
                CoreEventManager.getInstance().getLiveEndEvent().ht = heartBeat.timestampMs;
                CoreEventManager.getInstance().getLiveEndEvent().wsHt = heartBeat.isLocked;
                CoreEventManager.getInstance().getLiveEndEvent().aid = activityId;
            }

            if (lastHeartBeat != null) {
                LiveLogManager.logInfo("onReceiveHeartBeat " + action + "; isFromWs: " + heartBeat.isLocked + "; localTime: " + System.currentTimeMillis() + "; htTime: " + heartBeat.timestampMs + " status: " + heartBeat.currentActivityStatus + "; lastStatus: " + lastHeartBeat.currentActivityStatus);
            } else {
                LiveLogManager.logInfo("onReceiveHeartBeat " + action + "; isFromWs: " + heartBeat.isLocked + "; localTime: " + System.currentTimeMillis() + "; htTime: " + heartBeat.timestampMs + " status: " + heartBeat.currentActivityStatus + "; lastStatus: null");
            }
        }
    }

    /**
     * Forwards the submit result to each listener through onQuestion; handleMsg has already
     * cancelled the timeout.
     */
    private void onSubmitAnswerResult(AnswerResult answerResult) {
        if (answerResult != null) {
            LiveLogManager.logInfo("onSubmitAnswerResult: " + answerResult);

            for (FantasyListener listener : listeners) {
                if (listener != null) {
                    listener.onQuestion(answerResult);
                }
            }
        }
    }

    /**
     * Forwards the comment post result to each listener through onTimer.
     */
    private void onPostCommentResult(AnswerResult2 commentPostResult) {
        if (commentPostResult != null) {
            LiveLogManager.logInfo("onPostCommentResult: " + commentPostResult);

            for (FantasyListener listener : listeners) {
                if (listener != null) {
                    listener.onTimer(commentPostResult);
                }
            }
        }
    }

    /**
     * Hands comments to listeners through onResult and schedules the next poll after
     * commentIntervalMs from the stored room's general control, or after 3000 ms without it.
     * Without a stored room, the result is dropped and no next poll is scheduled, which stops the
     * loop for the rest of the session.
     */
    private void onCommentReceived(CommentBrowResult commentBrowResult) {
        AnswerRoom room = FantasyStateManager.getInstance().getData();
        if (commentBrowResult != null && room != null) {
            LiveLogManager.logSingle("onCommentReceived: " + commentBrowResult.toString());

            for (FantasyListener listener : listeners) {
                if (listener != null) {
                    listener.onResult(commentBrowResult);
                }
            }
            if (commentHandler != null) {
                long commentPollInterval = 3000L;
                if (room.heartBeat != null && room.heartBeat.generalControl != null) {
                    commentPollInterval = room.heartBeat.generalControl.commentIntervalMs;
                }
                // Clearing first keeps a single pending poll, even if two results arrive close
                // together.
                commentHandler.removeCallbacksAndMessages(null);
                commentHandler.postDelayed(commentPollTask, commentPollInterval);
            }
        }
    }

    /**
     * Records the error code, default resolution and target URL in the live info timing event,
     * stores the info, then calls onReset on the listeners. Failure results with errorCode -1 take
     * the same path.
     */
    private void onLiveInfoReceived(LiveStreamInfo liveStreamInfo) {
        if (liveStreamInfo != null) {
            CoreEventManager.getInstance().getLiveInfoEvent().reserved = liveStreamInfo.errorCode;
            CoreEventManager.getInstance().getLiveInfoEvent().defRes = liveStreamInfo.defaultRes;
            CoreEventManager.getInstance().getLiveInfoEvent().url = liveStreamInfo.targetUrl;

            FantasyStateManager.getInstance().setGuide(liveStreamInfo);
            LiveLogManager.logInfo("onLiveInfoReceived time: " + System.currentTimeMillis() + "; live: " + liveStreamInfo.toString());

            for (FantasyListener listener : listeners) {
                if (listener != null) {
                    listener.onReset();
                }
            }
        }
    }

    /**
     * Tells listeners through onShow that the stored room's auth was refreshed.
     */
    private void onUpdateUserAuth() {
        LiveLogManager.logInfo("onUpdateUserAuth " + System.currentTimeMillis());
        for (FantasyListener listener : listeners) {
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    /**
     * Passes the pre-live info, including failure results with flag -1, to listeners through
     * onStatus.
     */
    private void onPreLiveActivityInfo(ClientIndexInfo clientIndexInfo) {
        LiveLogManager.logInfo("onGetPreLiveActivityInfo " + System.currentTimeMillis());
        for (FantasyListener listener : listeners) {
            if (listener != null) {
                listener.onStatus(clientIndexInfo);
            }
        }
    }

    /**
     * Passes the success flag to listeners through onToggle.
     */
    private void onUpdateLiveCardStatus(boolean s) {
        LiveLogManager.logInfo("onUpdateLiveCardStatus" + System.currentTimeMillis());
        for (FantasyListener listener : listeners) {
            if (listener != null) {
                listener.onToggle(s);
            }
        }
    }

    /**
     * Handles mainHandler messages on the main thread. Each case checks the payload type with
     * instanceof, which is also false for null, so a null payload such as a failed init is
     * ignored. Codes: 209 starts init, 201 index, 204 init, 203 submit, 202 heartbeat, 207 stream
     * info, 205 comments, 206 comment post, 208 auth refresh, 210 pre-live info and 211 share
     * result.
     */
    @Override
    public void handleMsg(Message msg) {
        AnswerRoom room;
        switch (msg.what) {
            case 209 :
                enterLiveWithDelay();
                break;
            case 201 :
                if (msg.obj instanceof AnswerV1Index.answer_v1_index_response) {
                    int requestId = msg.arg1;
                    // Stale check: an id below the latest issued means another index request
                    // started after this one, so this result is skipped. Example: attempts take
                    // 101 then 102; if 102 succeeds, its id equals the counter and the result is
                    // applied.
                    if (requestId < indexRequestId.get()) {
                        LiveLogManager.logInfo("updateAuthWhenLogin: requestId " + requestId + "is smaller than currentIndexRequestId(" + indexRequestId + "), ignore" + System.currentTimeMillis());
                        return;
                    }
                    room = new AnswerRoom();
                    room.copyFrom((AnswerV1Index.answer_v1_index_response) msg.obj);
                    CoreEventManager.getInstance().getIndexEvent().aid = this.activityId;
                    CoreEventManager.getInstance().getIndexEvent().errNo = room.errorNo;
                    CoreEventManager.getInstance().getIndexEvent().extra = room.errorTip;
                    if (room.heartBeat != null) {
                        CoreEventManager.getInstance().getIndexEvent().ht = room.heartBeat.timestampMs;
                        CoreEventManager.getInstance().getIndexEvent().liveSt = room.heartBeat.currentActivityStatus;
                    }

                    // The activity id from the server replaces the one given to startLive. The
                    // index-requested flag is set even when the response is the errNo -1 failure.
                    activityId = room.activityId;
                    lastActivityId = activityId;
                    onRoomIndexInfoReceive(room);
                    FantasySettings.getInstance().hasRequestedIndex.setFlag(true);
                }
                break;
            case 204 :
                if (msg.obj instanceof AnswerV1Init.answer_v1_init_response) {
                    onInitReceived((AnswerV1Init.answer_v1_init_response) msg.obj);
                }
                break;
            case 203 :
                if (msg.obj instanceof AnswerResult) {
                    // Cancels the timeout armed in postAnswer; every submit result, success or
                    // failure, does this.
                    mainHandler.removeCallbacks(answerTimeoutTask);
                    onSubmitAnswerResult((AnswerResult) msg.obj);
                }
                break;
            case 202 :
                if (msg.obj instanceof HeartBeat) {
                    onReceiveHeartBeatEvent((HeartBeat) msg.obj);
                }
                break;
            case 207 :
                if (msg.obj instanceof LiveStreamInfo) {
                    onLiveInfoReceived((LiveStreamInfo) msg.obj);
                }

                break;
            case 205 :
                if (msg.obj instanceof CommentBrowResult) {
                    onCommentReceived((CommentBrowResult) msg.obj);
                }

                break;
            case 206 :
                if (msg.obj instanceof AnswerResult2) {
                    onPostCommentResult((AnswerResult2) msg.obj);
                }

                break;
            case 208 :
                if (msg.obj instanceof AnswerV1Index.answer_v1_index_response) {
                    int requestId = msg.arg1;
                    if (requestId < indexRequestId.get()) {
                        LiveLogManager.logInfo("updateAuthWhenLogin: requestId " + requestId + "is smaller than currentIndexRequestId(" + indexRequestId + "), ignore" + System.currentTimeMillis());
                        return;
                    }
                    // Auth is refreshed only when errNo is 0 and a room is stored; otherwise the
                    // message changes nothing.
                    if (((AnswerV1Index.answer_v1_index_response) msg.obj).errNo == 0 && FantasyStateManager.getInstance().getData() != null) {
                        FantasyStateManager.getInstance().getData().updateAuth((AnswerV1Index.answer_v1_index_response) msg.obj);
                        onUpdateUserAuth();
                    }
                }
                break;
            case 210 :
                if (msg.obj instanceof ClientIndexInfo) {
                    onPreLiveActivityInfo((ClientIndexInfo) msg.obj);
                }
                break;
            case 211 :
                if (msg.obj instanceof ClientV1ShareAddLife.client_v1_share_add_life_response) {
                    // Turns errNo into a success flag, which is true only for 0.
                    onUpdateLiveCardStatus(((ClientV1ShareAddLife.client_v1_share_add_life_response) msg.obj).errNo == 0);
                }
                break;
        }
    }
}
