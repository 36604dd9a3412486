// Part of the local server that stands in for the app's servers: the live quiz's game server, a plain stand-in
// (a game's server is not rebuilt). Games, their questions, the players and the guide's video come from the data
// file (quiz_games, quiz_players, quiz_guide's video_file); a game runs on the clock from its planned time: warm-up,
// then each question (answering, then its answer shown), then the winners, then over. What the app posts (joins, answers, lives
// used, comments, invite codes filled, leaves) goes into quiz_* tables and shows in later answers. The app speaks
// protocol buffers here: requests and answers are its own message classes.
package localserver;

import com.alvabex.feature.fantasy.pb.AnswerV1Index;
import com.alvabex.feature.fantasy.pb.AnswerV1Init;
import com.alvabex.feature.fantasy.pb.AnswerV1Leave;
import com.alvabex.feature.fantasy.pb.AnswerV1Recover;
import com.alvabex.feature.fantasy.pb.AnswerV1Submit;
import com.alvabex.feature.fantasy.pb.AnswerV1Win;
import com.alvabex.feature.fantasy.pb.ClientV1CheckInvite;
import com.alvabex.feature.fantasy.pb.ClientV1Comment;
import com.alvabex.feature.fantasy.pb.ClientV1IndexInfo;
import com.alvabex.feature.fantasy.pb.ClientV1Invite;
import com.alvabex.feature.fantasy.pb.ClientV1ShareAddLife;
import com.alvabex.feature.fantasy.pb.CommentV1Brow;
import com.alvabex.feature.fantasy.pb.Common;
import com.alvabex.feature.fantasy.pb.RankData;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToLongFunction;

import org.json.JSONArray;
import org.json.JSONObject;

final class QuizArea {
    /** Seconds of each stage: warm-up before the first question, answering, the answer shown, the winners. */
    static final int WARM_UP = 5, ANSWERING = 10, ANSWER_SHOWN = 5, WINNERS = 10;
    /** The tip of an answer that went well: a reply of defaults alone would be empty, which the app takes for a failure. */
    static final String OK = "success";

