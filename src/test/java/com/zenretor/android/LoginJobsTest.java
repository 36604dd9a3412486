package com.zenretor.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.android.account.SpipeData;
import com.ss.android.account.v2.view.AccountLoginActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import localserver.LocalServer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Logging in from the Mine tab against the local server's account store, and what follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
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

    /** Robolectric keeps the account singleton across tests, where a device would start a new process. */
    @After
    public void stopServer() {
        SpipeData.getInstance().clearSession();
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

    /** Asks for a code for the number; the code that the server made for it. */
    private String sendCode(Activity login, String mobile) throws Exception {
        ((TextView) login.findViewById(R.id.edt_mobile_num)).setText(mobile);
        login.findViewById(R.id.material_tv_send_auth_code).performClick();
        Jobs.until(() -> server.store.find("codes", "mobile", mobile) != null);
        return server.store.find("codes", "mobile", mobile).getString("code");
    }

    private static void confirm(Activity login, String code) {
        ((TextView) login.findViewById(R.id.edt_auth_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.user_privacy_clause_checkbox)).setChecked(true);
        login.findViewById(R.id.btn_confirm).performClick();
    }

    /** Logs in from the Mine tab with the number and the code the server made; the main screen. */
    private Activity logIn(String mobile) throws Exception {
        Activity main = Jobs.mainOn("tab_mine");
        Activity login = loginPage(main);
        confirm(login, sendCode(login, mobile));
        Jobs.until(login::isFinishing);
        return main;
    }

    /** Waits for the dialog whose texts hold the given text. */
    private static Dialog dialogWith(String text) throws InterruptedException {
        Jobs.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StartApp.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** The shown text inputs under the view, in order. */
    private static List<EditText> inputs(View view, List<EditText> found) {
        if (view instanceof EditText && view.isShown()) {
            found.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            inputs(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    @Test
    public void loginWithTheServersCode() throws Exception {
        Jobs.shows(logIn("13800000001"), "Lena Park");
    }

    /** An empty number is refused by the page before any request; a wrong code by the server, in its words. */
    @Test
    public void emptyNumberAndWrongCodeAreRefused() throws Exception {
        Activity login = loginPage(Jobs.mainOn("tab_mine"));
        login.findViewById(R.id.material_tv_send_auth_code).performClick();
        Jobs.shows(login, "Please enter a valid mobile number");
        assertEquals(0, server.store.table("codes").length());
        String code = sendCode(login, "13800000001");
        confirm(login, code.equals("1111") ? "2222" : "1111");
        Jobs.shows(login, "The verification code is wrong");
        assertFalse(login.isFinishing());
    }

    /** A code request that fails (the server is gone) gives the send link back in its own colour, not the countdown's dim one. */
    @Test
    public void failedCodeRequestGivesTheSendLinkBack() throws Exception {
        Activity login = loginPage(Jobs.mainOn("tab_mine"));
        TextView send = login.findViewById(R.id.material_tv_send_auth_code);
        int own = send.getCurrentTextColor();
        server.stop();
        ((TextView) login.findViewById(R.id.edt_mobile_num)).setText("13800000001");
        send.performClick();
        Jobs.until(() -> send.isEnabled() && send.getText().toString().equals(login.getString(R.string.resend_info)));
        assertEquals(own, send.getCurrentTextColor());
    }

    /** A number the store does not hold makes a new user, whose avatar (a picture from the gallery, uploaded and
     *  stored) and name the profile step sets. */
    @Test
    public void newNumberTakesItsAvatarAndNameInTheProfileStep() throws Exception {
        Activity main = Jobs.mainOn("tab_mine");
        Activity login = loginPage(main);
        confirm(login, sendCode(login, "13900000009"));
        View profile = login.getWindow().getDecorView();
        Jobs.until(() -> Jobs.find(profile, R.id.edt_user_name) != null);
        Jobs.find(profile, R.id.img_avatar).performClick();
        Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose from gallery").performClick();
        File picture = File.createTempFile("avatar", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        Shadows.shadowOf(login).receiveResult(Shadows.shadowOf(login).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        JSONObject user = server.store.find("users", "phone", "13900000009");
        Jobs.until(() -> !user.optString("avatar_url").isEmpty());
        String photo = user.getString("avatar_url").substring(user.getString("avatar_url").lastIndexOf('/') + 1);
        assertArrayEquals(bytes, Base64.getDecoder().decode(server.store.find("photos", "id", photo).getString("data")));
        ((TextView) Jobs.find(profile, R.id.edt_user_name)).setText("Mika");
        Jobs.find(profile, R.id.btn_confirm).performClick();
        Jobs.until(login::isFinishing);
        assertEquals("Mika", server.store.find("users", "phone", "13900000009").getString("name"));
        Jobs.shows(main, "Mika");
    }

    /** The account page: a new name is stored on the server and shows after the user is loaded again; logging
     *  out returns the Mine tab to its hint. */
    @Test
    public void nameChangeThenLogout() throws Exception {
        Activity main = logIn("13800000001");
        Activity account = Jobs.click(main, "Lena Park");
        Activity modify = Jobs.click(account, R.id.account_user_name);
        ((TextView) modify.findViewById(R.id.edt_modify_name)).setText("Lena P.");
        modify.findViewById(R.id.btn_modify_name_save).performClick();
        Jobs.until(() -> "Lena P.".equals(server.store.find("users", "user_id", 51001).optString("name")));
        server.store.find("users", "user_id", 51001).put("name", "Lena Park-Lee");
        SpipeData.getInstance().refreshSession(main);
        Jobs.shows(main, "Lena Park-Lee");
        Jobs.find(account.getWindow().getDecorView(), "Log out").performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Jobs.shows(main, "Please log in first");
        assertEquals(0, server.store.table("sessions").length());
    }

    /** Password login: a wrong password is refused (the page offers the number's code login), the right one signs in. */
    @Test
    public void passwordLogin() throws Exception {
        Activity main = Jobs.mainOn("tab_mine");
        Activity login = loginPage(main);
        ((TextView) login.findViewById(R.id.edt_mobile_num)).setText("13800000001");
        login.findViewById(R.id.tv_login_with_password).performClick();
        View page = login.getWindow().getDecorView();
        Jobs.until(() -> Jobs.find(page, R.id.edt_password) != null);
        ((TextView) Jobs.find(page, R.id.edt_password)).setText("lena2025");
        ((CheckBox) Jobs.find(page, R.id.user_privacy_clause_checkbox)).setChecked(true);
        Jobs.find(page, R.id.btn_confirm).performClick();
        dialogWith("13800000001").findViewById(android.R.id.button2).performClick();
        assertFalse(login.isFinishing());
        ((TextView) Jobs.find(page, R.id.edt_password)).setText("lena2026");
        Jobs.find(page, R.id.btn_confirm).performClick();
        Jobs.until(login::isFinishing);
        Jobs.shows(main, "Lena Park");
    }

    /** WeChat login needs the WeChat app, which is not installed: the page says so. */
    @Test
    public void weChatLoginSaysNotInstalled() throws Exception {
        Activity login = loginPage(Jobs.mainOn("tab_mine"));
        login.findViewById(R.id.img_weixin).performClick();
        Jobs.shows(login, "WeChat is not installed");
        assertFalse(login.isFinishing());
    }

    /** After three wrong codes the number needs the picture code that the server printed; with it the login goes on. */
    @Test
    public void pictureCodeAfterThreeWrongCodes() throws Exception {
        Activity main = Jobs.mainOn("tab_mine");
        Activity login = loginPage(main);
        String code = sendCode(login, "13800000001");
        for (int i = 1; i <= 3; i++) {
            final int tries = i;
            confirm(login, code.equals("1111") ? "2222" : "1111");
            Jobs.until(() -> server.store.find("tries", "mobile", "13800000001") != null
                    && server.store.find("tries", "mobile", "13800000001").optInt("count") == tries);
        }
        confirm(login, code);
        Dialog picture = dialogWith("13800000001");
        inputs(picture.getWindow().getDecorView(), new ArrayList<>()).get(0)
                .setText(server.store.find("tries", "mobile", "13800000001").getString("captcha"));
        picture.findViewById(android.R.id.button1).performClick();
        Jobs.until(login::isFinishing);
        Jobs.shows(main, "Lena Park");
    }

    /** A number that needs the picture code asks for it when the code is sent; with it the code goes out and the
     *  resend link counts down one second a second. */
    @Test
    public void resendCountdownAfterPictureCode() throws Exception {
        server.store.add("tries", new JSONObject().put("mobile", "13800000001").put("count", 3));
        Activity login = loginPage(Jobs.mainOn("tab_mine"));
        ((TextView) login.findViewById(R.id.edt_mobile_num)).setText("13800000001");
        login.findViewById(R.id.material_tv_send_auth_code).performClick();
        Dialog picture = dialogWith("13800000001");
        inputs(picture.getWindow().getDecorView(), new ArrayList<>()).get(0)
                .setText(server.store.find("tries", "mobile", "13800000001").getString("captcha"));
        picture.findViewById(android.R.id.button1).performClick();
        Jobs.until(() -> server.store.find("codes", "mobile", "13800000001") != null);
        Jobs.watch(8);
        String left = ((TextView) login.findViewById(R.id.material_tv_send_auth_code)).getText().toString();
        assertTrue(left, Integer.parseInt(left.replaceAll("\\D", "")) > 47);
    }

    /** The account page's password change: the code goes to the account's own number (the server knows whose
     *  session it is), then the change page sets the new password on the server. */
    @Test
    public void changePassword() throws Exception {
        Activity account = Jobs.click(logIn("13800000001"), "Lena Park");
        Jobs.find(account.getWindow().getDecorView(), R.id.account_change_password).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Jobs.until(() -> org.robolectric.Shadows.shadowOf(account).peekNextStartedActivity() != null);
        JSONObject first = server.store.find("codes", "mobile", "13800000001");
        assertTrue(first != null);
        Activity change = Jobs.next(account);
        List<EditText> fields = inputs(change.getWindow().getDecorView(), new ArrayList<>());
        fields.get(0).setText("13800000001");
        Jobs.find(change.getWindow().getDecorView(), "Send code").performClick();
        Jobs.until(() -> server.store.find("codes", "mobile", "13800000001") != first);
        fields.get(1).setText(server.store.find("codes", "mobile", "13800000001").getString("code"));
        fields.get(2).setText("waves2027");
        Jobs.find(change.getWindow().getDecorView(), "OK").performClick();
        Jobs.until(change::isFinishing);
        assertEquals("waves2027", server.store.find("users", "user_id", 51001).getString("password"));
    }
}
