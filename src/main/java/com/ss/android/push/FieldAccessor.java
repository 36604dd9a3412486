package com.ss.android.push;

public class FieldAccessor {
}
