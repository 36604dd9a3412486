package com.ss.android.common.ui.view;

public interface TitleBarListener  {

    public class Adapter {
    }
}
