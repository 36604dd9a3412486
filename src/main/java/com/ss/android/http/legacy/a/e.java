package com.ss.android.http.legacy.a;

public class e {
}
