// SKELETON
package com.ss.ttm.mm.recorder;

public interface ITTRecorder {
}
