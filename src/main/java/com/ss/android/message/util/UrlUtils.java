package com.ss.android.message.util;

public class UrlUtils {
}
