/*
 * Listener wrappers that hold dialog callbacks only through weak references, so the wrapper itself
 * never keeps a listener reachable. On every event each wrapper looks up its referent and forwards
 * the call, doing nothing once the referent has been collected. The static wrap methods expect a
 * dialog that implements StrongRefContainer: the listener first goes through that container's
 * wrap, and the wrapper then holds the result weakly. Without such a container the listener is
 * returned unwrapped, and when Logger.debug() is true an IllegalArgumentException is reported
 * through Logger.
 */
package com.ss.android.newmedia.helper;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.StrongRefContainer;

import java.lang.ref.WeakReference;

/**
 * Wrapper for the combined DialogListener interface; each of its four callbacks forwards to the
 * referent while the referent still exists.
 */
public class WeakDialogListener implements DialogListener {
    /**
     * The only reference this wrapper holds; after the listener is collected, every callback
     * becomes a no-op.
     */
    private final WeakReference<DialogListener> listenerRef;

    public WeakDialogListener(DialogListener listener){
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        DialogListener listener = listenerRef.get();
        if(listener != null){
            listener.onShow(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogListener listener = listenerRef.get();
        if(listener != null){
            listener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogListener listener = listenerRef.get();
        if(listener != null){
            listener.onCancel(dialog);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        DialogListener listener = listenerRef.get();
        if(listener != null){
            listener.onClick(dialog,which);
        }
    }

    /**
     * The per-interface wrappers below follow the same forward-if-present pattern, one callback
     * each.
     */
    public static class WeakClickListener implements DialogInterface.OnClickListener{
        private final WeakReference<DialogInterface.OnClickListener> listenerRef;

        public WeakClickListener(DialogInterface.OnClickListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            DialogInterface.OnClickListener listener = listenerRef.get();
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        }
    }

    public static class WeakCancelListener implements DialogInterface.OnCancelListener{
        private final WeakReference<DialogInterface.OnCancelListener> listenerRef;

        public WeakCancelListener(DialogInterface.OnCancelListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            DialogInterface.OnCancelListener listener = listenerRef.get();
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }

    public static class WeakKeyListener implements DialogInterface.OnKeyListener{
        private final WeakReference<DialogInterface.OnKeyListener> listenerRef;

        public WeakKeyListener(DialogInterface.OnKeyListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            DialogInterface.OnKeyListener listener = listenerRef.get();
            if (listener != null) {
                return listener.onKey(dialog, keyCode, event);
            }
            // With no listener left, the key is reported as not consumed, so the dialog's default
            // key handling goes ahead.
            return false;
        }
    }

    public static class WeakDismissListener implements DialogInterface.OnDismissListener{
        private final WeakReference<DialogInterface.OnDismissListener> listenerRef;

        public WeakDismissListener(DialogInterface.OnDismissListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            DialogInterface.OnDismissListener listener = listenerRef.get();
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        }
    }

    public static class WeakShowListener implements DialogInterface.OnShowListener{
        private final WeakReference<DialogInterface.OnShowListener> listenerRef;

        public WeakShowListener(DialogInterface.OnShowListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            DialogInterface.OnShowListener listener = listenerRef.get();
            if (listener != null) {
                listener.onShow(dialog);
            }
        }
    }

    /**
     * Returns a WeakClickListener whose referent is the result of the dialog container's wrap; the
     * four wrap methods below apply the same rules to their own listener types.
     */
    public static DialogInterface.OnClickListener wrapOnClickListener(Object dialog, DialogInterface.OnClickListener listener){
        // A listener that is already a WeakClickListener is returned as it is, so wrapping twice
        // adds no second layer.
        if(!(listener instanceof WeakClickListener)){
            // Without a StrongRefContainer the listener stays unwrapped, since a weak wrapper
            // alone would not keep it reachable.
            if (dialog instanceof StrongRefContainer) {
                listener = new WeakClickListener(((StrongRefContainer) dialog).wrap(listener));
            } else if (Logger.debug()) {
                Logger.throwException(new IllegalArgumentException("Please use IStrongRefContainer to wrap Dialog Listener."));
            }
        }
        return listener;
    }

    public static DialogInterface.OnCancelListener wrapOnCancelListener(Object dialog, DialogInterface.OnCancelListener listener){
        if(!(listener instanceof WeakCancelListener)){
            if (dialog instanceof StrongRefContainer) {
                listener = new WeakCancelListener(((StrongRefContainer) dialog).wrap(listener));
            } else if (Logger.debug()) {
                Logger.throwException(new IllegalArgumentException("Please use IStrongRefContainer to wrap Dialog Listener."));
            }
        }
        return listener;
    }

    /**
     * Same rules as the other wrap methods; the resulting key wrapper returns false once its
     * listener is gone.
     */
    public static DialogInterface.OnKeyListener wrapOnKeyListener(Object dialog, DialogInterface.OnKeyListener listener){
        if(!(listener instanceof WeakKeyListener)){
            if (dialog instanceof StrongRefContainer) {
                listener = new WeakKeyListener(((StrongRefContainer) dialog).wrap(listener));
            } else if (Logger.debug()) {
                Logger.throwException(new IllegalArgumentException("Please use IStrongRefContainer to wrap Dialog Listener."));
            }
        }
        return listener;
    }

    public static DialogInterface.OnDismissListener wrapOnDismissListener(Object dialog, DialogInterface.OnDismissListener listener){
        if(!(listener instanceof WeakDismissListener)){
            if (dialog instanceof StrongRefContainer) {
                listener = new WeakDismissListener(((StrongRefContainer) dialog).wrap(listener));
            } else if (Logger.debug()) {
                Logger.throwException(new IllegalArgumentException("Please use IStrongRefContainer to wrap Dialog Listener."));
            }
        }
        return listener;
    }

    /**
     * Same rules again: only a StrongRefContainer dialog gets a WeakShowListener around its
     * wrapped listener.
     */
    public static DialogInterface.OnShowListener wrapOnShowListener(Object dialog, DialogInterface.OnShowListener listener){
        if(!(listener instanceof WeakShowListener)){
            if (dialog instanceof StrongRefContainer) {
                listener = new WeakShowListener(((StrongRefContainer) dialog).wrap(listener));
            } else if (Logger.debug()) {
                Logger.throwException(new IllegalArgumentException("Please use IStrongRefContainer to wrap Dialog Listener."));
            }
        }
        return listener;

    }
}
