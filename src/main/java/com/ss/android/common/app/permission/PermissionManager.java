/*
 * Asks for Android runtime permissions and routes each answer to the callback of the request that
 * caused it. requestPermissions checks what is already held and grants at once when nothing is
 * missing. Otherwise it queues a Request and asks the system for the missing permissions.
 * dispatchPermissionResult later takes the matching Requests out of the queue and settles each one
 * by checking the permissions again. One shared instance holds both the queue and the request code
 * counter, so both calls have to go through getInstance.
 */
package com.ss.android.common.app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runtime permission requests with callbacks. Results come back through the activity's
 * onRequestPermissionsResult, which calls dispatchPermissionResult.
 */
public class PermissionManager {

    /**
     * The one shared instance. Its queue is not tied to any activity, so a request stays queued
     * until a result for its activity is dispatched.
     */
    private static final PermissionManager sInstance = new PermissionManager();

    private static class Request {
        final Activity activity;
        final String[] permissions;
        final PermissionCallback callback;

        Request(Activity activity, String[] permissions, PermissionCallback callback) {
            this.activity = activity;
            this.permissions = permissions;
            this.callback = callback;
        }
    }

    private final List<Request> pending = new ArrayList<Request>();
    /**
     * The last request code handed out; it starts at 0, so the first code is 1 and the code after
     * 255 wraps back to 1.
     */
    private int nextRequestCode;

    public static PermissionManager getInstance() {
        return sInstance;
    }

    public boolean hasPermission(Context context, String permission) {
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isGranted(Context context, String permission) {
        return hasPermission(context, permission);
    }

    public boolean shouldShowRationale(Activity activity, String permission) {
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** Grants at once when every permission is held; otherwise asks the system for the missing ones. */
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        if (activity == null || permissions == null) {
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.granted();
            }
            return;
        }
        // Only the permissions not yet held go to the system dialog.
        String[] asked = missing.toArray(new String[missing.size()]);
        int requestCode;
        synchronized (pending) {
            // The Request keeps the full list the caller asked for, not just the missing part, so
            // the later check covers every permission the caller needs.
            pending.add(new Request(activity, permissions, callback));
            // Codes stay within 1..255 so that the activity delegate passes the result back here.
            nextRequestCode = nextRequestCode % 255 + 1;
            requestCode = nextRequestCode;
        }
        if (callback != null) {
            // Told before the system request, and given only the missing permissions.
            callback.onPermissionCustomAction(asked);
        }
        ActivityCompat.requestPermissions(activity, asked, requestCode);
    }

    /** Settles every request of the activity that asked for one of the answered permissions, or all of them when interrupted. */
    public void dispatchPermissionResult(Activity activity, String[] permissions, int[] grantResults) {
        if (permissions == null) {
            return;
        }
        List<Request> done = new ArrayList<Request>();
        synchronized (pending) {
            for (Iterator<Request> it = pending.iterator(); it.hasNext(); ) {
                Request request = it.next();
                // A request matches when it shares at least one permission with the answer; for
                // example, a pending [CAMERA, AUDIO] matches an answer for [AUDIO]. An empty array
                // matches every request of this activity.
                if (request.activity == activity
                        && (permissions.length == 0 || overlaps(request.permissions, permissions))) {
                    it.remove();
                    done.add(request);
                }
            }
        }
        // Callbacks run after the lock is released, so a callback that starts a new request or
        // runs long does not hold up other threads using the queue.
        for (Request request : done) {
            if (request.callback == null) {
                continue;
            }
            // The outcome comes from the current grant state, not from grantResults. The first
            // permission still not held is the one reported as denied.
            String denied = null;
            for (String permission : request.permissions) {
                if (!hasPermission(activity, permission)) {
                    denied = permission;
                    break;
                }
            }
            if (denied == null) {
                request.callback.granted();
            } else {
                request.callback.denied(denied);
            }
        }
    }

    /**
     * True when some string is in both arrays, compared with equals.
     */
    private static boolean overlaps(String[] a, String[] b) {
        for (String x : a) {
            for (String y : b) {
                if (x.equals(y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
