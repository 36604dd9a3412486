package com.ss.android;

public class AppData {
}
