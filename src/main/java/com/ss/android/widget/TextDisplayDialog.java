package com.ss.android.widget;

public class TextDisplayDialog {
}
