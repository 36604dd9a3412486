package com.ss.android.pushmanager;

import android.app.Service;

/**
 * The push module's service side: the app's dependency and the service that handles messages.
 */
public class PushService {
    public static final String REGISTER_RESULT_URL = "https://ib.api.example/service/1/app_notice_status/";
    private static final PushService INSTANCE = new PushService();
    private static volatile PushDependency depend;

    public static PushService getInstance() {
        return INSTANCE;
    }

    public static void setDepend(PushDependency dependency) {
        depend = dependency;
    }

    /**
     * Called by the message service when it is created; the dependency gets its context.
     */
    public void init(Service service) {
        PushDependency d = depend;
        if (d != null) {
            d.onInit(service.getApplicationContext());
        }
    }

    public static PushDependency getDepend() {
        return depend;
    }
}
