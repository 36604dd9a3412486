/*
 * Update-module entry registered in the module container. Its factory makes a new module on each
 * call, and each module holds one LocalUpdateController, so there is no downloaded package and no
 * newer version. The installer returned is the shared UpdateInstaller.DEFAULT.
 */
package com.ss.android.module.update;

import android.content.Context;
import android.content.Intent;

import com.bytedance.module.container.entry.ModuleEntry;

/** The update module put in the module container. */
public final class UpdateModule implements UpdateRouter {
    /**
     * One controller per module instance, returned on every getController() call.
     */
    private final UpdateController controller = new LocalUpdateController();

    private UpdateModule() {
    }

    /** Read by ContainerInitializer. */
    public static ModuleEntry<UpdateRouter> createFactory() {
        return new ModuleEntry<UpdateRouter>() {
            @Override
            public Class<UpdateRouter> entryType() {
                return UpdateRouter.class;
            }

            @Override
            public UpdateRouter newEntry(Object... args) {
                // The arguments are ignored, and each call returns a separate module with its own
                // controller.
                return new UpdateModule();
            }
        };
    }

    /** No package downloaded, so nothing to install: null. */
    @Override
    public Intent createIntent(Context context) {
        return null;
    }

    @Override
    public UpdateInstaller getInstaller() {
        // The same shared installer for every module instance.
        return UpdateInstaller.DEFAULT;
    }

    @Override
    public UpdateController getController() {
        return controller;
    }
}
