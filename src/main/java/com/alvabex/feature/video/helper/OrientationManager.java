/*
 * Turns raw orientation readings in degrees into four coarse screen orientation values and
 * notifies registered ScreenOrientationListeners when the value changes. RotationListener
 * remembers the last value; readings between axes set it to -1 without notifying, so returning to
 * the same axis notifies again. enable and disable start and stop the listener, and
 * resetOrientation clears the remembered value so the next axis reading is always delivered. If
 * creating the listener fails it stays null, the other methods do nothing, and getOrientation
 * returns -1.
 */
package com.alvabex.feature.video.helper;

import android.content.Context;
import android.provider.Settings;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.ListenerContainer;
import com.ss.android.common.app.ScreenOrientationListener;

import java.util.Iterator;

public class OrientationManager {
    final ListenerContainer<ScreenOrientationListener> listeners = new ListenerContainer();
    private final Context appContext;
    private RotationListener rotationListener;

    private class RotationListener
            extends com.ss.android.article.base.feature.app.orientation.ScreenOrientationListener {
        private int lastRotation = -1;

        public RotationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int i) {
            // A reading of -1 is ignored and leaves lastRotation unchanged.
            if (i != -1) {
                isOrientationChanged(i);
                int bucket = toRotationBucket(i);
                if (this.lastRotation != bucket) {
                    this.lastRotation = bucket;
                    // Example: 2 gives 1 and notifies; 45 gives -1, stored silently; 3 then gives
                    // 1 and notifies again.
                    if (bucket != -1) {
                        Iterator<ScreenOrientationListener> it = OrientationManager.this.listeners.iterator();
                        while (it.hasNext()) {
                            it.next().onScreenOrientationChanged(bucket);
                        }
                    }
                }
            }
        }

        // Maps sensor degrees (within 9 degrees of an axis) to a screen orientation value, -1 in between.
        private int toRotationBucket(int orientation) {
            int rotation = -1;
            // 355 gives 360-355=5, so 1; 95 gives 8; 185 gives 9; 265 gives 0; 30 gives -1.
            if (orientation <= 9 || 360 - orientation <= 9) {
                rotation = 1;
            } else if (Math.abs(orientation - 90) <= 9) {
                rotation = 8;
            } else if (Math.abs(orientation - 180) <= 9) {
                rotation = 9;
            } else if (Math.abs(orientation - 270) <= 9) {
                rotation = 0;
            }
            return rotation;
        }
    }

    public OrientationManager(Context context) {
        // Only the application context is kept, so an activity passed in is not held.
        this.appContext = context.getApplicationContext();
        try {
            this.rotationListener = new RotationListener(this.appContext);
        } catch (Exception e) {
            Logger.throwException(e);
        }
    }

    public void resetOrientation() {
        if (this.rotationListener != null) {
            this.rotationListener.lastRotation = -1;
        }
    }

    public int getOrientation() {
        return this.rotationListener == null ? -1 : this.rotationListener.lastRotation;
    }

    public void enable() {
        try {
            if (this.rotationListener != null) {
                this.rotationListener.enable();
            }
        } catch (IllegalStateException e) {
            Logger.throwException(e);
        }
    }

    public void disable() {
        if (this.rotationListener != null) {
            this.rotationListener.disable();
        }
    }

    public void addListener(ScreenOrientationListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(ScreenOrientationListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    public boolean isAutoRotateEnabled() {
        // Reads the system setting accelerometer_rotation, defaulting to 0; only 1 counts as on.
        return Settings.System.getInt(this.appContext.getContentResolver(), "accelerometer_rotation", 0) == 1;
    }
}
