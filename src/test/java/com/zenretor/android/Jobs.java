package com.zenretor.android;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.ui.XGTabHost;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Steps a person takes: the main screen on a tab, a click, the page that the click started. */
final class Jobs {
    private Jobs() {
    }

    /** The main screen from the start (home quick launch), on the given tab; the quiz it starts on top is left aside. */
    static Activity mainOn(String tag) throws Exception {
        Activity main = StartApp.launch(null, "quick_launch=true");
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
        }
        XGTabHost tabs = (XGTabHost) main.findViewById(android.R.id.tabhost);
        tab(tabs, tag).performClick();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        return main;
    }

    /** The indicator of the tab with the given tag. */
    static View tab(XGTabHost tabs, String tag) {
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            if (tag.equals(tabs.getTabWidget().getChildTabViewAt(i).getTag())) {
                return tabs.getTabWidget().getChildTabViewAt(i);
            }
        }
        throw new AssertionError("no tab " + tag);
    }

    /** Clicks the shown view with the given id or text, then opens the page that the click started. */
    static Activity click(Activity from, Object idOrText) {
        View view = find(from.getWindow().getDecorView(), idOrText);
        if (view == null) {
            throw new AssertionError("no shown view " + idOrText + " in " + from);
        }
        view.performClick();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        return next(from);
    }

    static Activity next(Activity from) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = Shadows.shadowOf(from).getNextStartedActivityForResult();
        if (started == null || Shadows.shadowOf(from).getNextStartedActivity() != started.intent) {
            throw new AssertionError(from + " started nothing");
        }
        try {
            Activity page = StartApp.over(from, started);
            // its first frames (layout and drawing) before a person looks
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            return page;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static View find(View view, Object idOrText) {
        if (!view.isShown()) {
            return null;
        }
        if (idOrText instanceof Integer ? view.getId() == (Integer) idOrText
                : view instanceof TextView && idOrText.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in from the Mine tab with the number and the code that the server made for it; the main screen. */
    static Activity logIn(localserver.LocalServer server, String mobile) throws Exception {
        Activity main = mainOn("tab_mine");
        Activity dialogPage = next(click(main, "Please log in first"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("click_phone").performClick();
        Activity login = next(dialogPage);
        sendCodeAndConfirm(server, login, mobile);
        until(login::isFinishing);
        return main;
    }

    /** On the phone login page: asks for a code, types the one that the server made for the number, agrees to the
     *  terms and confirms. */
    static void sendCodeAndConfirm(localserver.LocalServer server, Activity login, String mobile) throws Exception {
        ((TextView) login.findViewById(R.id.edt_mobile_num)).setText(mobile);
        login.findViewById(R.id.material_tv_send_auth_code).performClick();
        until(() -> server.store.find("codes", "mobile", mobile) != null);
        ((TextView) login.findViewById(R.id.edt_auth_code)).setText(server.store.find("codes", "mobile", mobile).getString("code"));
        ((android.widget.CheckBox) login.findViewById(R.id.user_privacy_clause_checkbox)).setChecked(true);
        login.findViewById(R.id.btn_confirm).performClick();
    }

    /** A person watches the page for the seconds: the device's clock goes on a tenth of a second at a time, its
     *  display's frames coming as it reaches them; the host's next step of the clock (StartApp.keepTime) counts the
     *  real time from here, not that of the watch again. */
    static void watch(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        StartApp.lastLook = System.nanoTime();
    }

    /** The person leaves the app from the page: it pauses and stops. */
    static void leave(Activity page) {
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(page);
        device.callActivityOnStop(page);
    }

    /** The person comes back to the page left: it restarts, starts and resumes. */
    static void comeBack(Activity page) {
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        device.callActivityOnRestart(page);
        device.callActivityOnStart(page);
        device.callActivityOnResume(page);
    }

    /** Waits (up to 60 s, for a busy machine) until done holds, as the app's background work hands back its results. */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            StartApp.keepTime();
            Thread.sleep(100);
        }
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    /** Waits (up to 60 s, for a busy machine) for the page to show the text, as its background work (requests that
     *  fail, as no host resolves) hands back its results. */
    static void shows(Activity page, String text) throws InterruptedException {
        // what is due runs and the page is looked at before the clock runs on too: a message shown for a moment may go
        // in the time since the host last ran it
        ShadowLooper.idleMainLooper();
        boolean shown = StartApp.screen(page.getWindow().getDecorView()).contains(text);
        for (int i = 0; i < 600; i++) {
            // a tenth of a second of the clock at a time, looked at after each, where the machine stalled for longer
            boolean behind = StartApp.keepTime(100);
            if (shown || StartApp.screen(page.getWindow().getDecorView()).contains(text)) {
                return;
            }
            if (!behind) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError(page + " does not show " + text + ": " + StartApp.screen(page.getWindow().getDecorView()));
    }
}
