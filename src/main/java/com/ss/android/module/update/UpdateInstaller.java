/*
 * Declares permission and capability checks and an install call for a downloaded package; DEFAULT
 * gives a shared DefaultUpdateInstaller instance.
 */
package com.ss.android.module.update;

import android.content.Context;

public interface UpdateInstaller {

    UpdateInstaller DEFAULT = new DefaultUpdateInstaller();

    boolean hasPermission();

    boolean isSilentInstall();

    boolean canInstall();

    void install(Context context, String path, String packageName);

}
