package com.ss.android.danmaku.danmaku.parser;

/**
 * Where a parser reads its danmaku from.
 */
public interface DataSource {
}
