package com.ss.android.http.legacy.header;

public class BasicHttpHeader {
}
