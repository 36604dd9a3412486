package com.ss.android.common.ui.view;

public interface TitleBarActionListener  {

    public class SimpleListener {
    }
}
