package com.ss.android.common.app;

public abstract class BaseFragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
}
