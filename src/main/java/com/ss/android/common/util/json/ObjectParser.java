package com.ss.android.common.util.json;

public interface ObjectParser  {
}
