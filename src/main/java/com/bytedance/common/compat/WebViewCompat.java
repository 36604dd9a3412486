/*
 * Calls HONEYCOMB-only WebView and ActivityManager methods directly when the SDK level allows,
 * keeping those calls inside the nested WebViewApi11 class. On older levels, pause and resume
 * instead look up onPause and onResume by reflection once, cache the Method objects in static
 * fields, and invoke them if found. getLargeMemoryClass returns -1 below HONEYCOMB or when the
 * call fails, and zoom-control changes are skipped there.
 */
package com.bytedance.common.compat;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class WebViewCompat {

    public static int getLargeMemoryClass(ActivityManager am) {
        // Stays -1 when the level is too low or the call throws, for example with a null am.
        int largeMemoryClass = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            try {
                largeMemoryClass = WebViewApi11.getLargeMemoryClass(am);
            } catch (Throwable e) {
            }



        }

        return largeMemoryClass;
    }




    /**
     * Each of its methods is called from this file only after a HONEYCOMB check.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
     static class WebViewApi11 {

        public static int getLargeMemoryClass(ActivityManager am) {
            return am.getLargeMemoryClass();
        }

        public static void setDisplayZoomControls(WebSettings settings, boolean visible) {
            settings.setDisplayZoomControls(visible);
        }

        public static void onPauseView(WebView webView) {
            webView.onPause();
        }

        public static void onResumeView(WebView webView) {
            webView.onResume();
        }

    }

	 static Method onPauseMethod;
	 static Method onResumeMethod;
     /**
      * Set before the lookups run, so a failed lookup is never retried and the Methods may stay
      * null.
      */
     static boolean reflectionReady = false;

	 /**
	  * On HONEYCOMB and later, a null webSettings throws, since no check is made here.
	  */
	 public static void setZoomControls(WebSettings webSettings, boolean showZoomControls) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            WebViewApi11.setDisplayZoomControls(webSettings, showZoomControls);
        }
    }

     public static void pauseWebView(WebView view) {
         if (view != null) {
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                 WebViewApi11.onPauseView(view);
             } else {
                 initReflection();

                 if (onPauseMethod != null) {
                     try {
                         onPauseMethod.invoke(view);
                     } catch (Exception e) {
                     }
                 }
             }
         }
     }

    public static void resumeWebView(WebView view) {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                WebViewApi11.onResumeView(view);
            } else {
                initReflection();

                if (onResumeMethod != null) {
                    try {
                        onResumeMethod.invoke(view);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    // Looks up onPause/onResume once by reflection for older platform versions.
    private  static void initReflection() {
        if (!reflectionReady) {
            reflectionReady = true;
            try {
                // If this lookup throws, the next one never runs, so onResumeMethod stays null as
                // well.
                onPauseMethod = WebView.class.getMethod("onPause");
                onResumeMethod = WebView.class.getMethod("onResume");
            } catch (Exception e) {
            }
        }
    }
}
