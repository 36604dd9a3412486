package com.ss.android.common.applog;

public class NetUtil  {

    public interface SsidProvider {
    }
}
