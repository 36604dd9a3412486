package com.ss.android.common.res;

public class DrawableUtils  {
}
