package com.bytedance.common.utility.thread;

import com.bytedance.common.utility.concurrent.BackgroundTask;

/**
 * Subclasses the concurrent BackgroundTask without adding members or constructors of its own.
 */
public class BackgroundThread extends BackgroundTask {
}
