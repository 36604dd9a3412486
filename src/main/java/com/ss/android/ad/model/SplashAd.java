package com.ss.android.ad.model;

public class SplashAd {
}
