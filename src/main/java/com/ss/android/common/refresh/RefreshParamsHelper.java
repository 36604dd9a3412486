package com.ss.android.common.refresh;

public class RefreshParamsHelper  {
}
