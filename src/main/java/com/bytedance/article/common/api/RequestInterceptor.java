/*
 * Adds hooks to request and response handling. A static list of extra interceptors runs on each
 * request and response before the superclass handling. When debugging is enabled, request urls can
 * also be rewritten toward a test environment. addInterceptor registers each interceptor once, and
 * the most recently added one runs first. An exception from a request hook propagates to the
 * caller, while response hooks have their exceptions swallowed one interceptor at a time.
 */
package com.bytedance.article.common.api;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.article.common.monitor.AppLaunchMonitor;
import com.bytedance.module.container.ModuleContainer;
import com.bytedance.retrofit2.Interceptor;
import com.bytedance.retrofit2.ad;
import com.bytedance.retrofit2.u_2;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.feature.SetProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestInterceptor extends com.bytedance.ttnet.c.a {
    private static Pattern testEnvPattern;
    /**
     * Shared by every instance. Each access locks on the list itself, and contains uses equals, so
     * an equal interceptor is never added twice.
     */
    private static final List<Interceptor> interceptors = new ArrayList<>();

    public static void addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            synchronized (interceptors) {
                if (!interceptors.contains(interceptor)) {
                    interceptors.add(interceptor);
                    if (Logger.debug()) {
                        Logger.d("XGInterceptor", "add interceptor:" + interceptor);
                    }
                }
            }
        }

    }

    @Override
    public void a(u_2 request) {
        if (request != null) {
            synchronized (interceptors) {
                // Walks from the end of the list, so interceptors run in reverse order of
                // registration while the lock is held.
                for (int i = interceptors.size() - 1; i >= 0; --i) {
                    interceptors.get(i).a(request);
                }
            }

            if (ActivityUtils.isDebugEnabled()) {
                // Passes the value from request.c through filterTestEnv and stores the result back
                // with request.a; filterTestEnv checks the debug flag again itself.
                request.a(filterTestEnv(request.c()));
            }

            if (Logger.debug()) {
                Logger.d(
                        "XGInterceptor",
                        "XGInterceptor.intercept request: mainProcess = " + AppLaunchMonitor.isEnabled() + ", request = " + request
                                .c());
            }
            // The superclass runs last, so it sees any changes made by the interceptors and the
            // test-environment rewrite.
            super.a(request);
        }
    }

    @Override
    public void a(com.bytedance.retrofit2.a.c request, ad response) {
        if (request != null) {
            synchronized (interceptors) {
                for (int i = interceptors.size() - 1; i >= 0; --i) {
                    // Each call is guarded separately, so one failing interceptor neither skips
                    // the others nor prevents the superclass call.
                    try {
                        interceptors.get(i).a(request, response);
                    } catch (Throwable e) {

                    }
                }
            }


            if (Logger.debug()) {
                Logger.d(
                        "XGInterceptor",
                        "XGInterceptor.intercept response: mainProcess = " + AppLaunchMonitor.isEnabled() + ", request = " + request
                                .b());
            }
            super.a(request, response);
        }
    }

    // With the API test environment switched on, inserts "/test" before the version
    // segment of urls that start with one of the configured prefixes.
    static String filterTestEnv(String url) {
        try {
            // Checked here too because this package-level method can be called directly, not only
            // from the request hook.
            if (!ActivityUtils.isDebugEnabled()) {
                return url;
            }

            // Needs a non-empty url and the debug preference set to true; otherwise the url passes
            // through unchanged.
            if (!StringUtils.isEmpty(url) && DebugPreferences.getInstance().getBoolean("key_api_test_environment", false)) {
                SetProvider provider = ModuleContainer.getService(SetProvider.class);
                Set<String> prefixes;
                if (!CollectionUtils.isEmpty(prefixes = provider.getTags())) {
                    Iterator<String> iterator = prefixes.iterator();

                    String prefix;
                    // Stops at the first prefix the url starts with. If no prefix matches, the
                    // method returns the url untouched before any regex work.
                    do {
                        if (!iterator.hasNext()) {
                            return url;
                        }

                        prefix = iterator.next();
                    } while(!url.startsWith(prefix));

                    if (testEnvPattern == null) {
                        testEnvPattern = Pattern.compile("/v\\d+");
                    }

                    Matcher matcher = testEnvPattern.matcher(url);
                    // Only the first match is used. For example, ".../api/v3/feed" matches at
                    // "/v3" and becomes ".../api/test/v3/feed". A segment such as "/video" does
                    // not match, because a digit must follow the v.
                    if (matcher.find()) {
                        int start = matcher.start();
                        // A match at index 0 is left alone. start is always below the length when
                        // find succeeds.
                        if (start > 0 && start < url.length()) {
                            url = url.substring(0, start) + "/test" + url.substring(start);
                        }
                    }

                    if (Logger.debug()) {
                        Logger.d("XGInterceptor", "filterTestEnv: " + url);
                    }
                }
            }
        } catch (Throwable e) {
        }

        // Any exception thrown above ends up here, so the caller always gets a url back.
        return url;
    }
}
