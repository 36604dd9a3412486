package com.ss.android.common.util;

public class UrlBuilder  {
}
