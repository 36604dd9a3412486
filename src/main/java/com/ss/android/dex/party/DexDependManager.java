/*
 * Holds one process-wide instance that implements the callback interface by forwarding each call
 * to an adapter installed through setAdapter. Until an adapter is set, the boolean queries return
 * false, the request code is 0 and the void calls do nothing, so callers may use the instance
 * before setup. initWeiboSdk is the exception: it calls the SDK directly and does not use the
 * adapter.
 */
package com.ss.android.dex.party;

import android.content.Context;
import android.support.annotation.Keep;

import com.bytedance.article.depend.FantasyActivityCallback;

/**
 * 依赖的注入工具，调用转发给设置的适配器
 */
@Keep
public class DexDependManager implements FantasyActivityCallback {

  private static DexDependManager sDexDependManager;

  /**
   * Null until setAdapter runs; each forwarding method checks it on every call, and passing null
   * brings back the default results.
   */
  private FantasyActivityCallback mDexDependAdapter;

  private DexDependManager() {

  }

  public static DexDependManager inst() {

    // Double-checked creation: the outer check skips the lock once the instance exists, and the
    // inner check inside the class lock stops two threads that both saw null from each making an
    // instance.
    if (sDexDependManager == null) {
      synchronized (DexDependManager.class) {
        if (sDexDependManager == null) {
          sDexDependManager = new DexDependManager();
        }
      }
    }

    return sDexDependManager;
  }

  public void setAdapter(FantasyActivityCallback adapter) {
    mDexDependAdapter = adapter;
  }

  @Override
  public boolean isNetworkAvailable(Context context) {
    return mDexDependAdapter != null && mDexDependAdapter.isNetworkAvailable(context);
  }

  @Override
  public boolean loggerDebug() {
    return mDexDependAdapter != null && mDexDependAdapter.loggerDebug();
  }

  @Override
  public void loggerD(String tag, String msg) {
    if (mDexDependAdapter != null) {
      mDexDependAdapter.loggerD(tag, msg);
    }
  }

  /**
   * 微博登录相关的sdk初始化
   */
  public void initWeiboSdk(Context context, String weiboAppkey) {
        /*
         * 初始化微博 sdk
         */
    com.sina.a.b.a(context).a(weiboAppkey);
    com.sina.a.d.a(weiboAppkey);
  }

  @Override
  public boolean canUseWeiBoSso() {
    return mDexDependAdapter != null && mDexDependAdapter.canUseWeiBoSso();
  }

  @Override
  public int getWeiBoSSOReqCode() {
    return mDexDependAdapter != null ? mDexDependAdapter.getWeiBoSSOReqCode(): 0;
  }

  @Override
  public void monitorSoLoad(String name, boolean success) {
    if (mDexDependAdapter != null) {
      mDexDependAdapter.monitorSoLoad(name, success);
    }
  }
}
