// Stand-in for the media SDK's editor interface (native, not served). No editor engine ships here:
// the app loads com.ss.ttm.mm.editor.TTMEditor by reflection, does not find it, and reports the
// editor as unavailable.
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

    void generateThumbnail(int handle, int startSec, int count, int width, int height, int interval);

    void removeObject(int handle);

    void stop();

    void close();

    void release();
}
