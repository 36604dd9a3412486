/*
 * Carries one mutable text label and no other state.
 */
package com.ss.android.module.danmaku;

public class DanmakuTag {
    public String label;
}
