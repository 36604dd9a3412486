package com.ss.android.common.dialog;

public class AlertDialog extends android.app.Dialog {
}
