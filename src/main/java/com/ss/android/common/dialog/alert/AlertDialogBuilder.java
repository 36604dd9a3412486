package com.ss.android.common.dialog.alert;

public class AlertDialogBuilder  {
}
