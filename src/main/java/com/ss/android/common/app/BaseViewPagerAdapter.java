package com.ss.android.common.app;

public abstract class BaseViewPagerAdapter extends android.support.v4.view.PagerAdapter {
}
