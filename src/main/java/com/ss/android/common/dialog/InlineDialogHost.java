package com.ss.android.common.dialog;

public class InlineDialogHost  {
}
