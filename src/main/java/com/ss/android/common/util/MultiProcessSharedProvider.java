package com.ss.android.common.util;

public class MultiProcessSharedProvider  {

    public static class Editor {
    }

    public static class Reader {
    }
}