    private QuizArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        // a game given as starting some seconds after the server starts gets its planned time now
        for (JSONObject game : store.rows("quiz_games")) {
            if (!game.has("planned_time")) {
                Store.put(game, "planned_time", System.currentTimeMillis() / 1000 + game.optLong("starts_in"));
            }
        }
        server.onPrefix("/cdn/h/1/cli/index_info/", r -> indexInfo(store));
        server.on("/h/1/ans/index/", r -> index(store, r, parse(r, new AnswerV1Index.answer_v1_index_request())));
        server.onPrefix("/cdn/h/1/heartbeat/", r -> bytes(heartBeat(store, game(store, lastNumber(r.path)), now())));
        server.on("/h/1/ans/init/", r -> init(store, r, parse(r, new AnswerV1Init.answer_v1_init_request())));
        server.on("/h/1/ans/submit/", r -> submit(store, r, parse(r, new AnswerV1Submit.answer_v1_submit_request())));
        server.on("/h/1/ans/recover/", r -> recover(store, r, parse(r, new AnswerV1Recover.answer_v1_recover_request())));
        server.on("/h/1/ans/win/", r -> win(store, r, parse(r, new AnswerV1Win.answer_v1_win_request())));
        server.on("/h/1/ans/leave/", r -> leave(store, r, parse(r, new AnswerV1Leave.answer_v1_leave_request())));
        server.on("/h/1/comment/post/",
                r -> postComment(store, r, parse(r, new ClientV1Comment.client_v1_comment_request())));
        server.onPrefix("/cdn/h/1/comment/brow/", r -> comments(store, lastNumber(r.path)));
        server.on("/h/1/cli/rank/", r -> rank(store, r));
        server.on("/h/1/cli/invite/", r -> invite(store, r));
        server.on("/h/1/cli/check_invite/",
                r -> checkInvite(store, r, parse(r, new ClientV1CheckInvite.client_v1_check_invite_request())));
        server.on("/h/1/cli/share/addlife/", r -> addLife(store, r));
        server.onPrefix("/cdn/hproject/live/v1/play_url/flv/live/", r -> liveStream(store, lastNumber(r.path)));
        server.on("/ws/v2", r -> channelFrames(store));
        // the guide's video (FantasySettings.guideVideoUrl), the file that the quiz_guide row names
        server.on("/guide.mp4", r -> {
            java.io.File file = new java.io.File(store.rows("quiz_guide").isEmpty() ? ""
                    : store.rows("quiz_guide").get(0).optString("video_file"));
            return file.isFile() ? new LocalServer.Reply(200, "video/mp4", java.nio.file.Files.readAllBytes(file.toPath()))
                    : new LocalServer.Reply(404, "text/plain", new byte[0]);
        });
    }

    /** A row of the given keys and values. */
    static JSONObject row(Object... keysAndValues) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Store.put(row, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    private static <T extends MessageNano> T parse(Request request, T message) throws IOException {
        return MessageNano.mergeFrom(message, request.body);
    }

    private static byte[] bytes(MessageNano message) {
        return MessageNano.toByteArray(message);
    }

    private static long lastNumber(String path) {
        String[] parts = path.split("/");
        try {
            return Long.parseLong(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- games and their clock ----

    static JSONObject game(Store store, long activityId) {
        return store.find("quiz_games", "activity_id", activityId);
    }

    /** The game asked for, else the next one not over yet (by planned time). */
    static JSONObject nextGame(Store store, long activityId, long now) {
        JSONObject asked = activityId > 0 ? game(store, activityId) : null;
        if (asked != null) {
            return asked;
        }
        List<JSONObject> open = openGames(store, now);
        return open.isEmpty() ? null : open.get(0);
    }

    static List<JSONObject> openGames(Store store, long now) {
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject game : store.rows("quiz_games")) {
            if (now < endOf(game)) {
                open.add(game);
            }
        }
        open.sort(Comparator.comparingLong(g -> g.optLong("planned_time")));
        return open;
    }

    static JSONArray questions(JSONObject game) {
        JSONArray questions = game.optJSONArray("questions");
        return questions != null ? questions : new JSONArray();
    }

    static long startOf(JSONObject game) {
        return game.optLong("planned_time") * 1000;
    }

    /** When question i (from 0) is put. */
    static long questionStart(JSONObject game, int i) {
        return startOf(game) + (WARM_UP + (long) i * (ANSWERING + ANSWER_SHOWN)) * 1000;
    }

    static long winnersStart(JSONObject game) {
        return questionStart(game, questions(game).length());
    }

    static long endOf(JSONObject game) {
        return winnersStart(game) + WINNERS * 1000;
    }

    /** The status at the time: 0 not started, 2 warm-up, 3 answering, 4 answer shown, 6 winners, 5 over. */
    static int status(JSONObject game, long now) {
        if (now < startOf(game)) {
            return 0;
        }
        if (now < questionStart(game, 0) && questions(game).length() > 0) {
            return 2;
        }
        if (now < winnersStart(game)) {
            return now < questionStart(game, current(game, now)) + ANSWERING * 1000 ? 3 : 4;
        }
        return now < endOf(game) ? 6 : 5;
    }

    /** The question (from 0) being answered or shown at the time. */
    static int current(JSONObject game, long now) {
        int i = (int) ((now - questionStart(game, 0)) / ((ANSWERING + ANSWER_SHOWN) * 1000L));
        return Math.max(0, Math.min(i, questions(game).length() - 1));
    }

    static long questionId(JSONObject game, int i) {
        return questions(game).optJSONObject(i).optLong("question_id");
    }

    static int indexOf(JSONObject game, long questionId) {
        for (int i = 0; i < questions(game).length(); i++) {
            if (questionId(game, i) == questionId) {
                return i;
            }
        }
        return -1;
    }

    static long rightOption(JSONObject question) {
        JSONArray options = question.optJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            if (options.optJSONObject(i).optBoolean("right")) {
                return options.optJSONObject(i).optLong("option_id");
            }
        }
        return -1;
    }

    static Common.HeartBeatStruct heartBeat(Store store, JSONObject game, long now) {
        Common.HeartBeatStruct beat = new Common.HeartBeatStruct();
        beat.timestampMs = now;
        beat.generalControl = new Common.GeneralControlStruct();
        beat.generalControl.hearbeatIntervalMs = 1000;
        beat.generalControl.commentIntervalMs = 3000;
        beat.generalControl.answerSubmitTimeOutMs = 10000;
        if (game == null) {
            return beat;
        }
        long activityId = game.optLong("activity_id");
        beat.activityId = activityId;
        beat.currentActivityStatus = status(game, now);
        beat.currentUsers = store.findAll("quiz_joins", "activity_id", activityId).size();
        if (beat.currentActivityStatus == 3 || beat.currentActivityStatus == 4) {
            int i = current(game, now);
            JSONObject question = questions(game).optJSONObject(i);
            beat.currentQuestionId = question.optLong("question_id");
            beat.question = question(game, i, false, store);
            if (beat.currentActivityStatus == 4) {
                beat.answer = new Common.AnswerStruct();
                beat.answer.activityId = activityId;
                beat.answer.questionId = beat.currentQuestionId;
                beat.answer.answerStartTsMs = questionStart(game, i) + ANSWERING * 1000;
                beat.answer.options = question(game, i, true, store).options;
                beat.answer.useLifeUsers = where(store.findAll("quiz_lives_used", "activity_id", activityId),
                        "question_id", beat.currentQuestionId).size();
            }
        }
        if (beat.currentActivityStatus == 6 || beat.currentActivityStatus == 5) {
            List<JSONObject> winners = winners(store, game);
            beat.ceremonyContent = new Common.CeremonyStruct();
            beat.ceremonyContent.winnerNumber = winners.size();
            beat.ceremonyContent.prizeInCents = share(game, winners.size());
            beat.ceremonyContent.winners = new Common.UserStruct[winners.size()];
            for (int w = 0; w < winners.size(); w++) {
                beat.ceremonyContent.winners[w] = user(store, winners.get(w), game);
            }
        }
        return beat;
    }

    /** Question i as put (no right mark) or as shown with its answer (right marks and how many chose each). */
    static Common.QuestionStruct question(JSONObject game, int i, boolean judged, Store store) {
        JSONObject row = questions(game).optJSONObject(i);
        Common.QuestionStruct question = new Common.QuestionStruct();
        question.activityId = game.optLong("activity_id");
        question.questionId = row.optLong("question_id");
        question.questionStartTsMs = questionStart(game, i);
        question.timeLimit = ANSWERING * 1000;
        question.text = row.optString("text");
        JSONArray options = row.optJSONArray("options");
        List<JSONObject> answers = store.findAll("quiz_answers", "activity_id", question.activityId);
        question.options = new Common.OptionStruct[options.length()];
        for (int o = 0; o < options.length(); o++) {
            Common.OptionStruct option = new Common.OptionStruct();
            option.optionId = options.optJSONObject(o).optLong("option_id");
            option.text = options.optJSONObject(o).optString("text");
            if (judged) {
                option.right = options.optJSONObject(o).optBoolean("right");
                option.choosenUsers = where(where(answers, "question_id", question.questionId), "option_id",
                        option.optionId).size();
            }
            question.options[o] = option;
        }
        return question;
    }

    private static List<JSONObject> where(List<JSONObject> rows, String field, long value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            if (row.optLong(field) == value) {
                out.add(row);
            }
        }
        return out;
    }

    // ---- players ----

    /**
     * The player asking: the signed-in user's row in quiz_players (by user id, with the user's name and avatar), else
     * the device's (by device id, else openudid), made on its first request.
     */
    static JSONObject player(Store store, Request request, String deviceId) {
        JSONObject user = AccountArea.signedIn(store, request);
        String device = deviceId != null && !deviceId.isEmpty() && !"0".equals(deviceId) ? deviceId
                : request.param("device_id", request.param("openudid", ""));
        JSONObject player = user != null ? store.find("quiz_players", "user_id", user.opt("user_id"))
                : store.find("quiz_players", "device_id", device);
        if (player == null) {
            player = new JSONObject();
            Store.put(player, "user_id", user != null ? user.optLong("user_id") : store.newId());
            Store.put(player, "device_id", device);
            Store.put(player, "name", "");
            Store.put(player, "lives", 0);
            Store.put(player, "prize", 0);
            Store.put(player, "invite_code", Long.toString(store.newId() % 1679616, 36).toUpperCase());
            store.add("quiz_players", player);
            System.out.println("[server] quiz: new player for device " + device + ", invite code "
                    + player.optString("invite_code"));
        }
        if (user != null) {
            Store.put(player, "name", user.optString("name"));
            Store.put(player, "avatar_url", user.optString("avatar_url"));
        }
        return player;
    }

    static Common.UserStruct user(Store store, JSONObject player, JSONObject game) {
        Common.UserStruct user = new Common.UserStruct();
        user.userId = player.optLong("user_id");
        user.userName = player.optString("name");
        user.avatarUrl = player.optString("avatar_url");
        user.lifes = player.optInt("lives");
        user.prize = totalPrize(store, player);
        user.inviteCode = player.optString("invite_code");
        user.lifesCanUse = canUseLife(store, player, game) ? 1 : 0;
        return user;
    }

    /** One life a game, and only while the player is still in it. */
    static boolean canUseLife(Store store, JSONObject player, JSONObject game) {
        return player.optInt("lives") > 0 && (game == null || store.findAll("quiz_lives_used", "user_id",
                player.optLong("user_id")).stream().noneMatch(r -> r.optLong("activity_id") == game.optLong("activity_id")));
    }

    /**
     * Whether the player got every question of the game before question upTo (all closed) right, or went on with a
     * life: the first one missed takes the player's life of this game while one is left.
     */
    static boolean stillIn(Store store, JSONObject player, JSONObject game, int upTo) {
        long activityId = game.optLong("activity_id");
        for (int i = 0; i < upTo; i++) {
            long qid = questionId(game, i);
            boolean right = false;
            for (JSONObject answer : store.findAll("quiz_answers", "user_id", player.optLong("user_id"))) {
                right |= answer.optLong("activity_id") == activityId && answer.optLong("question_id") == qid
                        && answer.optBoolean("right");
            }
            if (!right && !lifeUsed(store, player, activityId, qid) && !useLife(store, player, game, qid)) {
                return false;
            }
        }
        return true;
    }

    static boolean lifeUsed(Store store, JSONObject player, long activityId, long questionId) {
        for (JSONObject used : store.findAll("quiz_lives_used", "user_id", player.optLong("user_id"))) {
            if (used.optLong("activity_id") == activityId && used.optLong("question_id") == questionId) {
                return true;
            }
        }
        return false;
    }

    /** Takes the player's life for the question, if the player has one left and none used in the game. */
    static boolean useLife(Store store, JSONObject player, JSONObject game, long questionId) {
        if (!canUseLife(store, player, game)) {
            return false;
        }
        Store.put(player, "lives", player.optInt("lives") - 1);
        store.add("quiz_lives_used", row("activity_id", game.optLong("activity_id"), "question_id", questionId,
                "user_id", player.optLong("user_id")));
        System.out.println("[server] quiz: player " + player.optLong("user_id") + " used a life on question " + questionId);
        return true;
    }

    /** The questions already closed for answering at the time. */
    static int closed(JSONObject game, long now) {
        int count = 0;
        while (count < questions(game).length() && now >= questionStart(game, count) + ANSWERING * 1000) {
            count++;
        }
        return count;
    }

    static List<JSONObject> winners(Store store, JSONObject game) {
        List<JSONObject> winners = new ArrayList<>();
        for (JSONObject player : store.rows("quiz_players")) {
            if (store.findAll("quiz_joins", "user_id", player.optLong("user_id")).stream()
                    .anyMatch(j -> j.optLong("activity_id") == game.optLong("activity_id"))
                    && stillIn(store, player, game, questions(game).length())) {
                winners.add(player);
            }
        }
        return winners;
    }

    static long share(JSONObject game, int winners) {
        return winners == 0 ? 0 : game.optLong("prize") / winners;
    }

    /** The player's prize from the data file and from every game over that they won. */
    static long totalPrize(Store store, JSONObject player) {
        return player.optLong("prize") + lastPrize(store, player, null);
    }

    /** The player's winnings of the games over (or of the one given). */
    static long lastPrize(Store store, JSONObject player, JSONObject only) {
        long won = 0;
        for (JSONObject game : store.rows("quiz_games")) {
            if ((only == null || only == game) && now() >= winnersStart(game)) {
                List<JSONObject> winners = winners(store, game);
                if (winners.contains(player)) {
                    won += share(game, winners.size());
                }
            }
        }
        return won;
    }

    // ---- endpoints ----

    static byte[] indexInfo(Store store) {
        ClientV1IndexInfo.client_v1_index_info_response response = new ClientV1IndexInfo.client_v1_index_info_response();
        response.errTips = OK;
        List<JSONObject> open = openGames(store, now());
        response.activityList = new ClientV1IndexInfo.ActivityInfo[open.size()];
        for (int i = 0; i < open.size(); i++) {
            JSONObject game = open.get(i);
            ClientV1IndexInfo.ActivityInfo info = new ClientV1IndexInfo.ActivityInfo();
            info.activityId = game.optLong("activity_id");
            info.plannedTime = game.optLong("planned_time");
            info.prizeString = game.optString("prize_text");
            info.prizeColor = game.optString("prize_color");
            info.labelUrl = game.optString("label_url");
            response.activityList[i] = info;
        }
        return bytes(response);
    }

    static Common.ActivityConfigStruct config(JSONObject game, long now) {
        Common.ActivityConfigStruct config = new Common.ActivityConfigStruct();
        if (game != null) {
            config.activityId = game.optLong("activity_id");
            config.name = game.optString("name");
            config.plannedTime = game.optLong("planned_time");
            config.prize = game.optLong("prize");
            config.liveGroupId = (int) game.optLong("live_group_id");
            config.describe = game.optString("describe");
            config.countdown = Math.max(0, (startOf(game) - now) / 1000);
        }
        return config;
    }

    static byte[] index(Store store, Request r, AnswerV1Index.answer_v1_index_request request) {
        long now = now();
        AnswerV1Index.answer_v1_index_response response = new AnswerV1Index.answer_v1_index_response();
        response.errTips = OK;
        JSONObject game = nextGame(store, request.activityId, now);
        if (game == null) {
            response.errNo = 4;
            response.errTips = "no game";
            return bytes(response);
        }
        JSONObject player = player(store, r, request.deviceId);
        response.user = user(store, player, game);
        response.auth = new Common.AuthStruct();
        // 0 answers, 1 watches: a player who missed or failed a closed question only watches
        response.auth.answerStatus = stillIn(store, player, game, closed(game, now)) ? 0 : 1;
        response.activityConfig = config(game, now);
        List<JSONObject> open = openGames(store, now);
        int at = open.indexOf(game);
        if (at >= 0 && at + 1 < open.size()) {
            response.nextActivityConfig = config(open.get(at + 1), now);
            response.activityConfig.nextActivityId = response.nextActivityConfig.activityId;
        }
        response.heartBeat = heartBeat(store, game, now);
        response.signCounter = response.heartBeat.currentUsers;
        return bytes(response);
    }

    static byte[] init(Store store, Request r, AnswerV1Init.answer_v1_init_request request) {
        JSONObject game = game(store, request.activityId);
        AnswerV1Init.answer_v1_init_response response = new AnswerV1Init.answer_v1_init_response();
        response.errTips = OK;
        if (game == null) {
            response.errNo = 4;
            response.errTips = "no game";
            return bytes(response);
        }
        JSONObject player = player(store, r, request.deviceId);
        if (store.findAll("quiz_joins", "user_id", player.optLong("user_id")).stream()
                .noneMatch(j -> j.optLong("activity_id") == request.activityId)) {
            store.add("quiz_joins", row("activity_id", request.activityId, "user_id", player.optLong("user_id"),
                    "time", now()));
            System.out.println("[server] quiz: player " + player.optLong("user_id") + " joined game " + request.activityId);
        }
        response.user = user(store, player, game);
        return bytes(response);
    }

    static byte[] submit(Store store, Request r, AnswerV1Submit.answer_v1_submit_request request) {
        long now = now();
        AnswerV1Submit.answer_v1_submit_response response = new AnswerV1Submit.answer_v1_submit_response();
        response.errTips = OK;
        JSONObject game = game(store, request.activityId);
        int i = game == null ? -1 : indexOf(game, request.questionId);
        JSONObject player = player(store, r, request.deviceId);
        long chosen = request.answers != null && request.answers.options.length > 0
                ? request.answers.options[0].optionId : -1;
        if (i < 0 || status(game, now) != 3 || current(game, now) != i) {
            response.errNo = 2;
            response.errTips = "time is up";
        } else if (!stillIn(store, player, game, i)) {
            response.errNo = 1;
            response.errTips = "out of the game";
        } else if (store.findAll("quiz_answers", "user_id", player.optLong("user_id")).stream()
                .anyMatch(a -> a.optLong("activity_id") == request.activityId && a.optLong("question_id") == request.questionId)) {
            response.errNo = 1;
            response.errTips = "already answered";
        } else {
            boolean right = chosen == rightOption(questions(game).optJSONObject(i));
            store.add("quiz_answers", row("activity_id", request.activityId, "question_id", request.questionId,
                    "user_id", player.optLong("user_id"), "option_id", chosen, "right", right));
            System.out.println("[server] quiz: player " + player.optLong("user_id") + " answered question "
                    + request.questionId + " with option " + chosen + (right ? " (right)" : " (wrong)"));
        }
        return bytes(response);
    }

    /** Goes on from the question with a life (one used on it already counts). */
    static byte[] recover(Store store, Request r, AnswerV1Recover.answer_v1_recover_request request) {
        AnswerV1Recover.answer_v1_recover_response response = new AnswerV1Recover.answer_v1_recover_response();
        response.errTips = OK;
        JSONObject game = game(store, request.activityId);
        JSONObject player = player(store, r, null);
        long qid = request.question != null ? request.question.questionId : 0;
        int i = game == null ? -1 : indexOf(game, qid);
        if (i < 0 || !stillIn(store, player, game, i)
                || !lifeUsed(store, player, request.activityId, qid) && !useLife(store, player, game, qid)) {
            response.errNo = 1;
            response.errTips = "no life to use";
        }
        return bytes(response);
    }

    static byte[] win(Store store, Request r, AnswerV1Win.answer_v1_win_request request) {
        AnswerV1Win.answer_v1_win_response response = new AnswerV1Win.answer_v1_win_response();
        response.errTips = OK;
        JSONObject game = game(store, request.activityId);
        // 1: the player is among the winners of the game
        response.status = game != null && winners(store, game).contains(player(store, r, null)) ? 1 : 0;
        return bytes(response);
    }

    static byte[] leave(Store store, Request r, AnswerV1Leave.answer_v1_leave_request request) {
        JSONObject player = player(store, r, null);
        store.add("quiz_leaves", row("activity_id", request.activityId, "user_id", player.optLong("user_id"),
                "time", now()));
        System.out.println("[server] quiz: player " + player.optLong("user_id") + " left game " + request.activityId);
        AnswerV1Leave.answer_v1_leave_response response = new AnswerV1Leave.answer_v1_leave_response();
        response.errTips = OK;
        return bytes(response);
    }

    static Common.CommentItemStruct comment(JSONObject row) {
        Common.CommentItemStruct item = new Common.CommentItemStruct();
        item.commentId = row.optLong("comment_id");
        item.content = row.optString("content");
        item.userInfo = new Common.UserStruct();
        item.userInfo.userName = row.optString("user_name");
        item.userInfo.avatarUrl = row.optString("avatar_url");
        return item;
    }

    static byte[] postComment(Store store, Request r, ClientV1Comment.client_v1_comment_request request) {
        JSONObject row = row("comment_id", store.newId(), "activity_id", request.activityId, "content", request.content,
                "user_name", request.userName, "avatar_url", request.avatarUrl);
        store.add("quiz_comments", row);
        System.out.println("[server] quiz: comment on game " + request.activityId + ": " + request.content);
        ClientV1Comment.client_v1_comment_response response = new ClientV1Comment.client_v1_comment_response();
        response.errTips = OK;
        response.commentItem = comment(row);
        return bytes(response);
    }

    /** The game's latest comments, newest last. */
    static byte[] comments(Store store, long activityId) {
        List<JSONObject> rows = store.findAll("quiz_comments", "activity_id", activityId);
        rows = rows.subList(Math.max(0, rows.size() - 20), rows.size());
        CommentV1Brow.comment_v1_brow_response response = new CommentV1Brow.comment_v1_brow_response();
        response.errTips = OK;
        response.commentData = new Common.CommentItemStruct[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            response.commentData[i] = comment(rows.get(i));
        }
        return bytes(response);
    }

    /**
     * The players by prize: over all games, and in the last game (the last one over on this server, else the one
     * before it, whose prizes the data file gives as last_prize).
     */
    static byte[] rank(Store store, Request r) {
        RankData.client_v1_rank_response response = new RankData.client_v1_rank_response();
        response.errTips = OK;
        JSONObject last = null;
        for (JSONObject game : store.rows("quiz_games")) {
            if (now() >= winnersStart(game) && (last == null || startOf(game) > startOf(last))) {
                last = game;
            }
        }
        JSONObject lastGame = last;
        ToLongFunction<JSONObject> lastPrize = p -> lastGame != null ? lastPrize(store, p, lastGame) : p.optLong("last_prize");
        ToLongFunction<JSONObject> totalPrize = p -> totalPrize(store, p);
        List<JSONObject> players = byPrize(store, totalPrize);
        List<JSONObject> lastPlayers = byPrize(store, lastPrize);
        response.totalRank = rankItems(store, players, totalPrize);
        response.lastRank = rankItems(store, lastPlayers, lastPrize);
        response.lastWinnerNum = lastPlayers.size();
        response.lastBonus = last != null ? last.optLong("prize") : lastPlayers.stream().mapToLong(lastPrize).sum();
        JSONObject me = player(store, r, null);
        response.userTotalBonus = totalPrize.applyAsLong(me);
        response.userLastBonus = lastPrize.applyAsLong(me);
        response.totalRanking = players.indexOf(me) + 1;
        response.lastRanking = lastPlayers.indexOf(me) + 1;
        return bytes(response);
    }

    /** The players with a prize, the largest first. */
    private static List<JSONObject> byPrize(Store store, ToLongFunction<JSONObject> prize) {
        List<JSONObject> players = new ArrayList<>();
        for (JSONObject player : store.rows("quiz_players")) {
            if (prize.applyAsLong(player) > 0) {
                players.add(player);
            }
        }
        players.sort(Comparator.comparingLong(p -> -prize.applyAsLong(p)));
        return players;
    }

    private static RankData.RankItemStruct[] rankItems(Store store, List<JSONObject> players, ToLongFunction<JSONObject> prize) {
        RankData.RankItemStruct[] items = new RankData.RankItemStruct[players.size()];
        for (int i = 0; i < players.size(); i++) {
            items[i] = new RankData.RankItemStruct();
            items[i].user = user(store, players.get(i), null);
            items[i].user.totalRank = i + 1;
            items[i].bonus = prize.applyAsLong(players.get(i));
            items[i].duplicate = i > 0 && items[i].bonus == items[i - 1].bonus;
        }
        return items;
    }

    /** The player's own invite code and how many filled it. */
    static byte[] invite(Store store, Request r) throws IOException {
        ClientV1Invite.client_v1_invite_request request = parse(r, new ClientV1Invite.client_v1_invite_request());
        JSONObject player = player(store, r, request.deviceId == 0 ? null : String.valueOf(request.deviceId));
        ClientV1Invite.client_v1_invite_response response = new ClientV1Invite.client_v1_invite_response();
        response.errTips = OK;
        response.invitationCode = player.optString("invite_code");
        response.filledNum = store.findAll("quiz_invites", "code", response.invitationCode).size();
        return bytes(response);
    }

    /** A friend's invite code: a code that no player holds, the player's own, or a second one is refused. */
    static byte[] checkInvite(Store store, Request r, ClientV1CheckInvite.client_v1_check_invite_request request) {
        ClientV1CheckInvite.client_v1_check_invite_response response =
                new ClientV1CheckInvite.client_v1_check_invite_response();
        response.errTips = OK;
        JSONObject player = player(store, r, request.deviceId == 0 ? null : String.valueOf(request.deviceId));
        JSONObject owner = store.find("quiz_players", "invite_code", request.invitationCode.toUpperCase());
        if (owner == null || owner == player) {
            response.errNo = 1;
            response.errTips = "Invalid invite code";
        } else if (store.find("quiz_invites", "user_id", player.optLong("user_id")) != null) {
            response.errNo = 2;
            response.errTips = "An invite code was already filled";
        } else {
            store.add("quiz_invites", row("code", owner.optString("invite_code"), "user_id", player.optLong("user_id")));
            Store.put(player, "lives", player.optInt("lives") + 1);
            Store.put(owner, "lives", owner.optInt("lives") + 1);
            System.out.println("[server] quiz: player " + player.optLong("user_id") + " filled invite code "
                    + owner.optString("invite_code"));
        }
        return bytes(response);
    }

    /** A life for a share, once a day. */
    static byte[] addLife(Store store, Request r) throws IOException {
        ClientV1ShareAddLife.client_v1_share_add_life_request request =
                parse(r, new ClientV1ShareAddLife.client_v1_share_add_life_request());
        JSONObject player = player(store, r, request.deviceId == 0 ? null : String.valueOf(request.deviceId));
        ClientV1ShareAddLife.client_v1_share_add_life_response response =
                new ClientV1ShareAddLife.client_v1_share_add_life_response();
        response.errTips = OK;
        long day = now() / 86400000L;
        if (player.optLong("share_life_day", -1) == day) {
            response.errNo = 1;
            response.errTips = "Already got today's life";
        } else {
            Store.put(player, "share_life_day", day);
            Store.put(player, "lives", player.optInt("lives") + 1);
        }
        return bytes(response);
    }

    /** The play info of a game's live stream, from its stream_url. */
    static JSONObject liveStream(Store store, long groupId) {
        JSONObject game = store.find("quiz_games", "live_group_id", groupId);
        if (game == null || game.optString("stream_url").isEmpty()) {
            return row("error", 1, "msg", "no stream");
        }
        JSONObject urls = row("medium", game.optString("stream_url"));
        return row("error", 0, "data", row("play_list", row("default_res", "medium", "main_url", urls)));
    }

    /**
     * The push channel's frames (service 9, method 9: a heartbeat) of every game on now, each as its length (4 bytes)
     * and the frame; the channel stand-in on the app's side asks for them in turn.
     */
    static byte[] channelFrames(Store store) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        long now = now();
        for (JSONObject game : store.rows("quiz_games")) {
            if (now >= startOf(game) && now < endOf(game)) {
                com.alvabex.fantasy.common.wschannel.model.WsChannelProtocol.Frame frame =
                        new com.alvabex.fantasy.common.wschannel.model.WsChannelProtocol.Frame();
                frame.seqid = now;
                frame.service = 9;
                frame.method = 9;
                frame.payloadEncoding = "pb";
                frame.payloadType = "heartbeat";
                frame.payload = bytes(heartBeat(store, game, now));
                byte[] bytes = bytes(frame);
                data.writeInt(bytes.length);
                data.write(bytes);
            }
        }
        return out.toByteArray();
    }
}
