/*
 * trackPreInstall sets the hasReportPreinstallChannel setting before it starts
 * PreInstallChannelTask, so later calls see the flag and start nothing. readHwChannel reads a
 * system property by reflection on android.os.SystemProperties and returns null on any failure.
 */
package com.ss.android.article.base.app;

import java.lang.reflect.Method;

public final class PreInstallHelper {

    public static void trackPreInstall() {
        if (!AppSettings.getInstance().hasReportPreinstallChannel.isEnabled()) {
            AppSettings.getInstance().hasReportPreinstallChannel.setEnabled(true);
            new PreInstallChannelTask("PreInstallChannelTracker").start();
        }
    }

    static String readHwChannel() {
        String result = null;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get",String.class);
            // The Class object is passed as the receiver; for a static method, invoke ignores the
            // receiver.
            result = (String) method.invoke(cls,"ro.alvabex.hw.channel");
        } catch (Throwable t) {
            t.printStackTrace();
            result = null;
        }
        return result;
    }
}
