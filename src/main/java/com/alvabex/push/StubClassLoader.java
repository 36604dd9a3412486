/*
 * Installs a class loader that falls back to placeholder classes when an Android component class
 * cannot be found. hackClassLoader uses reflection on the framework's ActivityThread to replace
 * the mClassLoader of each live package entry, and of the given context's package info, with a
 * StubClassLoader whose parent is the old loader. loadClass first delegates normally. Only when
 * that throws ClassNotFoundException does it look the name up in classRedirects and load the
 * mapped receiver or service class instead, so a listed component that is declared but missing
 * gets a default receiver or service rather than a failure.
 */
package com.alvabex.push;

import android.content.Context;
import android.util.Log;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.reflect.ReflectUtils;
import com.ss.android.push.FieldAccessor;

import dalvik.system.PathClassLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class StubClassLoader extends PathClassLoader {

    // Components that may be missing at runtime, mapped to the placeholder class loaded instead.
    private static final Map<String, String> classRedirects = new HashMap<String, String>(78);

    static {
        // Receiver names map to DefaultReceiver and service names to DefaultService, matching the
        // component type the framework expects for that name; a name missing from this map keeps
        // its original ClassNotFoundException.
        classRedirects.put("com.ss.android.article.base.DownloadReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.ss.android.newmedia.download.DownloadCompleteReceiver", "com.ss.android.push.DefaultReceiver");

        classRedirects.put("com.ss.android.article.base.feature.plugin.PluginReportReceiver", "com.ss.android.push.DefaultReceiver");

        classRedirects.put("com.bytedance.frameworks.plugin.stub.p0.StubReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.bytedance.frameworks.plugin.stub.p1.StubReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.bytedance.frameworks.plugin.stub.p2.StubReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.bytedance.frameworks.plugin.stub.p3.StubReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.bytedance.frameworks.plugin.stub.p4.StubReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.bytedance.common.wschannel.server.WsChannelReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.ss.android.newmedia.message.LocalPushCacheReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.ss.android.newmedia.message.MessageScheduleReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.ss.android.download.DownloadReceiver", "com.ss.android.push.DefaultReceiver");

        classRedirects.put("com.taobao.agoo.AgooCommondReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.aliyun.AliyunMessageReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.meizu.message.MzMessageReceiver", "com.ss.android.push.DefaultReceiver");

        classRedirects.put("com.xiaomi.push.service.receivers.NetworkStatusReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.xiaomi.push.service.receivers.PingReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.xiaomi.push.service.receivers.MIPushMessageHandler", "com.ss.android.push.DefaultReceiver");

        classRedirects.put("com.taobao.accs.EventReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.taobao.accs.ServiceReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.alibaba.sdk.android.push.SystemEventReceiver", "com.ss.android.push.DefaultReceiver");

        classRedirects.put("com.huawei.push.service.receivers.HWPushMessageHandler", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.huawei.android.pushagent.PushEventReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.huawei.android.pushagent.PushBootReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.meizu.cloud.pushsdk.SystemReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.ss.android.message.MessageReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.ss.android.push.daemon.PushReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.baidu.android.pushservice.RegistrationReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.igexin.sdk.PushReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.ss.android.message.sswo.SswoReceiver", "com.ss.android.push.DefaultReceiver");

        // From here the block lists service components, and every value in it is DefaultService.
        classRedirects.put("com.ss.android.newmedia.BatchActionService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.bytedance.frameworks.plugin.am.KeepAlive", "com.ss.android.push.DefaultService");
        classRedirects.put("com.bytedance.frameworks.plugin.am.KeepAlive$InnerService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.bytedance.frameworks.plugin.stub.p0.StubService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.bytedance.frameworks.plugin.stub.p1.StubService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.bytedance.frameworks.plugin.stub.p2.StubService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.bytedance.frameworks.plugin.stub.p3.StubService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.bytedance.frameworks.plugin.stub.p4.StubService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.bytedance.common.wschannel.client.WsClientService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.bytedance.common.wschannel.server.WsChannelService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.ss.android.newmedia.message.LocalPushCacheService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.ss.android.download.DownloadService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.ss.android.download.DownloadHandlerService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.ss.android.newmedia.message.MessageHandler", "com.ss.android.push.DefaultService");
        classRedirects.put("cn.jpush.android.service.DaemonService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.ss.android.account.AccountSyncService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.ss.android.account.AuthenticatorService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.ss.android.newmedia.message.MobileNetworkPushService", "com.ss.android.push.DefaultService");

        classRedirects.put("com.xiaomi.push.service.XMPushService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.xiaomi.push.service.XMJobService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.xiaomi.mipush.sdk.PushMessageHandler", "com.ss.android.push.DefaultService");
        classRedirects.put("com.xiaomi.mipush.sdk.MessageHandleService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.taobao.accs.ChannelService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.taobao.accs.data.MsgDistributeService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.taobao.accs.ChannelService$KernelService", "com.ss.android.push.DefaultService");
        classRedirects.put("org.android.agoo.accs.AgooService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.umeng.message.UmengIntentService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.umeng.message.UmengMessageCallbackHandlerService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.umeng.message.UmengMessageIntentReceiverService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.umeng.UmengMessageHandler", "com.ss.android.push.DefaultService");
        classRedirects.put("com.alibaba.sdk.android.push.AliyunPushIntentService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.alibaba.sdk.android.push.MsgService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.alibaba.sdk.android.push.channel.TaobaoRecvService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.huawei.android.pushagent.PushService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.meizu.cloud.pushsdk.NotificationService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.ss.android.message.NotifyService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.ss.android.message.NotifyIntentService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.ss.android.message.PushJobService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.ss.android.message.log.LogService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.ss.android.push.daemon.PushService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.baidu.android.pushservice.CommandService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.igexin.sdk.PushService", "com.ss.android.push.DefaultService");
        classRedirects.put("com.ss.android.newmedia.redbadge.RedbadgeHandler", "com.ss.android.push.DefaultService");
        classRedirects.put("com.ss.android.http.OpenUrlService", "com.ss.android.push.DefaultService");

        // The last entries mix component types again: three receivers map to DefaultReceiver and
        // one service maps to DefaultService.
        classRedirects.put("com.ss.android.article.news.MzPushMsgReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.ss.android.article.video.MzPushMsgReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.ss.android.article.news.AliyunPushMsgReceiver", "com.ss.android.push.DefaultReceiver");
        classRedirects.put("com.coloros.mcssdk.PushService", "com.ss.android.push.DefaultService");
    }

    private StubClassLoader(ClassLoader parent) {
        // Loading goes through PathClassLoader with the previous loader as parent, so classes that
        // resolved before still resolve the same way.
        super("VideoClassLoader", parent);
    }

    // Wraps the class loaders of all loaded packages and of the given context with this loader.
    public static void hackClassLoader(Context context) {
        // A null context makes the whole call do nothing; not even the package map is patched.
        if (context != null) {
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                // Reaches the framework's ActivityThread object for the process through its static
                // accessor; its mPackages field is read next.
                Object activityThread = ReflectUtils.invokeStaticMethod(activityThreadClass, "currentActivityThread");
                FieldAccessor<?> mPackagesField = new FieldAccessor<Object>(activityThread, "mPackages");
                Map<?, ?> packages = (Map<?, ?>)mPackagesField.get();
                // The code treats mPackages as a map from package name to a weak reference to that
                // package's record, which holds an mClassLoader field.
                for (Object packageName : packages.keySet()) {
                    WeakReference<?> wr = (WeakReference<?>)packages.get(packageName);
                    // Entries whose package record has already been collected are skipped.
                    Object loadedApk = wr.get();
                    if (loadedApk != null) {
                        FieldAccessor<Object> mClassLoaderField = new FieldAccessor<Object>(loadedApk, "mClassLoader");
                        ClassLoader classLoader = (ClassLoader)mClassLoaderField.get();
                        // Compares class names rather than using instanceof, so a loader that is
                        // already a StubClassLoader is not wrapped again on a repeated call, even
                        // if a different loader defined that class.
                        if (!classLoader.getClass().getName().equals(StubClassLoader.class.getName())) {
                            StubClassLoader newClassLoader = new StubClassLoader(classLoader);
                            // After the swap, later class loads for that package go through
                            // loadClass below, with the old loader as parent.
                            mClassLoaderField.set(newClassLoader);
                        }
                    }
                }
                // Reaches the context's own package record through mBase and then mPackageInfo,
                // and patches it the same way; this requires a context that has an mBase field.
                Context mBaseContext = (Context)new FieldAccessor<Object>(context, "mBase").get();
                Object mPackageInfo = new FieldAccessor<Object>(mBaseContext, "mPackageInfo").get();
                FieldAccessor<Object> mClassLoaderField = new FieldAccessor<Object>(mPackageInfo, "mClassLoader");
                ClassLoader classLoader = (ClassLoader)mClassLoaderField.get();
                if (!classLoader.getClass().getName().equals(StubClassLoader.class.getName())) {
                    StubClassLoader newClassLoader = new StubClassLoader(classLoader);
                    mClassLoaderField.set(newClassLoader);
                }
            } catch (Throwable t) {
                // Any reflection failure, such as a missing field, is logged and swallowed.
                // Loaders replaced before the failure stay replaced, and the rest remain
                // unchanged.
                Logger.e("VideoClassLoader", "hackClassLoader, throw: " + Log.getStackTraceString(t));
            }
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class<?> c = null;
        try {
            // Normal parent-first lookup; the redirect is tried only when this fails.
            c = super.loadClass(name, resolve);
        } catch (ClassNotFoundException cnfe) {
            if (Logger.debug()) {
                Logger.d("VideoClassLoader", "ClassNotFoundException className = " + name);
            }
            // Example: if com.igexin.sdk.PushReceiver cannot be loaded, this lookup yields
            // com.ss.android.push.DefaultReceiver, which is then loaded and returned for the
            // requested name.
            String forwardCls = classRedirects.get(name);
            if (forwardCls == null) {
                Logger.e("VideoClassLoader", "load class error: " + name);
                // Names that are not in the map rethrow the original exception, so an ordinary
                // missing class fails just as it would without this loader.
                throw cnfe;
            } else {
                Logger.w("VideoClassLoader", "change class from: " + name + ", to: " + forwardCls);
                // If the placeholder itself cannot be found, the ClassNotFoundException from this
                // call propagates and names the placeholder, not the class that was requested.
                c = super.loadClass(forwardCls, resolve);
                Logger.w("VideoClassLoader", "load hack class succeed: " + name + ", " + forwardCls);
            }
        }
        // On the redirect path the caller receives the placeholder's Class object, even though it
        // asked for the original name.
        return c;
    }
}
