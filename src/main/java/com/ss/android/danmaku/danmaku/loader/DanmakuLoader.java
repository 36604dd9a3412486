package com.ss.android.danmaku.danmaku.loader;

import com.ss.android.danmaku.danmaku.parser.DataSource;

/**
 * Turns a danmaku address into a data source for a parser.
 */
public interface DanmakuLoader {
    void load(String dataUrl) throws IllegalDataException;

    DataSource getDataSource();
}
