package com.bytedance.common.utility.b;

import com.bytedance.common.utility.concurrent.DefaultThreadFactory;

/** Short name of DefaultThreadFactory. */
public class c extends DefaultThreadFactory {
    public c(String prefix, boolean daemon) {
        super(prefix, daemon);
    }
}
