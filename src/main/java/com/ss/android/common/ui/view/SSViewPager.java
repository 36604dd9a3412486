package com.ss.android.common.ui.view;

public class SSViewPager extends android.support.v4.view.ViewPager {
}
