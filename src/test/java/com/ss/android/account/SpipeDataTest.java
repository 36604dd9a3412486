/*
 * Checks the account singleton across restarts. Each test starts from a cleared instance that init
 * and loadSettings rebuild from stored settings. A session reply is fed through handleMsg as
 * message 1001. Listener reports, login state and stored fields are compared before and after a
 * restart.
 */
package com.ss.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import com.ss.android.account.listener.LoginStateListener;
import com.ss.android.account.session.AccountSessionData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in account: a session reply updates it, it is saved, and a new process reads it back. */
@RunWith(RobolectricTestRunner.class)
public class SpipeDataTest {

    /**
     * One entry per login state report, in order; per the checks, true comes with a signed-in
     * account.
     */
    private final List<Boolean> reported = new ArrayList<>();
    private final LoginStateListener listener = new LoginStateListener() {
        @Override
        public void onLoginStateChanged(boolean success, int error) {
            reported.add(success);
        }
    };

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** The account as a new process sets it up: init by the application, then its stored state. */
    @Before
    public void restart() throws Exception {
        Field field = SpipeData.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        SpipeData.init(app);
        // loadSettings after init reads what an earlier instance saved, and this is how the checks
        // after restart see the earlier reply.
        SpipeData.getInstance().loadSettings(app);
    }

    private void reply(String data) throws Exception {
        SpipeData account = SpipeData.getInstance();
        // The same listener is added on each reply; the expected lists hold one entry per reply.
        account.addLoginListener(listener);
        // Message what 1001 with the parsed user info as obj is the form in which handleMsg
        // receives a session reply here.
        account.handleMsg(Message.obtain(null, 1001, AccountSessionData.parseUserInfo(new JSONObject(data))));
    }

    @Test
    public void signInIsSavedAndReadByTheNextProcess() throws Exception {
        reply("{\"user_id\":501,\"name\":\"ann\",\"screen_name\":\"Ann\",\"session_key\":\"s1\",\"media\":{\"id\":9,\"name\":\"Ann TV\"}}");
        assertEquals(List.of(true), reported);
        assertTrue(SpipeData.getInstance().isLoggedIn());
        // Media id 9 comes from the media object in the reply.
        assertEquals(9, SpipeData.getInstance().getPgcMediaId());

        restart();
        SpipeData account = SpipeData.getInstance();
        assertTrue(account.isLoggedIn());
        assertEquals(501, account.getUserId());
        assertEquals("Ann", account.getScreenName());
    }

    @Test
    public void replyWithoutUserSignsOut() throws Exception {
        reply("{\"user_id\":502,\"screen_name\":\"Bo\"}");
        // user_id 0 is expected to report false and sign the account out, and the signed-out state
        // is kept across the restart.
        reply("{\"user_id\":0}");
        assertEquals(List.of(true, false), reported);
        assertFalse(SpipeData.getInstance().isLoggedIn());

        restart();
        assertFalse(SpipeData.getInstance().isLoggedIn());
        assertEquals(0, SpipeData.getInstance().getUserId());
    }
}
