package com.ss.android.common.task;

public class TaskLoader  {

    public interface TaskCallback {
    }
}
