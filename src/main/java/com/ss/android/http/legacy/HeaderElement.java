package com.ss.android.http.legacy;

public class HeaderElement {
}
