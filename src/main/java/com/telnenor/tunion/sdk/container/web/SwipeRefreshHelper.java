/*
 * Wraps the support library's SwipeRefreshLayout purely through reflection, so this code compiles
 * and runs without that library; when the class is absent, the layout is null and every setter
 * quietly does nothing. The constructor builds the layout, registers a proxy refresh listener
 * backed by RefreshProxyHandler, and starts with swiping disabled. Because the proxy reads
 * refreshCallback at each refresh, setRefreshCallback works whether it is called before or after
 * construction.
 */
package com.telnenor.tunion.sdk.container.web;

import android.content.Context;
import android.view.ViewGroup;

import com.telnenor.tunion.utils.Logger2;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SwipeRefreshHelper {

    public SwipeRefreshHelper(Context cxt) {
        this.swipeLayout = createSwipeLayout(cxt);
        setSwipeEnabled(false);
    }

    /**
     * create The SwipeRefreshLayout using reflection
     */
    public ViewGroup createSwipeLayout(Context cxt) {
        Object refreshInst = null;

        try {
            // 1. create a SwipeRefreshLayout
            Class<?> clazz = Class.forName("android.support.v4.widget.SwipeRefreshLayout");
            refreshInst = clazz.getConstructor(Context.class).newInstance(cxt);

            // 2. create Refresh-Listener
            Class<?> cls = Class.forName("android.support.v4.widget.SwipeRefreshLayout$OnRefreshListener");
            Method method = clazz.getMethod("setOnRefreshListener", cls);
            method.invoke(refreshInst, Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls},
                    new RefreshProxyHandler(this)));
        } catch (ClassNotFoundException e) {
            Logger2.error("SwipeRefreshLayout ClassNotFound");
        } catch (Exception e) {
            Logger2.error("SwipeRefreshLayout ClassNotFound msg :" + e.getMessage());
        }

        // If construction succeeds but registering the listener fails, the instance is still
        // returned, just without a refresh listener; each call builds a fresh layout and does not
        // store it in swipeLayout.
        if (refreshInst != null && refreshInst instanceof ViewGroup) {
            return (ViewGroup) refreshInst;
        } else {
            return null;
        }
    }

    /**
     * sets the refreshing state
     */
    public void setRefreshing(boolean flag) {
        if (swipeLayout != null) {
            try {
                Class<?> clazz = swipeLayout.getClass();
                // Methods are looked up on the runtime class on each call; any reflection failure
                // is only logged.
                Method method = clazz.getMethod("setRefreshing", boolean.class);
                method.invoke(swipeLayout, flag);
            } catch (Exception e) {
                Logger2.error("SwipeRefreshLayout setRefreshing NoSuchMethodException");
            }
        }
    }

    /**
     * sets the swipe enable or disable
     */
    public void setSwipeEnabled(boolean flag) {
        if (swipeLayout != null) {
            try {
                Class<?> clazz = swipeLayout.getClass();
                Method method = clazz.getMethod("setEnabled", boolean.class);
                method.invoke(swipeLayout, flag);
            } catch (Exception e) {
                Logger2.error("SwipeRefreshLayout setEnabled NoSuchMethodException");
            }
        }
    }

    /**
     * sets the refresh callback
     */
    public void setRefreshCallback(RefreshCallback rc) {
        this.refreshCallback = rc;
    }

    /**
     * just get the SwipeRefreshLayout
     */
    public ViewGroup getSwipeLayout() {
        return swipeLayout;
    }

    /**
     * Package-private so RefreshProxyHandler can read it when a refresh fires; while it is null,
     * refreshes are ignored.
     */
    RefreshCallback refreshCallback;
    private ViewGroup swipeLayout;

    /**
     * callback on refresh
     */
    public interface RefreshCallback {
        void onRefresh();
    }

}
