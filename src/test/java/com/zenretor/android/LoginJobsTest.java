package com.zenretor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.android.account.v2.view.AccountLoginActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Logging in from the Mine tab against the local server's account store, and what follows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class})
public class LoginJobsTest {
    private static final String DATA = "{\"users\": [{\"user_id\": 51001, \"name\": \"Lena Park\", \"phone\": \"13800000001\","
            + " \"password\": \"lena2026\", \"description\": \"Short films\", \"avatar_url\": \"\"}]}";
    private LocalServer server;

    @BeforeClass
    public static void host() {
        StartApp.noNativeLibraries();
    }

    @Before
    public void startServer() throws Exception {
        server = Server.start(DATA);
    }

    @After
    public void stopServer() {
        Server.stop(server);
    }

    /** The Mine tab's "Please log in first", its login dialog's phone entry: the phone login page. */
    private static Activity loginPage(Activity main) {
        Activity assist = Jobs.click(main, "Please log in first");
        Activity dialogPage = Jobs.next(assist);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getWindow().getDecorView().findViewWithTag("click_phone").performClick();
        Activity login = Jobs.next(dialogPage);
        assertEquals(AccountLoginActivity.class, login.getClass());
        return login;
    }

    @Test
    public void loginWithTheServersCode() throws Exception {
        Activity main = Jobs.mainOn("tab_mine");
        Activity login = loginPage(main);
        ((TextView) login.findViewById(R.id.edt_mobile_num)).setText("13800000001");
        login.findViewById(R.id.material_tv_send_auth_code).performClick();
        for (int i = 0; i < 100 && server.store.find("codes", "mobile", "13800000001") == null; i++) {
            Thread.sleep(100);
        }
        String code = server.store.find("codes", "mobile", "13800000001").getString("code");
        ((TextView) login.findViewById(R.id.edt_auth_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.user_privacy_clause_checkbox)).setChecked(true);
        login.findViewById(R.id.btn_confirm).performClick();
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertTrue(login.isFinishing());
        Jobs.shows(main, "Lena Park");
    }
}
