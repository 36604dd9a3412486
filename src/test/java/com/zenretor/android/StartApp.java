package com.zenretor.android;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.ImageReader;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's start: Robolectric creates the application from the manifest, as Android does; this starts the
 * launcher activity through create, start and resume with the intent given by -Dapp.uri and -Dapp.extras
 * (key=value,key=value; true and false give boolean extras, as am start --ez), runs the services that the app started,
 * as Android does, prints what the screen shows and writes target/screenshot.png. A -Dapp.uri link is opened as
 * another app opens it: by the activity whose intent filter takes it, and a page that hands the link on and finishes
 * brings up the page it started. With -Dapp.push=MESSAGE (a push
 * message's JSON), a push channel then hands the message to the app, the notification it shows is printed and tapped,
 * and the page that the tap opens is the one shown. With -Dapp.top=true the page that the start put on top (the quiz
 * page over the main page) is opened and shown, as the device shows it. With -Dapp.again=true the app, its notice
 * agreed, is used for ten seconds, left and started again from its icon, as a person who opens it a second time; that
 * start is shown.
 * Run: mvn -B test -Dtest=StartApp [-Dapp.uri=...] [-Dapp.extras=...] [-Dapp.push=...] [-Dapp.top=true] [-Dapp.again=true]
 *     [-Dapp.look=SECONDS]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.DeviceTabHost.class, StartApp.DeviceTabSpec.class, StartApp.DeviceTextureView.class,
        StartApp.DeviceSurface.class, DeviceWebView.class})
public class StartApp {

