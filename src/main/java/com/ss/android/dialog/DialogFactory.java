package com.ss.android.dialog;

public class DialogFactory {
}
