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

  // ---- Other names callers use for the members above ----

  /** The mine video activity (the class getFragmentClass gives). */
  default Class getActivityClass() {
    return getFragmentClass();
  }

  default Class getMineActivityClass() {
    return getFragmentClass();
  }

  /** The settings ("more") activity (the class getEntryClass gives). */
  default Class getMoreActivityClass() {
    return getEntryClass();
  }

  /** The upload list fragment shown in the given mine activity, or null. */
  default Fragment getMineFragment(Context context) {
    return createFragment(context);
  }

  /** A video was deleted: the upload list fragment refreshes its state. */
  default void onVideoDeleted(Fragment fragment) {
    attachFragment(fragment);
  }

  /** The version update checker for a page. */
  default DismissListener createUpdater(Context context, ResumableContext resumableContext) {
    return createTabHolder(context, resumableContext);
  }
}
