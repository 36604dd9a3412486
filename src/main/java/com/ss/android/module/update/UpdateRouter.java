/*
 * Module registered under the name "update" that hands out the update screen intent, the package
 * installer and the update controller.
 */
package com.ss.android.module.update;

import android.content.Context;
import android.content.Intent;

import com.bytedance.module.container.ModuleContainer;

@ModuleContainer.Module(name = "update")
public interface UpdateRouter {
    Intent createIntent(Context context);

    UpdateInstaller getInstaller();

    UpdateController getController();
}
