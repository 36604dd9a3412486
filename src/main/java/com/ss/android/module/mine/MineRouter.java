package com.ss.android.module.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.app.ResumableContext;

/**
 * Registered with the module container under the name "mine".
 */
@ModuleContainer.Module(name = "mine")
public interface MineRouter {
  Fragment createFragment(Context context);

  Intent createSettingsIntent(Context context);

  Class getFragmentClass();

  Class getEntryClass();

  Intent createIntent(Context context);

  void attachFragment(Fragment fragment);

  /**
   * The returned holder is a DismissListener, so callers can dismiss it.
   */
  DismissListener createTabHolder(Context context, ResumableContext resumableContext);
}
