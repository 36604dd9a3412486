package com.ss.android.common.ui;

public class TitledFragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
}
