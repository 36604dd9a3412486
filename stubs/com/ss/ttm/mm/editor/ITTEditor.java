// Stand-in for the media SDK's editor interface (native, not served); the app loads its engine,
// com.ss.ttm.mm.editor.TTMEditor, by name.
package com.ss.ttm.mm.editor;

public interface ITTEditor {
    boolean isLoadFail();

    void create();

    void open();

    void setIntValue(int key, int value);

    void start();

    void setEditorListener(TTEditorListener listener);

    int createObject(String path, int type);

    long getTotalDuration(int handle);

    int getWidth(int handle);

    int getHeight(int handle);

    /** Frames from start to end (ms), count of them, at the size (width or height -1: the video's). */
    void generateThumbnail(int handle, int start, int end, int count, int width, int height);

    void removeObject(int handle);

    void stop();

    void close();

    void release();
}
