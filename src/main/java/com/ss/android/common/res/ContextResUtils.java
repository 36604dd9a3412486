package com.ss.android.common.res;

public class ContextResUtils  {
}
