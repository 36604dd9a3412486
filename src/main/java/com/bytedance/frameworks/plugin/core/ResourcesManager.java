/*
 * Loads plugin APK resources into the running process and makes every live host or
 * resource-sharing context see them. getResources gets an AssetManager holding the new plugin path
 * from AssetManagerProcessor and stores it. It then repoints the Resources of matching
 * applications and created activities at that manager and returns a fresh Resources built over it.
 * Each patch sets mAssets directly or through mResourcesImpl, clears the drawable, color and
 * animator caches under the object's access lock, reapplies the configuration and rebuilds the
 * theme. The entry points that change shared state are synchronized on the singleton.
 */
package com.bytedance.frameworks.plugin.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.helper.ActivityThreadHelper;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.bytedance.frameworks.plugin.reflect.FieldUtils;
import com.bytedance.frameworks.plugin.reflect.MethodUtils;
import com.bytedance.frameworks.plugin.util.Logger;
import com.bytedance.frameworks.plugin.util.ResUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton. The shown code only ever adds paths to mActiveResDir and to the
 * processor's path cache, so plugin paths build up for the life of the process.
 */
public class ResourcesManager {

    private static final String TAG = ResourcesManager.class.getSimpleName();

    /**
     * Volatile so the double-checked lock in getRef never hands out a partly built instance.
     */
    private volatile static ResourcesManager sRef;

    /**
     * Latest manager built by getResources. It stays null until the first call whose manager comes
     * back non-null.
     */
    private volatile AssetManager mAssetManager;
    /**
     * Plugin paths seen by generateAssetManager, in insertion order and without duplicates, so
     * each rebuild adds them in the same order.
     */
    private ArrayList<String> mActiveResDir = new ArrayList<String>();
    /**
     * Created lazily, so the processor's constructor, which reads the app context, runs only on
     * the first plugin load.
     */
    private AssetManagerProcessor mAssetManagerProcessor = null;

