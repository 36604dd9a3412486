package com.ss.android.common.ui.view;

public class SafetyEditText extends android.widget.EditText {
}
