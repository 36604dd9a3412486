/*
 * Callback contract for editor errors and asynchronous editor messages carried in a TTMap; Stub
 * leaves both bodies empty.
 */
package com.ss.ttm.mm.editor;

public interface TTEditorListener {

    public static class Stub implements TTEditorListener {
        @Override
        public void onNotify(TTMap map) {

        }

        @Override
        public void onError(int err) {

        }
    }


    /**
     * 编辑过程中出现错误回调
     */
    void onError(int err);

    /**
     * 编辑器消息回调，用于某些编辑过程中需要异步执行的操作，如添加滤镜、转场
     */
    void onNotify(TTMap map);
}