    private ResourcesManager() {
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two racing
     * threads from each creating an instance.
     */
    public static final ResourcesManager getRef() {
        if (null == sRef) {
            synchronized (ResourcesManager.class) {
                if (null == sRef) {
                    sRef = new ResourcesManager();
                }
            }
        }
        return sRef;
    }

    /**
     * Throws IllegalArgumentException for a null oldRes or an empty path. It returns null only if
     * no AssetManager comes back.
     */
    public synchronized Resources getResources(Resources oldRes, String pluginResDir) {
        if (null == oldRes || TextUtils.isEmpty(pluginResDir)) {
            throw new IllegalArgumentException();
        }

        Resources newRes = null;
        AssetManager asset = generateAssetManagerNew(oldRes, pluginResDir);
        if (null != asset) {
            // Stored before contexts are patched, so getCurrentAssetManager already reports the
            // manager those contexts are being moved to.
            mAssetManager = asset;
            // Existing host and resource-sharing contexts are switched before the new Resources is
            // returned, so they can also resolve the plugin's resource ids.
            monkeyExistedContextResources(mAssetManager, getApplicationsWithoutStandalone(), getCreatedActivitiesWithoutStandalone());
            newRes = createResources(oldRes, asset);
        }
        return newRes;
    }

    public synchronized AssetManager getCurrentAssetManager() {
        return mAssetManager;
    }

    public void setActivityTheme(Activity activity, int resid) {
        activity.setTheme(resid);
    }

    /**
     * Recreates a Resources over the given manager, keeping the old instance's metrics and
     * configuration. When old is one of the three platform subclasses named below, the same
     * subclass is built through its (AssetManager, DisplayMetrics, Configuration) constructor. If
     * that reflection fails, the stack trace is printed and a plain Resources is returned.
     */
    private Resources createResources(Resources old, AssetManager assetManager) {
        if (TextUtils.equals(old.getClass().getName(), "android.content.res.MiuiResources")) {
            try {
                Class<?> resImplClass = Class.forName("android.content.res.MiuiResources");
                Constructor<?> constructor = resImplClass.getDeclaredConstructor(AssetManager.class, DisplayMetrics.class, Configuration.class);
                constructor.setAccessible(true);
                return (Resources) constructor.newInstance(assetManager, old.getDisplayMetrics(), old.getConfiguration());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(old.getClass().getName(), "android.content.res.BaiduResources")) {
            try {
                Class<?> resImplClass = Class.forName("android.content.res.BaiduResources");
                Constructor<?> constructor = resImplClass.getDeclaredConstructor(AssetManager.class, DisplayMetrics.class, Configuration.class);
                constructor.setAccessible(true);
                return (Resources) constructor.newInstance(assetManager, old.getDisplayMetrics(), old.getConfiguration());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(old.getClass().getName(), "android.content.res.SPRDResources")) {
            try {
                Class<?> resImplClass = Class.forName("android.content.res.SPRDResources");
                Constructor<?> constructor = resImplClass.getDeclaredConstructor(AssetManager.class, DisplayMetrics.class, Configuration.class);
                constructor.setAccessible(true);
                return (Resources) constructor.newInstance(assetManager, old.getDisplayMetrics(), old.getConfiguration());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for every other class and after a failed subclass construction. It copies the
        // old metrics and configuration, so the new instance matches the current screen.
        return new Resources(assetManager, old.getDisplayMetrics(), old.getConfiguration());
    }

    /**
     * Builds a blank AssetManager and adds, in order, the host APK, the WebView APK on Lollipop
     * and above, then every path in mActiveResDir. Any exception that reaches the outer catch
     * gives null. If addAssetPath cannot be found, an empty manager is returned.
     */
    private AssetManager generateAssetManager(Resources oldRes, String pluginApkPath) {
        AssetManager asset = null;
        try {
            asset = AssetManager.class.newInstance();
            Method addAssetPathMethod = MethodUtils.getAccessibleMethod(AssetManager.class, "addAssetPath", String.class);
            if (null != addAssetPathMethod) {
                // first add host apk
                String srcPath = RuntimeManager.getRef().getApplicationSourceDir();
                if (!TextUtils.isEmpty(srcPath)) {
                    // The cookie is only logged here, and a zero cookie does not stop the build.
                    int cookie = (Integer) addAssetPathMethod.invoke(asset, srcPath);
                    Log.d(TAG, String.format("addAssetPath %s returned cookie is %d", srcPath, cookie));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // then add web view apk
                        int webPackageNameId = oldRes.getIdentifier("android:string/config_webViewPackageName", "string", "android");
                        String webPackageName = oldRes.getString(webPackageNameId);
                        String sourceDir = PluginApplication.getAppContext()
                                .createPackageContext(webPackageName, 0).getApplicationInfo().sourceDir;
                        if (!TextUtils.isEmpty(sourceDir)) {
                            int cookie = (Integer) addAssetPathMethod.invoke(asset, sourceDir);
                            Log.d(TAG, String.format("addAssetPath %s returned cookie is %d", sourceDir, cookie));
                        }
                    } catch (Exception e) {
                        // Fallback when the lookup throws: it tries two fixed system WebView
                        // paths, and tries the second only when the first returns a zero cookie.
                        // An exception thrown here goes to the outer catch, so the method returns
                        // null.
                        int cookie = (Integer) addAssetPathMethod.invoke(asset, "/system/app/WebViewGoogle/WebViewGoogle.apk");
                        if (0 == cookie) {
                            cookie = (Integer) addAssetPathMethod.invoke(asset, "/system/app/webview/webview.apk");
                        }
                        Log.d(TAG, String.format("addAssetPath webview sourcedir returned cookie is %d", cookie));
                    }
                }

                // add plugin apk
                if (!mActiveResDir.contains(pluginApkPath)) {
                    // The new path is recorded once. The loop below then adds all recorded paths
                    // again, so plugins loaded earlier stay visible in the fresh manager.
                    mActiveResDir.add(pluginApkPath);
                }

                // Empty entries are skipped. Each addAssetPath result is logged but not checked.
                for (String resDir : mActiveResDir) {
                    if (!TextUtils.isEmpty(resDir)) {
                        int cookie = (Integer) addAssetPathMethod.invoke(asset, resDir);
                        Log.d(TAG, String.format("addAssetPath %s returned cookie is %d", resDir, cookie));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            asset = null;
        }
        return asset;
    }

    /**
     * Starts from oldRes's own AssetManager, not a blank one. The processor then either extends it
     * or rebuilds from it.
     */
    private AssetManager generateAssetManagerNew(Resources oldRes, String pluginApkPath) {
        if (mAssetManagerProcessor == null) {
            mAssetManagerProcessor = new AssetManagerProcessor();
        }
        AssetManager oldAsset = oldRes.getAssets();
        return mAssetManagerProcessor.updateAssetManager(oldAsset, pluginApkPath);
    }

    /**
     * Reads ActivityThread.mAllApplications by reflection. It keeps the host application, matched
     * by package name, and any plugin that is not standalone and shares resources. Any Throwable
     * is swallowed, so the caller gets whatever was collected before the failure, possibly an
     * empty list.
     */
    @SuppressWarnings("unchecked")
    private List<Application> getApplicationsWithoutStandalone() {
        List<Application> sceneList = new ArrayList<Application>();
        try {
            Object currentActivityThread = ActivityThreadHelper.currentActivityThread();

            Field allApplicationsField = FieldUtils.getField(currentActivityThread.getClass(), "mAllApplications");
            List<Application> applications = (List<Application>) allApplicationsField.get(currentActivityThread);
            // A null or empty list yields an empty result, and null applications or application
            // infos are skipped.
            if (null != applications && applications.size() > 0) {
                for (Application application : applications) {
                    if (null != application) {
                        ApplicationInfo appInfo = application.getApplicationInfo();
                        if (null != appInfo) {
                            if (TextUtils.equals(appInfo.packageName, PluginApplication.getAppContext().getPackageName())) {
                                sceneList.add(application);
                            } else if (!PluginPackageManager.isStandalone(appInfo.packageName) && PluginPackageManager.shareResources(appInfo.packageName)) {
                                sceneList.add(application);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }

        return sceneList;
    }

    /**
     * Collects created activities with the same host-or-shared-resources filter as the application
     * list. mActivities is a HashMap on older releases and an ArrayMap from KitKat. Any other type
     * gives no records and an empty list.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private List<Activity> getCreatedActivitiesWithoutStandalone() {
        List<Activity> activityList = new ArrayList<Activity>();
        try {
            Object currentActivityThread = ActivityThreadHelper.currentActivityThread();

            Field mActivitiesField = FieldUtils.getField(currentActivityThread.getClass(), "mActivities");
            Object mActivities = mActivitiesField.get(currentActivityThread);

            List<Object> mActivityRecords = new ArrayList<Object>();
            if (mActivities instanceof HashMap) {
                Map<?, ?> mActivityMap = (Map<?, ?>) mActivities;
                mActivityRecords.addAll(mActivityMap.values());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mActivities instanceof ArrayMap) {
                ArrayMap<?, ?> mActivityMap = (ArrayMap<?, ?>) mActivities;
                mActivityRecords.addAll(mActivityMap.values());
            }

            for (Object record : mActivityRecords) {
                // The activity field is looked up on each record's runtime class. A record whose
                // activity is null is skipped.
                Field activityField = FieldUtils.getField(record.getClass(), "activity");
                Activity activity = (Activity) activityField.get(record);
                if (null != activity) {
                    ApplicationInfo appInfo = activity.getApplicationInfo();
                    if (null != appInfo) {
                        if (TextUtils.equals(appInfo.packageName, PluginApplication.getAppContext().getPackageName())) {
                            activityList.add(activity);
                        } else if (!PluginPackageManager.isStandalone(appInfo.packageName) && PluginPackageManager.shareResources(appInfo.packageName)) {
                            activityList.add(activity);
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }

        return activityList;
    }

    /**
     * Points the given activities and applications at asset. It does nothing when asset is null,
     * and it patches activities before applications.
     */
    private void monkeyExistedContextResources(AssetManager asset,
                                               Collection<Application> appCol, Collection<Activity> actCol) {
        if (null == asset) {
            return;
        }

        try {
            // Invoked before any context is touched. A Throwable from this or any later step lands
            // in the outer catch and leaves the remaining contexts unpatched.
            Method ensureStringBlocks = MethodUtils.getAccessibleMethod(AssetManager.class, "ensureStringBlocks");
            ensureStringBlocks.invoke(asset);
            if (null != actCol && actCol.size() > 0) {
                for (Activity act : actCol) {
                    monkeyActivityResources(act, asset);
                }
            }

            if (null != appCol && appCol.size() > 0) {
                for (Application application : appCol) {
                    Resources aRes = application.getResources();
                    if (null != aRes) {
                        // Only Resources still using another manager get their assets swapped. The
                        // theme rebuild below runs for every collected application either way.
                        if (aRes.getAssets() != asset) {
                            try {
                                // Resources without a usable mAssets field go to the catch, which
                                // writes mAssets on the mResourcesImpl delegate instead.
                                Field mAssetsField = FieldUtils.getField(Resources.class, "mAssets");
                                mAssetsField.set(aRes, asset);
                            } catch (Exception e) {
                                Field mResourcesImpl = FieldUtils.getField(Resources.class, "mResourcesImpl");
                                Object resImpl = mResourcesImpl.get(aRes);
                                Field mAssetsField = FieldUtils.getField(resImpl.getClass(), "mAssets");
                                mAssetsField.set(resImpl, asset);
                            }
                            // Drops cached drawables, colors and animators loaded before the swap,
                            // then calls updateConfiguration so the Resources refreshes against
                            // the new assets.
                            pruneResourceCaches(aRes);
                            aRes.updateConfiguration(aRes.getConfiguration(), aRes.getDisplayMetrics());

                            // Above Marshmallow, the application's base context also gets a new
                            // Resources object built over asset in its mResources field.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                Resources newRes = createResources(PluginApplication.getAppContext().getResources(), asset);
                                if (newRes != null) {
                                    FieldUtils.writeField(application.getBaseContext(), "mResources", newRes);
                                }
                            }
                        }
                        // Reads the current theme id, then clears mTheme and zeroes
                        // mThemeResource. setTheme with the same id is then not skipped, and a new
                        // Theme is built against the new assets.
                        int curTheme = (Integer) FieldUtils.readField(application.getBaseContext(), "mThemeResource");
                        FieldUtils.writeField(application.getBaseContext(), "mTheme", null);
                        FieldUtils.writeField(application.getBaseContext(), "mThemeResource", 0);
                        application.getBaseContext().setTheme(curTheme);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Default form, with both resetTheme and forceReset set to true.
     */
    public synchronized void monkeyActivityResources(Activity act, AssetManager assets) {
        monkeyActivityResources(act, assets, true, true);
    }

    public synchronized void monkeyActivityResources(Activity act, AssetManager assets, boolean resetTheme, boolean forceReset) {
        Logger.d("reset activity theme: " + act.getClass().getSimpleName() + " | " + resetTheme);
        // Stops when the activity or the assets are null.
        if (null == act || null == assets) {
            return;
        }
        Resources aRes = act.getResources();
        // Patches on Nougat and above, when forceReset is set, or when the activity's assets
        // differ. Example: on API 23 with forceReset false and the same manager, nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || forceReset || aRes.getAssets() != assets) {

            Resources newRes = null;
            // From Nougat MR1 the new Resources copies the activity's own metrics and
            // configuration. Earlier releases copy them from the app context's Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                newRes = createResources(aRes, assets);
            } else {
                newRes = createResources(PluginApplication.getAppContext().getResources(), assets);
            }

            // Update the resources of the activity and its base context
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !resetTheme) {
                // The new Resources goes into the base context and the activity only above
                // Marshmallow with resetTheme false. Otherwise it is built and dropped, and only
                // the in-place patch below applies.
                try {
                    FieldUtils.writeField(act.getBaseContext(), "mResources", newRes);
                    FieldUtils.writeField(act, "mResources", newRes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                try {
                    // The same in-place sequence as for applications: mAssets, or the
                    // mResourcesImpl fallback, then pruning the caches and reapplying the
                    // configuration.
                    Field mAssetsField = FieldUtils.getField(Resources.class, "mAssets");
                    mAssetsField.set(aRes, assets);
                } catch (Exception e) {
                    Field mResourcesImpl = FieldUtils.getField(Resources.class, "mResourcesImpl");
                    Object resImpl = mResourcesImpl.get(aRes);
                    Field mAssetsField = FieldUtils.getField(resImpl.getClass(), "mAssets");
                    mAssetsField.set(resImpl, assets);
                }
                pruneResourceCaches(aRes);
                aRes.updateConfiguration(aRes.getConfiguration(), aRes.getDisplayMetrics());
                Logger.d("reset activity theme: " + act.getClass().getSimpleName());

                // The base context and the activity each keep their own mTheme and mThemeResource,
                // so the same clear-and-reapply is done on both.
                int curTheme = (Integer) FieldUtils.readField(act.getBaseContext(), "mThemeResource");
                FieldUtils.writeField(act.getBaseContext(), "mTheme", null);
                FieldUtils.writeField(act.getBaseContext(), "mThemeResource", 0);
                act.getBaseContext().setTheme(curTheme);

                curTheme = (Integer) FieldUtils.readField(act, "mThemeResource");
                FieldUtils.writeField(act, "mTheme", null);
                FieldUtils.writeField(act, "mThemeResource", 0);
                act.setTheme(curTheme);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears cached resource objects for one Resources: first its TypedArray pool, then the
     * per-type caches while holding the lock that Resources uses for loads. Every step swallows
     * its own failures, so a missing field only skips that step.
     */
    private void pruneResourceCaches(Object res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field typedArrField = FieldUtils.getField(Resources.class, "mTypedArrayPool");
                Object origTypedArr = typedArrField.get(res);
                Method typePoolAcquireMethod = MethodUtils.getAccessibleMethod(origTypedArr.getClass(), "acquire");
                // Calls acquire until it returns null, which empties the pool so no TypedArray
                // pooled before the swap is handed out again.
                while (typePoolAcquireMethod.invoke(origTypedArr) != null) {
                }
            } catch (Throwable e) {
            }
        }

        Object targetObject = res;

        // Above Marshmallow the caches and the lock are read from the mResourcesImpl delegate. If
        // that read fails, the Resources object itself is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                Field resImplField = FieldUtils.getField(Resources.class, "mResourcesImpl");
                Object resImpl = resImplField.get(res);
                targetObject = resImpl;
            } catch (Throwable e) {
            }
        }

        Object lock = null;
        // Uses mAccessLock from JellyBean MR2, and mTmpValue on earlier releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                Field accessLockField = FieldUtils.getField(targetObject.getClass(), "mAccessLock");
                lock = accessLockField.get(targetObject);
            } catch (Throwable e) {
            }
        } else {
            try {
                Field tmpValueField = FieldUtils.getField(Resources.class, "mTmpValue");
                lock = tmpValueField.get(targetObject);
            } catch (Throwable e) {
            }
        }
        // If no lock object could be read, the class object is used, so the clearing still runs
        // inside a synchronized block.
        if (lock == null) {
            lock = ResourcesManager.class;
        }
        // The animator and state-list-animator caches are cleared only on Marshmallow and above.
        synchronized (lock) {
            pruneResourceCache(targetObject, "mDrawableCache");
            pruneResourceCache(targetObject, "mColorDrawableCache");
            pruneResourceCache(targetObject, "mColorStateListCache");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pruneResourceCache(targetObject, "mAnimatorCache");
                pruneResourceCache(targetObject, "mStateListAnimatorCache");
            }
        }
    }

    /**
     * Decides how a new asset path joins an existing AssetManager and remembers every path it has
     * added. In both maps only the keys matter, and every value put is 0.
     */
    private static class AssetManagerProcessor {

        /**
         * Default platform asset paths from ResUtil, loaded once when the class is initialized.
         * Rebuilds use them to tell system paths from unknown ones.
         */
        private static Map<String, Integer> sDefaultAssetPathMap = new HashMap<>();
        /**
         * Ordered set of the paths this processor added: the host sourceDir first, then each path
         * passed to updateAssetManager.
         */
        private LinkedHashMap<String, Integer> mAssetPathMapCache = new LinkedHashMap<>();
        private boolean mHasCreatedAssetsManager = false;

        static {
            List<String> defaultAssetPaths = ResUtil.getDefaultAssetPaths();
            if (defaultAssetPaths != null && defaultAssetPaths.size() > 0) {
                for (String defaultPath : defaultAssetPaths) {
                    sDefaultAssetPathMap.put(defaultPath, 0);
                }
            }
        }

        public AssetManagerProcessor() {
            // Seeds the cache with the host APK, so a rebuilt manager always starts with the
            // host's resources.
            mAssetPathMapCache.put(PluginApplication.getAppContext().getApplicationInfo().sourceDir, 0);
        }

        /**
         * Extends the old manager on Nougat and above, and rebuilds a new one on earlier releases.
         * In both cases the path is recorded afterwards.
         */
        public AssetManager updateAssetManager(AssetManager oldAssetManager, String newAssetPath) {
            AssetManager manager;
            if (supportExpandAssetManager()) {
                Logger.d("Support expand AssetManager.");
                manager = appendAssetPath(oldAssetManager, newAssetPath);
            } else {
                Logger.d("Not support expand AssetManager.");
                manager = createNewAssetManager(oldAssetManager, newAssetPath);
            }

            // Recorded only after the build. That is why createNewAssetManager leaves the new path
            // out of the unknown paths by comparing it directly.
            mAssetPathMapCache.put(newAssetPath, 0);
            Logger.d("Updated AssetsManager: " + ResUtil.getAssetPathsStr(manager));
            return manager;
        }

        private boolean supportExpandAssetManager() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return true;
            }
            return false;
        }

        /**
         * Rebuilds a manager that keeps every path in the old one. Unknown paths are those present
         * but neither default, cached nor the new path. Example: old holds a default path, the
         * host and X, the cache holds the host, and P is new. Then X is unknown, and the new
         * manager gets the host, P and X in that order.
         */
        public AssetManager createNewAssetManager(AssetManager oldAssetManager, String newAssetPath) {
            AssetManager newAssetManager = oldAssetManager;
            List<String> allAssetPaths = ResUtil.getAssetPaths(oldAssetManager);
            List<String> unknownAssetPaths = new ArrayList<>();
            StringBuilder oldPathBuilder = new StringBuilder();
            for (String path : allAssetPaths) {
                if (!sDefaultAssetPathMap.containsKey(path) && !mAssetPathMapCache.containsKey(path) && !path.equals(newAssetPath)) {
                    unknownAssetPaths.add(path);
                }
            }

            try {
                // When the old manager is the platform subclass named here, the new one is built
                // from that class through its public no-argument constructor.
                if (oldAssetManager.getClass().getName().equals("android.content.res.BaiduAssetManager")) {
                    Class<?> baiduAssetManagerClass = Class.forName("android.content.res.BaiduAssetManager");
                    Constructor<?> constructorMethod = baiduAssetManagerClass.getConstructor();
                    newAssetManager = (AssetManager) constructorMethod.newInstance();
                } else {
                    newAssetManager = AssetManager.class.newInstance();
                }

                // Adds the remembered paths in insertion order and collects their names for the
                // WebView check below.
                Iterator<Map.Entry<String, Integer>> iter = mAssetPathMapCache.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Integer> entry = iter.next();
                    if (!sDefaultAssetPathMap.containsKey(iter)) {
                        oldPathBuilder.append(entry.getKey());
                        appendAssetPath(newAssetManager, entry.getKey());
                    }
                }

                // The new path follows the cached ones, and unknown paths are added last.
                oldPathBuilder.append(newAssetPath);
                appendAssetPath(newAssetManager, newAssetPath);

                if (!unknownAssetPaths.isEmpty()) {
                    for (String path : unknownAssetPaths) {
                        oldPathBuilder.append(path);
                        appendAssetPath(newAssetManager, path);
                    }
                }

                // Only for Lollipop up to Marshmallow. The collected names are joined without
                // separators, and that string is used only for this substring check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Add the apk of the configured WebView package if no webview path was added yet
                    String oldPaths = oldPathBuilder.toString();
                    // If no added path contains "webview" in any letter case, the configured
                    // WebView package's APK is added. A failed lookup is printed and then skipped.
                    if (!oldPaths.toLowerCase().contains("webview")) {
                        try {
                            Resources resources = PluginApplication.getAppContext().getResources();
                            int webPackageNameId = resources.getIdentifier("android:string/config_webViewPackageName", "string", "android");
                            String webPackageName = resources.getString(webPackageNameId);
                            String sourceDir = PluginApplication.getAppContext()
                                    .createPackageContext(webPackageName, 0).getApplicationInfo().sourceDir;
                            if (!TextUtils.isEmpty(sourceDir)) {
                                appendAssetPath(newAssetManager, sourceDir);
                            }
                        } catch (Exception commonException) {
                            commonException.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the rebuild falls back to appending the new path onto the old
                // manager, so the caller still gets a manager.
                Logger.e("Create new AssetManager failed: " + e.getMessage());
                e.printStackTrace();
                newAssetManager = oldAssetManager;
                appendAssetPath(newAssetManager, newAssetPath);
            }

            return newAssetManager;
        }

        /**
         * Adds one path through the hidden addAssetPath and treats a non-zero cookie as success.
         * It returns the same manager whether or not the add worked, and a failure is only logged.
         */
        private AssetManager appendAssetPath(AssetManager assetManager, String assetPath) {
            Method addAssetPathMethod = MethodUtils.getAccessibleMethod(AssetManager.class, "addAssetPath", String.class);
            if (addAssetPathMethod != null) {
                int retry = 3;
                // Post-decrement from 3 allows four attempts: retry is 3, 2, 1 and 0 when checked.
                // The loop stops at the first non-zero cookie.
                while (retry-- >= 0) {
                    try {
                        int cookie = (Integer) addAssetPathMethod.invoke(assetManager, assetPath);
                        if (cookie != 0) {
                            Logger.d(String.format("appendAssetPath success[cookie:%d]:%s: ", cookie, assetPath));
                            return assetManager;
                        } else {
                            Logger.e("appendAssetPath failed: cookie is " + cookie);
                        }
                    } catch (Exception e) {
                        Logger.e("appendAssetPath failed: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            } else {
                Logger.e("appendAssetPath failed: addAssetPathMethod is null!!!");
            }
            return assetManager;
        }
    }

    /**
     * Clears one named cache on a Resources or ResourcesImpl. The method and return value depend
     * on the API level, and any Throwable gives false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean pruneResourceCache(Object res, String cacheField) {
        try {
            Class<?> resClass = res.getClass();
            // The field is looked up on the runtime class first, then on Resources when that
            // lookup returns null.
            Field fCache = FieldUtils.getField(resClass, cacheField);
            if (fCache == null) {
                fCache = FieldUtils.getField(Resources.class, cacheField);
            }
            Object oCache = fCache.get(res);
            Class<?> cls = fCache.getType();
            // Before JellyBean, a SparseArray is cleared directly. A LongSparseArray is cleared
            // only from Ice Cream Sandwich on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                if (oCache instanceof SparseArray<?>) {
                    ((SparseArray<?>) oCache).clear();
                    return true;

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (oCache instanceof LongSparseArray<?>) {
                        ((LongSparseArray<?>) oCache).clear();
                        return true;
                    }
                }
            } else {
                // From Marshmallow the cache class and its superclasses are searched for
                // onConfigurationChange(int). It is invoked with -1 on the first class that has
                // it, and a failure moves on to the superclass.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    while (cls != null) {
                        try {
                            Method methodClear = MethodUtils.getAccessibleMethod(cls, "onConfigurationChange", int.class);
                            methodClear.invoke(oCache, -1);
                            return true;
                        } catch (Throwable e) {
                        }
                        cls = cls.getSuperclass();
                    }
                } else {
                    // Between JellyBean and Lollipop MR1, the color state list cache is emptied
                    // directly, and this path returns false even after clearing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && "mColorStateListCache".equals(cacheField)) {
                        // Clear everything.
                        if (oCache instanceof LongSparseArray<?>) {
                            ((LongSparseArray<?>) oCache).clear();
                        }
                    } else {
                        // Other caches use the platform's clearDrawableCachesLocked overload that
                        // matches the field's type, ArrayMap or LongSparseArray. A field of
                        // neither type returns false.
                        if (cls.isAssignableFrom(ArrayMap.class)) {
                            Method methodClear = MethodUtils.getAccessibleMethod(Resources.class, "clearDrawableCachesLocked", ArrayMap.class, int.class);
                            methodClear.invoke(res, oCache, -1);
                            return true;

                        } else if (cls.isAssignableFrom(LongSparseArray.class)) {
                            Method methodClear = MethodUtils.getAccessibleMethod(Resources.class, "clearDrawableCachesLocked", LongSparseArray.class, int.class);
                            methodClear.invoke(res, oCache, -1);
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }

        return false;
    }
}
