package com.ss.android.newmedia;

/**
 * How the first-run welcome (terms) screen is shown.
 */
public enum ConfirmWelcomeType {
    NO_WELCOME, DIALOG_WELCOME, FULL_SCREEN_WELCOME
}
