package com.ss.android.common.res;

public class WrappedResources extends android.content.res.Resources {
}
