/*
 * Tests whether the native recorder and editor engines are usable by instantiating each class by
 * name and checking isLoadFail. Each check first asks the plugin framework to inject its delegate
 * class loader. If that step or the instantiation throws, the instantiation is retried once
 * without it, and a second failure yields false. Every call creates a fresh engine object.
 */
package com.ss.android.media.util;

import com.bytedance.frameworks.plugin.PluginUtils;
import com.ss.ttm.mm.editor.ITTEditor;
import com.ss.ttm.mm.recorder.ITTRecorder;

public class EngineChecker {

    public static boolean isRecorderAvailable() {
        boolean hasLoaded = false;
        try {
            PluginUtils.tryInjectDelegateClassLoader();
            ITTRecorder recorder = (ITTRecorder) Class.forName("com.ss.ttm.mm.recorder.TTMRecorder").newInstance();
            if (recorder != null) {
                hasLoaded = !recorder.isLoadFail();
            }
        } catch (Throwable throwable) {
            try{
                ITTRecorder recorder = (ITTRecorder) Class.forName("com.ss.ttm.mm.recorder.TTMRecorder").newInstance();
                if (recorder != null) {
                    hasLoaded = !recorder.isLoadFail();
                }
            }catch (Throwable t){

            }

        }
        return hasLoaded;
    }

    public static boolean isEditorAvailable() {
        boolean hasLoaded = false;
        try {
            PluginUtils.tryInjectDelegateClassLoader();
            ITTEditor editor = (ITTEditor) Class.forName("com.ss.ttm.mm.editor.TTMEditor").newInstance();
            if (editor != null) {
                hasLoaded = !editor.isLoadFail();
            }
        } catch (Throwable throwable) {
            try{
                ITTEditor editor = (ITTEditor) Class.forName("com.ss.ttm.mm.editor.TTMEditor").newInstance();
                if (editor != null) {
                    hasLoaded = !editor.isLoadFail();
                }
            }catch (Throwable t){

            }

        }
        return hasLoaded;
    }
}
