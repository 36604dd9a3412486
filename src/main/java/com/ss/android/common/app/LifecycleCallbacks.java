package com.ss.android.common.app;

public interface LifecycleCallbacks  {

    public class Adapter {
    }

    public class SimpleCallback {
    }

    public class SimpleLifecycleCallbacks {
    }

    public class Callback {
    }

    public class SimpleCallbacks {
    }
}
