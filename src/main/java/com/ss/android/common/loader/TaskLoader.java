package com.ss.android.common.loader;

public class TaskLoader  {
}
