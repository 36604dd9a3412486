package com.ss.android.http.legacy.message;

public class BasicNameValuePair {
}
