package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alvabex.feature.fantasy.FantasyActivity;
import com.alvabex.feature.fantasy.FantasyGuideActivity;
import com.alvabex.feature.fantasy.FantasyLiveActivity;
import com.alvabex.feature.fantasy.feature.rank.RankListActivity;

import java.util.List;

import localserver.LocalServer;
import localserver.Store;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The live quiz that the main page opens on top: the next game, its live questions and the rank list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class QuizJobsTest {

    @BeforeClass
    public static void host() {
        StartApp.noNativeLibraries();
    }

    private static String game(long startsAt) {
        return "{\"activity_id\":801,\"name\":\"Evening quiz\",\"planned_time\":" + startsAt
                + ",\"prize\":1000000,\"prize_text\":\"10,000 prize\",\"live_group_id\":8801,\"questions\":["
                + "{\"question_id\":1,\"text\":\"Which ocean is the largest?\",\"options\":[{\"option_id\":11,"
                + "\"text\":\"Atlantic\"},{\"option_id\":12,\"text\":\"Pacific\",\"right\":true}]}]}";
    }

    /** The quiz page that the main page starts on top, with the server on the given data. */
    private static Activity quizPage(LocalServer[] server, String json) throws Exception {
        server[0] = Server.start(json);
        return quizPage();
    }

    private static Activity quizPage() throws Exception {
        Activity main = StartApp.launch(null, "quick_launch=true");
        Intent quiz = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(FantasyActivity.class.getName(), quiz.getComponent().getClassName());
        return Robolectric.buildActivity(FantasyActivity.class, quiz).setup().get();
    }

    /** Waits (up to 30 s) for the page to start an activity of the class, and opens it. */
    private static <T extends Activity> ActivityController<T> opens(Activity from, Class<T> page) throws Exception {
        return Robolectric.buildActivity(page, started(from, page)).setup();
    }

    /** Waits (up to 30 s) for the page to start an activity of the class (a quiz page starts none in its first 300 ms,
     *  it posts them), and gives its intent. */
    private static Intent started(Activity from, Class<? extends Activity> page) throws Exception {
        for (int i = 0; i < 150; i++) {
            StartApp.runStartedServices(0);
            Intent next;
            while ((next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(page.getName())) {
                    return next;
                }
            }
        }
        throw new AssertionError(from + " did not start " + page);
    }

    /** The next game's prize, after its day's label when the game is on a later day (counted in GMT+8, as the app does). */
    private static void showsPrize(Activity quiz) throws Exception {
        for (int i = 0; i < 150; i++) {
            StartApp.runStartedServices(0);
            if (StartApp.screen(quiz.getWindow().getDecorView()).stream().anyMatch(text -> text.endsWith("10,000 prize"))) {
                return;
            }
        }
        throw new AssertionError(quiz + " does not show the prize: " + StartApp.screen(quiz.getWindow().getDecorView()));
    }

    /** Waits (up to 30 s) for the page to show the texts one after another. */
    private static void showsInOrder(Activity page, String... texts) throws Exception {
        List<String> want = java.util.Arrays.asList(texts);
        for (int i = 0; i < 150; i++) {
            StartApp.runStartedServices(0);
            if (java.util.Collections.indexOfSubList(StartApp.screen(page.getWindow().getDecorView()), want) >= 0) {
                return;
            }
        }
        throw new AssertionError(page + " does not show " + want + ": " + StartApp.screen(page.getWindow().getDecorView()));
    }

    /**
     * From the quiz page to the live page's first question: the guide comes first and skipping it closes it; ten
     * minutes before the game the live page opens, and when the game's time comes it shows the question.
     */
    private static Activity firstQuestion(LocalServer server, Activity quiz) throws Exception {
        ActivityController<FantasyGuideActivity> guide = opens(quiz, FantasyGuideActivity.class);
        Jobs.find(guide.get().getWindow().getDecorView(), "Skip").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(guide.get().isFinishing());
        guide.pause().stop().destroy();
        Activity live = opens(quiz, FantasyLiveActivity.class).get();
        Store.put(server.store.find("quiz_games", "activity_id", 801), "planned_time", System.currentTimeMillis() / 1000);
        Jobs.shows(live, "1. Which ocean is the largest?");
        return live;
    }

    /** Taps the option once shown (its row takes the tap; the rows come a frame after the question's title) and waits
     *  for the server to have the answer. */
    private static JSONObject answer(LocalServer server, Activity live, String option) throws Exception {
        List<JSONObject> answers = server.store.rows("quiz_answers");
        int before = answers.size();
        Jobs.shows(live, option);
        ((View) Jobs.find(live.getWindow().getDecorView(), option).getParent()).performClick();
        for (int i = 0; i < 50 && answers.size() == before; i++) {
            StartApp.runStartedServices(0);
            answers = server.store.rows("quiz_answers");
        }
        assertEquals(before + 1, answers.size());
        return answers.get(before);
    }

    /** The answer's mark that the question card shows (right or wrong), once shown. */
    private static int mark(Activity live) throws Exception {
        ImageView mark = (ImageView) live.findViewById(R.id.time_up).findViewById(R.id.image);
        for (int i = 0; i < 50 && !mark.isShown(); i++) {
            StartApp.runStartedServices(0);
        }
        return Shadows.shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void liveQuestionIsAnsweredAndJudgedRight() throws Exception {
        LocalServer[] server = new LocalServer[1];
        try {
            server[0] = Server.start("{\"users\":[{\"user_id\":51001,\"name\":\"Lena Park\",\"phone\":\"13800000001\"}],"
                    + "\"quiz_games\":[" + game(System.currentTimeMillis() / 1000 + 600) + "]}");
            Jobs.logIn(server[0], "13800000001");
            Activity quiz = quizPage();
            showsPrize(quiz);
            Activity live = firstQuestion(server[0], quiz);
            // a person reads the question first: the tap comes with five seconds left
            Jobs.shows(live, "5");
            JSONObject answer = answer(server[0], live, "Pacific");
            assertEquals(51001, answer.optLong("user_id"));
            assertEquals(12, answer.optLong("option_id"));
            assertTrue(answer.optBoolean("right"));
            // the answer shown: the right option with its one chooser, marked right, the player still in the game
            showsInOrder(live, "Atlantic", "0", "Pacific", "1");
            assertEquals(R.drawable.fantasy_ic_correct, mark(live));
            Jobs.watch(3);
            assertFalse(StartApp.screen(live.getWindow().getDecorView()).contains("Out at question 1"));
            // after the last question the winners show, the signed-in player among them with the whole prize
            showsInOrder(live, "1 winners", "Lena Park", "¥10000");
        } finally {
            Server.stop(server[0]);
        }
    }

    /**
     * A wrong answer, with no life to go on: marked wrong, and the player is out of the game; the game's winners
     * (another player who answered right) still show, and the rank list has them.
     */
    @Test
    public void wrongAnswerWithoutALifePutsThePlayerOut() throws Exception {
        LocalServer[] server = new LocalServer[1];
        try {
            Activity quiz = quizPage(server, "{\"quiz_games\":[" + game(System.currentTimeMillis() / 1000 + 600) + "],"
                    + "\"quiz_players\":[{\"user_id\":1,\"name\":\"Omar Diaz\"}],"
                    + "\"quiz_joins\":[{\"activity_id\":801,\"user_id\":1}],"
                    + "\"quiz_answers\":[{\"activity_id\":801,\"question_id\":1,\"user_id\":1,\"option_id\":12,\"right\":true}]}");
            Activity live = firstQuestion(server[0], quiz);
            assertFalse(answer(server[0], live, "Atlantic").optBoolean("right"));
            showsInOrder(live, "Atlantic", "1", "Pacific", "1");
            assertEquals(R.drawable.fantasy_ic_incorrect, mark(live));
            // the card that tells the player out (how it words it is the app's choice)
            Jobs.until(() -> live.findViewById(R.id.result_view).isShown());
            showsInOrder(live, "1 winners", "Omar Diaz", "¥10000");
            Jobs.find(quiz.getWindow().getDecorView(), R.id.go_rank).performClick();
            showsInOrder(opens(quiz, RankListActivity.class).get(), "Omar Diaz", "¥1.00万");
        } finally {
            Server.stop(server[0]);
        }
    }

    /** The guide plays its video (the server's file): its practice questions come at their times, then it closes. */
    @Test
    public void guidePlaysItsPracticeQuestions() throws Exception {
        LocalServer[] server = new LocalServer[1];
        try {
            Activity quiz = quizPage(server, "{\"quiz_games\":[" + game(System.currentTimeMillis() / 1000 + 7200) + "],"
                    + "\"quiz_guide\":[{\"video_file\":\"stubs/localserver/media/guide.mp4\"}]}");
            Activity guide = opens(quiz, FantasyGuideActivity.class).get();
            Jobs.watch(16);
            Jobs.shows(guide, "1. 一年有几个季节？");
            // the video waits at the first question until its marked option is tapped
            Jobs.watch(20);
            Jobs.find(guide.getWindow().getDecorView(), R.id.select_option).performClick();
            Jobs.watch(22);
            Jobs.shows(guide, "2. 中国有多少个民族？");
            // the rest of the video (to 66 s, with a 3 s pause at the second result) comes 42 s after the tap, give
            // or take the position's 100 ms polls
            Jobs.watch(21);
            assertTrue(guide.isFinishing());
        } finally {
            Server.stop(server[0]);
        }
    }

    /** A game whose prize colour is a name the device does not know still shows in the list, its prize in the list's own colour. */
    @Test
    public void nextGameWithAnUnknownPrizeColourShowsItsPrize() throws Exception {
        LocalServer[] server = new LocalServer[1];
        try {
            Activity quiz = quizPage(server, "{\"quiz_games\":[" + game(System.currentTimeMillis() / 1000 + 7200)
                    .replace("\"prize_text\"", "\"prize_color\":\"orange\",\"prize_text\"") + "]}");
            showsPrize(quiz);
        } finally {
            Server.stop(server[0]);
        }
    }

    /** A game at midnight (GMT+8) the day after tomorrow is labelled with that day, not with tomorrow. */
    @Test
    public void gameAtMidnightTwoDaysAheadShowsItsDay() throws Exception {
        java.util.Calendar day = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        day.add(java.util.Calendar.DATE, 2);
        LocalServer[] server = new LocalServer[1];
        try {
            Activity quiz = quizPage(server, "{\"quiz_games\":[" + game(day.getTimeInMillis() / 1000) + "]}");
            showsPrize(quiz);
            assertTrue(StartApp.screen(quiz.getWindow().getDecorView()).toString(),
                    StartApp.screen(quiz.getWindow().getDecorView()).contains("后天·10,000 prize"));
        } finally {
            Server.stop(server[0]);
        }
    }

    @Test
    public void rankListShowsThePlayersByPrize() throws Exception {
        LocalServer[] server = new LocalServer[1];
        try {
            Activity quiz = quizPage(server, "{\"quiz_games\":[" + game(System.currentTimeMillis() / 1000 + 7200) + "],"
                    + "\"quiz_players\":[{\"user_id\":1,\"name\":\"Omar Diaz\",\"prize\":120000,\"last_prize\":5000},"
                    + "{\"user_id\":2,\"name\":\"Lena Park\",\"prize\":250000,\"last_prize\":2000},"
                    + "{\"user_id\":3,\"name\":\"Ada Moss\",\"prize\":90000},"
                    + "{\"user_id\":4,\"name\":\"Ivo Tan\",\"prize\":40000}]}");
            showsPrize(quiz);
            Jobs.find(quiz.getWindow().getDecorView(), R.id.go_rank).performClick();
            Activity rank = opens(quiz, RankListActivity.class).get();
            // the last game's prizes first, then all of them
            showsInOrder(rank, "Omar Diaz", "¥50", "Lena Park", "¥20");
            Jobs.find(rank.getWindow().getDecorView(), R.id.all_rank_button).performClick();
            showsInOrder(rank, "Lena Park", "¥2500", "Omar Diaz", "¥1200", "Ada Moss", "¥900", "4", "Ivo Tan", "¥400");
        } finally {
            Server.stop(server[0]);
        }
    }

    /** The all-time tab tapped while the rank list still loads: once it has loaded, the header shows that tab's top three. */
    @Test
    public void rankTabTappedWhileLoadingShowsItsTopThree() throws Exception {
        LocalServer[] server = new LocalServer[1];
        try {
            Activity quiz = quizPage(server, "{\"quiz_games\":[" + game(System.currentTimeMillis() / 1000 + 7200) + "],"
                    + "\"quiz_players\":[{\"user_id\":1,\"name\":\"Omar Diaz\",\"prize\":120000,\"last_prize\":5000},"
                    + "{\"user_id\":2,\"name\":\"Lena Park\",\"prize\":250000,\"last_prize\":2000},"
                    + "{\"user_id\":3,\"name\":\"Ada Moss\",\"prize\":90000},"
                    + "{\"user_id\":4,\"name\":\"Ivo Tan\",\"prize\":40000}]}");
            showsPrize(quiz);
            Jobs.find(quiz.getWindow().getDecorView(), R.id.go_rank).performClick();
            Intent next = started(quiz, RankListActivity.class);
            Activity rank;
            // a slow network: the server answers (it holds its store while it does) only after the tap
            synchronized (server[0].store) {
                rank = Robolectric.buildActivity(RankListActivity.class, next).setup().get();
                Jobs.find(rank.getWindow().getDecorView(), R.id.all_rank_button).performClick();
            }
            showsInOrder(rank, "Lena Park", "¥2500", "Omar Diaz", "¥1200", "Ada Moss", "¥900", "4", "Ivo Tan", "¥400");
        } finally {
            Server.stop(server[0]);
        }
    }
}
