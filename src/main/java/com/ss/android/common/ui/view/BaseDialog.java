package com.ss.android.common.ui.view;

public class BaseDialog extends android.app.Dialog {
}
