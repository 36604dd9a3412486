package com.ss.android.common.ui.view;

public class SimpleDialog extends android.app.Dialog {
}
