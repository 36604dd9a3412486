package com.ss.android;

public class BrowserFragmentProvider {
}
