/*
 * Module container entry that publishes the detail services; each getModuleServices call builds
 * one fresh service through DetailServiceProvider.createService. @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.alvabex.feature.detail;

import android.support.annotation.Keep;

import com.bytedance.module.container.ModuleContext;
import com.bytedance.module.container.service.ModuleService;

import java.util.Arrays;
import java.util.List;

@Keep
public class DetailModuleContext extends ModuleContext {

    @Override
    public List<ModuleService<?>> getModuleServices() {
        return Arrays.<ModuleService<?>>asList(
                DetailServiceProvider.createService()
        );
    }
}
