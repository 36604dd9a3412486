package com.ss.android.derivative.util;

public class NotificationUtil {
}
