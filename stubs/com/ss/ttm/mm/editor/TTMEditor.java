// Stand-in for the media SDK's editor engine (native, not served), which the app loads by name: a plain renderer
// stand-in. An opened video's length and size come from its MP4 header (Mp4Header); no decoder ships here, so each
// frame that it is asked for is a plain placeholder frame (solid grey) of the asked size, handed to the listener as
// the engine does (operation 101: 1 index, 4 width, 5 height, 7 the ARGB pixels).
package com.ss.ttm.mm.editor;

import com.ss.ttm.mm.Mp4Header;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TTMEditor implements ITTEditor {
    private final Map<Integer, Mp4Header> objects = new HashMap<>();
    private TTEditorListener listener;
    private int lastHandle;

    @Override
    public boolean isLoadFail() {
        return false;
    }

    @Override
    public void create() {
    }

    @Override
    public void open() {
    }

    @Override
    public void setIntValue(int key, int value) {
    }

    @Override
    public void start() {
    }

    @Override
    public void setEditorListener(TTEditorListener listener) {
        this.listener = listener;
    }

    /** Opens the video of the path: its handle, or -1 when it can't be read. */
    @Override
    public synchronized int createObject(String path, int type) {
        Mp4Header header = Mp4Header.read(path);
        if (header == null) {
            if (listener != null) {
                listener.onError(-1);
            }
            return -1;
        }
        objects.put(++lastHandle, header);
        return lastHandle;
    }

    @Override
    public synchronized long getTotalDuration(int handle) {
        Mp4Header header = objects.get(handle);
        return header == null ? 0 : header.duration;
    }

    @Override
    public synchronized int getWidth(int handle) {
        Mp4Header header = objects.get(handle);
        return header == null ? 0 : header.width;
    }

    @Override
    public synchronized int getHeight(int handle) {
        Mp4Header header = objects.get(handle);
        return header == null ? 0 : header.height;
    }

    @Override
    public void generateThumbnail(int handle, int start, int end, int count, int width, int height) {
        int w = width > 0 ? width : getWidth(handle);
        int h = height > 0 ? height : getHeight(handle);
        TTEditorListener l = listener;
        if (l == null || w <= 0 || h <= 0) {
            return;
        }
        byte[] pixels = new byte[w * h * 4];
        Arrays.fill(pixels, (byte) 0x80);
        for (int i = 3; i < pixels.length; i += 4) {
            pixels[i] = (byte) 0xff;
        }
        for (int i = 0; i < count; i++) {
            TTMap frame = new TTMap(101);
            frame.put(1, i);
            frame.put(4, w);
            frame.put(5, h);
            frame.put(7, pixels.clone());
            l.onNotify(frame);
        }
    }

    @Override
    public synchronized void removeObject(int handle) {
        objects.remove(handle);
    }

    @Override
    public void stop() {
    }

    @Override
    public void close() {
    }

    @Override
    public void release() {
    }
}
