/*
 * Receives notifications from the native editor engine and forwards thumbnail frames as messages
 * to the VideoEditor's notify handler, so the bitmap is built on that handler's thread instead of
 * inside the engine callback. Only operation type 101 is acted on; other notifications and every
 * error code are ignored.
 */
package com.ss.android.media.editor;

import android.os.Bundle;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.ss.ttm.mm.editor.TTEditorListener;
import com.ss.ttm.mm.editor.TTMap;

class EditorListener implements TTEditorListener {

    final VideoEditor editor;
    EditorListener(VideoEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onNotify(TTMap map) {
        if (map != null) {
            int operationType = map.getOperationType();
            switch (operationType) {
                case 101:
                {
                    try {
                        // Keys 1, 4, 5 and 7 are read as index, width, height and pixel bytes. A
                        // missing or differently typed value throws, is logged below, and drops
                        // only this notification.
                        int pos = (Integer) map.get(1);
                        int w = (Integer) map.get(4);
                        int h = (Integer) map.get(5);
                        byte[] tmpByte = (byte[]) map.get(7);
                        if (tmpByte != null) {
                            Message msg = Message.obtain();
                            // FrameHandler acts only on messages whose what is 1.
                            msg.what = 1;
                            Bundle data = new Bundle();
                            data.putInt("index", pos);
                            data.putInt("width", w);
                            data.putInt("height", h);
                            data.putByteArray("bitmap_data", tmpByte);
                            msg.setData(data);
                            // notifyHandler stays null until VideoEditor.open runs, and any frame
                            // that arrives before then is discarded.
                            if (editor.notifyHandler != null) {
                                editor.notifyHandler.sendMessage(msg);
                            }
                        }
                    } catch (Throwable e) {
                        Logger.throwException(e);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onError(int errorcode) {
        // do nothing
    }
}
