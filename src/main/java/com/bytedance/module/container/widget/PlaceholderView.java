package com.bytedance.module.container.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Constructor;

/**
 * Gives module code an inflater of its own whose factory builds views by their full class name
 * through the module's class loader; other names fall through to the inflater.
 */
public final class PlaceholderView {

    /** Told about the new inflater and the factory to install on it. */
    public interface InflaterCallback {
        void onInflaterCreated(LayoutInflater inflater, LayoutInflater.Factory factory);
    }

    public interface FactoryInstaller {
        void installFactory(LayoutInflater inflater, LayoutInflater.Factory factory);
    }

    private static final LayoutInflater.Factory FACTORY = new LayoutInflater.Factory() {
        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            if (name == null || name.indexOf('.') < 0) {
                return null;
            }
            try {
                Class<?> cls = Class.forName(name, false, PlaceholderView.class.getClassLoader());
                if (!View.class.isAssignableFrom(cls)) {
                    return null;
                }
                Constructor<?> ctor = cls.getConstructor(Context.class, AttributeSet.class);
                return (View) ctor.newInstance(context, attrs);
            } catch (Throwable t) {
                return null;
            }
        }
    };

    private PlaceholderView() {
    }

    public static LayoutInflater installFactory(LayoutInflater inflater, InflaterCallback callback) {
        LayoutInflater clone = inflater.cloneInContext(inflater.getContext());
        if (callback != null) {
            callback.onInflaterCreated(clone, FACTORY);
        }
        return clone;
    }

    public static LayoutInflater wrapInflater(LayoutInflater inflater, FactoryInstaller installer) {
        LayoutInflater clone = inflater.cloneInContext(inflater.getContext());
        if (installer != null) {
            installer.installFactory(clone, FACTORY);
        }
        return clone;
    }
}