    /** Robolectric's own TabHost and TabSpec shadows put the indicators on the host; this one leaves the device's code in place. */
    @Implements(TabHost.class)
    public static class DeviceTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }

    /** A device draws a TextureView through its compositor, which gives the view its surface; Robolectric draws none,
     *  so an attached view gets its surface here (and loses it on detach through the view's own code). */
    @Implements(TextureView.class)
    public static class DeviceTextureView extends ShadowView {
        @RealObject
        private TextureView view;

        @Implementation
        protected void onAttachedToWindow() {
            reflector(TextureReflector.class, view).onAttachedToWindow();
            view.post(() -> {
                TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
                if (listener != null && view.isAttachedToWindow() && !view.isAvailable()) {
                    SurfaceTexture texture = new SurfaceTexture(0);
                    reflector(TextureReflector.class, view).setSurface(texture);
                    listener.onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
                }
            });
        }
    }

    /** A device's SurfaceTexture is the consumer end of a buffer queue, and a Surface made from it is that queue's
     *  producer, valid for the player to draw into; Robolectric's native runtime makes none from a SurfaceTexture, so
     *  the surface takes the producer end of an ImageReader's queue. */
    @Implements(value = Surface.class, isInAndroidSdk = false)
    public static class DeviceSurface extends org.robolectric.shadows.ShadowNativeSurface {
        @Implementation
        protected static long nativeCreateFromSurfaceTexture(SurfaceTexture texture) {
            Surface producer = ImageReader.newInstance(1, 1, PixelFormat.RGBA_8888, 1).getSurface();
            long object = reflector(SurfaceReflector.class, producer).getNativeObject();
            reflector(SurfaceReflector.class, producer).setNativeObjectLocked(0);
            return object;
        }

        // Robolectric binds the Surface natives of its runtime to the class itself, not to the shadow's SurfaceNatives.
        @Implementation
        protected static boolean nativeIsValid(long object) {
            return (Boolean) natively("nativeIsValid", object);
        }

        @Implementation
        protected static void nativeRelease(long object) {
            natively("nativeRelease", object);
        }

        private static Object natively(String name, long object) {
            try {
                java.lang.reflect.Method method = Surface.class.getDeclaredMethod("$$robo$$" + name + "$nativeBinding", long.class);
                method.setAccessible(true);
                return method.invoke(null, object);
            } catch (ReflectiveOperationException e) {
                throw new LinkageError(name, e);
            }
        }
    }

    @ForType(Surface.class)
    interface SurfaceReflector {
        @Accessor("mNativeObject")
        long getNativeObject();

        void setNativeObjectLocked(long object);
    }

    @ForType(TextureView.class)
    interface TextureReflector {
        @Direct
        void onAttachedToWindow();

        @Accessor("mSurface")
        void setSurface(SurfaceTexture texture);
    }

    /** A device ships the native libraries that Fresco's SoLoader looks for; Robolectric has none. */
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** The launcher activity of the manifest, started with the given intent through create, start and resume. */
    @SuppressWarnings("unchecked")
    public static Activity launch(String uri, String extras) throws Exception {
        // The plug-in framework swaps the class loader's parent by reflection, as Android's runtime allows; the JVM
        // hides ClassLoader's fields from reflection, so the host marks that swap done.
        com.bytedance.frameworks.plugin.patch.DelegateClassLoader.sIsClassLoaderInjected.set(true);
        // The device's clock keeps real time from the start: its display's frames come as the clock reaches them
        // (Robolectric's move the clock a frame on at each, so a running animation ran it ahead).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        lastLook = System.nanoTime();
        // A start is a new process, but Robolectric keeps statics across tests: no earlier click may count as rapid.
        java.lang.reflect.Field lastClick = com.ss.android.common.util.ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        com.ss.android.account.widget.DebouncedClickListener.setClickEnabled(true);
        // Nor is a page of an earlier start on the message bus (a device would have destroyed it).
        java.lang.reflect.Field bus = com.ss.android.messagebus.MessageBus.class.getDeclaredField("subscriptions");
        bus.setAccessible(true);
        for (List<?> subscribers : ((java.util.Map<?, List<?>>) bus.get(null)).values()) {
            for (Object subscriber : subscribers) {
                Object page = ((com.ss.android.messagebus.Message2) subscriber).target.get();
                if (page instanceof Activity || page instanceof android.support.v4.app.Fragment) {
                    com.ss.android.messagebus.MessageBus.unregister(page);
                }
            }
        }
        // nor the feed lists and the channel list of an earlier start
        com.ss.android.module.feed.provider.FeedCacheManager.getInstance().clearCategories();
        com.ss.android.module.feed.provider.FeedCacheManager.getInstance().clearStates();
        java.lang.reflect.Field channels = com.ss.android.module.feed.VideoCategoryManager.class.getDeclaredField("sInstance");
        channels.setAccessible(true);
        channels.set(null, null);
        // Nor may an earlier start's event log stand for this one: it starts again from this start's stored ids, with
        // no wait left from an earlier failed send.
        for (String field : new String[]{"sContext", "sNextSendTime"}) {
            java.lang.reflect.Field appLog = com.ss.android.common.applog.AppLog.class.getDeclaredField(field);
            appLog.setAccessible(true);
            appLog.set(null, field.equals("sContext") ? null : (Object) 0L);
        }
        // Nor an earlier start's quiz settings: they are read again from their preferences.
        java.lang.reflect.Field quizSettings = com.alvabex.feature.fantasy.settings.FantasySettings.class.getDeclaredField("instance");
        quizSettings.setAccessible(true);
        quizSettings.set(null, null);
        // Nor the network that an earlier start saw: LoginHelper keeps it, and its receiver of network changes is on
        // that start's application, so it reads the device's network again.
        java.lang.reflect.Field network = com.bytedance.article.common.api.LoginHelper.class.getDeclaredField("connectivityReceiver");
        network.setAccessible(true);
        network.set(null, null);
        // Android's http URLs open with its own HttpURLConnection (its header names, for one, are matched whatever their
        // case); the JVM's takes its place unless told otherwise, once per process.
        try {
            java.net.URL.setURLStreamHandlerFactory(new com.android.okhttp.OkUrlFactory(new com.android.okhttp.OkHttpClient()));
        } catch (Error alreadySet) {
            // an earlier start set it
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        device(app);
        // Nor may an earlier start's splash ads: this start reads them from its stored data, as the app's start does.
        java.lang.reflect.Field splash = com.ss.android.ad.SplashManager.class.getDeclaredField("sInstance");
        splash.setAccessible(true);
        splash.set(null, null);
        com.ss.android.ad.SplashManager.getInstance(app).initialize();
        // Android creates a bound service when the app binds it: the quiz's push channel service answers its bind.
        Intent bind = new Intent(app, com.alvabex.fantasy.common.wschannel.server.FantasyChannelService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(com.alvabex.fantasy.common.wschannel.server.FantasyChannelService.class, bind)
                        .create().get().onBind(bind));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (uri != null && !uri.isEmpty()) {
            intent.setData(Uri.parse(uri));
            // A link opened from another app: the activity whose intent filter takes the VIEW intent of the URI
            // (a file manager gives a local file's type), else the launcher with the URI.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            String type = "file".equals(view.getData().getScheme())
                    ? java.net.URLConnection.guessContentTypeFromName(uri) : view.resolveType(app);
            view.setDataAndType(view.getData(), type);
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(view, 0);
            if (info != null) {
                intent = view.setClassName(app, info.activityInfo.name);
            }
        }
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(",")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? kv[1] : "";
                if ("true".equals(value) || "false".equals(value)) {
                    intent.putExtra(kv[0], Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(kv[0], value);
                }
            }
        }
        Activity activity = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // a page that hands on to another and finishes (a link's router): the page it started comes up
        for (Intent next; activity.isFinishing()
                && (next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null
                && next.getComponent() != null; ) {
            activity = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        return activity;
    }

    /** The activity through create, start and resume, as Android does it: one that finishes in onCreate goes no further. */
    private static Activity open(Class<? extends Activity> type, Intent intent) throws InterruptedException {
        pages.clear();
        resultTo.clear();
        if (system != null) {
            system.removeCallbacks(BACK);
        }
        system = new android.os.Handler(android.os.Looper.getMainLooper());
        system.postDelayed(BACK, 100);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
            pages.add(controller);
        }
        // the first second on the device: posted work and the first frames (layout and drawing)
        Thread.sleep(1000);
        keepTime();
        return controller.get();
    }

    /** The app's pages that the device shows, bottom to top (those that a start or Jobs.next opened), and the page
     *  that started each one for a result. */
    private static final List<ActivityController<? extends Activity>> pages = new ArrayList<>();
    private static final java.util.Map<Activity, Activity> resultTo = new java.util.HashMap<>();

    /** The device's activity manager, which works on the app's main thread a moment after a page finishes: the page
     *  leaves, paused, its result goes to the page that started it for one, and the page beneath resumes. */
    private static android.os.Handler system;
    private static final Runnable BACK = StartApp::back;

    private static void back() {
        boolean left = false;
        for (int i = pages.size() - 1; i >= 0; i--) {
            Activity page = pages.get(i).get();
            if (page.isFinishing()) {
                if (resumed(page)) {
                    pages.get(i).pause();
                }
                pages.remove(i);
                Activity starter = resultTo.remove(page);
                if (starter != null) {
                    Shadows.shadowOf(starter).receiveResult(page.getIntent(), Shadows.shadowOf(page).getResultCode(),
                            Shadows.shadowOf(page).getResultIntent());
                }
                left = true;
            }
        }
        if (left && !pages.isEmpty() && !pages.get(pages.size() - 1).get().isFinishing()
                && !resumed(pages.get(pages.size() - 1).get())) {
            pages.get(pages.size() - 1).resume();
        }
        system.postDelayed(BACK, 100);
    }

    private static boolean resumed(Activity page) {
        return androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(page)
                == androidx.test.runner.lifecycle.Stage.RESUMED;
    }

    /** The page that the started intent names, opened over the app's pages: the resumed one pauses, as Android does. */
    static Activity over(Activity starter, ShadowActivity.IntentForResult started) throws ClassNotFoundException {
        // none of an earlier test's start (a process of its own)
        pages.removeIf(page -> page.get().getApplication() != RuntimeEnvironment.getApplication());
        for (ActivityController<? extends Activity> page : pages) {
            if (resumed(page.get())) {
                page.pause();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(
                started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup();
        pages.add(controller);
        if (started.requestCode >= 0) {
            resultTo.put(controller.get(), starter);
        }
        return controller.get();
    }

    /** When the host (or a test's watch, Jobs.watch) last let the device's main looper run. */
    static long lastLook;

    /** The device's clock keeps real time: the main looper runs what came due in the real time since the host last let
     *  it run. */
    static void keepTime() {
        keepTime(Long.MAX_VALUE);
    }

    /** As keepTime, at most the given milliseconds of that real time at once: true while as much again is left. */
    static boolean keepTime(long most) {
        long passed = Math.min(most, (System.nanoTime() - lastLook) / 1000000);
        lastLook += passed * 1000000;
        ShadowLooper.idleMainLooper(passed, java.util.concurrent.TimeUnit.MILLISECONDS);
        return (System.nanoTime() - lastLook) / 1000000 >= most;
    }

    /**
     * The device: on Wi-Fi (Robolectric's default network is mobile), with a camera, a media store and storage, a SIM and
     * a location fix, and its media player streams what it is given
     * (the app's *.example hosts from the app.server) or reads from its storage (a path or a file: URI): a file it
     * can read plays for the length its MP4 header (mvhd) gives; one it can't read fails as the device's player does.
     */
    static void device(android.app.Application app) {
        Shadows.shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                        true, android.net.NetworkInfo.State.CONNECTED));
        // as a device tells the app when its network changes
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // It has a camera, its media store and mounted storage with room (Robolectric has none of them).
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        DeviceMediaStore.install();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        // It has a SIM of a carrier (China Unicom's IMSI and operator) and a location fix, both of which the person
        // has let the app read, as its storage.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        android.telephony.TelephonyManager phone = app.getSystemService(android.telephony.TelephonyManager.class);
        Shadows.shadowOf(phone).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        Shadows.shadowOf(phone).setSubscriberId("460011234567890");
        Shadows.shadowOf(phone).setSimOperator("46001");
        Shadows.shadowOf(phone).setSimOperatorName("China Unicom");
        org.robolectric.shadows.ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        Shadows.shadowOf(phone).setTelephonyManagerForSubscriptionId(1, phone);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(app.getSystemService(android.location.LocationManager.class)).simulateLocation(fix);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String url = reflector(DataSourceReflector.class, source).getDataSource();
            try {
                byte[] bytes = url.startsWith("http") ? served(url)
                        : java.nio.file.Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath());
                int box = new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf("mvhd");
                if (box < 0) {
                    return null;
                }
                java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(bytes, box + 4, bytes.length - box - 4);
                boolean wide = header.get() == 1;
                header.position(header.position() + 3 + (wide ? 16 : 8));
                long timescale = header.getInt() & 0xffffffffL;
                long duration = wide ? header.getLong() : header.getInt() & 0xffffffffL;
                return new ShadowMediaPlayer.MediaInfo((int) (duration * 1000 / timescale), 100);
            } catch (java.io.IOException | RuntimeException e) {
                return null;
            }
        });
    }

    /** The bytes that the server serves at the URL (none when it serves none). */
    private static byte[] served(String url) throws java.io.IOException {
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
        try (okhttp3.Response response = com.alvabex.network.HttpClientHolder.getClient().newCall(request).execute()) {
            return response.isSuccessful() ? response.body().bytes() : new byte[0];
        }
    }

    @ForType(org.robolectric.shadows.util.DataSource.class)
    interface DataSourceReflector {
        @Accessor("dataSource")
        String getDataSource();
    }

    /** Runs the services that the app asked to start (and those that they start), as Android does, and lets their
     *  background work answer for up to the given time. */
    public static void runStartedServices(long waitMs) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        int startId = 0;
        for (long waited = 0; waited <= waitMs; waited += 100) {
            for (Intent intent; (intent = org.robolectric.Shadows.shadowOf(app).getNextStartedService()) != null; ) {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> service =
                        (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
                System.out.println("== the app started " + service.getName());
                Robolectric.buildService(service, intent).create().startCommand(0, ++startId);
            }
            keepTime();
            Thread.sleep(100);
        }
    }

    /** A push channel hands the message (its JSON) to the app's push receiver; the notification that the app shows
     *  is printed and tapped, and the page that the tap opens is returned once its first second has passed. */
    public static Activity push(String message) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent delivered = new Intent("com.ss.android.xiaomi.message");
        delivered.putExtra("message_type", 1);
        delivered.putExtra("message_from", 1);
        delivered.putExtra("message_obj", message);
        Robolectric.buildService(com.ss.android.newmedia.message.MessageHandler.class, delivered).create().startCommand(0, 1);
        android.app.Notification notification = org.robolectric.Shadows.shadowOf((android.app.NotificationManager)
                app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getNotification(new org.json.JSONObject(message).optInt("id"));
        if (notification == null) {
            throw new AssertionError("the push message shows no notification: " + message);
        }
        System.out.println("== notification: " + notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                + " / " + notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        Intent tap = org.robolectric.Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        String page = tap.getComponent() != null ? tap.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(tap, 0).activityInfo.name;
        System.out.println("== its tap opens " + page);
        Activity opened = Robolectric.buildActivity(Class.forName(page).asSubclass(Activity.class), tap).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return opened;
    }

    /** The app, its notice agreed, used for ten seconds, then left and started again from its icon. */
    public static Activity again(Activity first) throws Exception {
        Dialog notice = ShadowDialog.getLatestDialog();
        View agree = notice != null && notice.isShowing() ? Jobs.find(notice.getWindow().getDecorView(), "Agree") : null;
        if (agree != null) {
            agree.performClick();
        }
        runStartedServices(10000);
        first.finish();
        ShadowLooper.idleMainLooper();
        return launch(null, null);
    }

    /** The texts of the shown views, in tree order, and the current tab of any tab host. */
    public static List<String> screen(View view) {
        List<String> out = new ArrayList<>();
        walk(view, out);
        return out;
    }

    private static void walk(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof android.webkit.WebView && !DeviceWebView.text((android.webkit.WebView) view).isEmpty()) {
            out.add("[page: " + DeviceWebView.text((android.webkit.WebView) view) + "]");
        }
        try {
            Object tab = view.getClass().getMethod("getCurrentTabTag").invoke(view);
            out.add("[current tab: " + tab + "]");
        } catch (ReflectiveOperationException ignored) {
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch(System.getProperty("app.uri"), System.getProperty("app.extras"));
        runStartedServices(2000);
        if (Boolean.getBoolean("app.again")) {
            activity = again(activity);
        }
        String message = System.getProperty("app.push");
        if (message != null && !message.isEmpty()) {
            activity = push(message);
            runStartedServices(2000);
        }
        Intent onTop = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
        if (Boolean.getBoolean("app.top") && onTop != null && onTop.getComponent() != null) {
            // the page that the start put on top, as the device shows it
            System.out.println("== " + activity.getClass().getName() + " started " + onTop.getComponent().getClassName() + " on top");
            org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            activity = Robolectric.buildActivity(Class.forName(onTop.getComponent().getClassName()).asSubclass(Activity.class),
                    onTop).setup().get();
            runStartedServices(2000);
        }
        View root = activity.getWindow().getDecorView();
        // A person looks a few seconds later (or as many as -Dapp.look gives): meanwhile the app's requests hand their
        // results to the screen.
        for (int i = 0; i < Integer.getInteger("app.look", 3) * 10; i++) {
            Thread.sleep(100);
            keepTime();
        }
        System.out.println("== " + activity.getClass().getName() + " shows:");
        for (String line : screen(root)) {
            System.out.println("  " + line);
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 320;
        int height = root.getHeight() > 0 ? root.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            System.out.println("== a dialog over it shows:");
            for (String line : screen(top)) {
                System.out.println("  " + line);
            }
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
        Intent next = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("== it started " + next.getComponent().getClassName() + " on top");
        }
    }
}
