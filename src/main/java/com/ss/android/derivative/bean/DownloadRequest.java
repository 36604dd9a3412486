package com.ss.android.derivative.bean;

public class DownloadRequest {
}
