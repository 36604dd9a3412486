package com.ss.android.common.ui;

public class SimpleFragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
}
