package com.ss.android.http;

public class HttpWhiteList {
}
