package com.ss.android.common.dialog;

public abstract class AttachableDialog  {
}
