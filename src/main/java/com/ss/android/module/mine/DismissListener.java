package com.ss.android.module.mine;

/**
 * Callback invoked when something is dismissed.
 */
public interface DismissListener {
  void onDismiss();
}
