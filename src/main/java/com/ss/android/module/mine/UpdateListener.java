package com.ss.android.module.mine;

/**
 * Callback invoked when a refresh is requested.
 */
public interface UpdateListener {
  void onRefresh();
}
