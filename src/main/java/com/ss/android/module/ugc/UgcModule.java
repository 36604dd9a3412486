package com.ss.android.module.ugc;

import com.bytedance.module.container.ModuleContainer;

/**
 * Registered with the module container under the name "ugc".
 */
@ModuleContainer.Module(name = "ugc")
public interface UgcModule {
  boolean isEnabled();
}
