package com.ss.android.module.extras;

import android.os.Bundle;

/**
 * Static holder for an extra Bundle of data.
 */
public abstract class ExtraBundleHolder {
  /**
   * A single static slot: the last setExtras wins, and the value is null until it is first set.
   */
  private static Bundle extras;

  public static Bundle getExtras() {
    return extras;
  }

  public static void setExtras(Bundle extras) {
    ExtraBundleHolder.extras = extras;
  }
}
