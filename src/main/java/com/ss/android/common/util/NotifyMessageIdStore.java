package com.ss.android.common.util;

public class NotifyMessageIdStore  {

    public static class Record {
    }
}
