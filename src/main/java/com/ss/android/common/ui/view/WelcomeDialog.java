package com.ss.android.common.ui.view;

public class WelcomeDialog extends android.app.Dialog {
}
