package com.ss.android.common.ui;

public class DragScrollHelper  {

    public static abstract class Callback {
    }
}
