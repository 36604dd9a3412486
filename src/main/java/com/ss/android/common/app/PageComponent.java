package com.ss.android.common.app;

public class PageComponent  {
}
