/*
 * Registers this module's services with the container: a single CaptureServiceFactory wrapped in a
 * SingletonServiceFactory, which supplies the UgcModule availability checker. Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.ss.android.mediamaker;

import android.support.annotation.Keep;

import com.bytedance.module.container.ModuleContext;
import com.bytedance.module.container.service.ServiceFactory;
import com.bytedance.module.container.service.SingletonServiceFactory;

import java.util.Arrays;
import java.util.List;

@Keep
public class UgcModuleContext extends ModuleContext {
    @Override
    public List<ServiceFactory<?>> getModuleServices() {
        return Arrays.asList(
                new SingletonServiceFactory<>(new CaptureServiceFactory(this))
        );
    }
}
