package com.ss.android.common.ui.view;

public class PhotoPickerDialog extends android.app.Dialog {
}
