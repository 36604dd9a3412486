package com.bytedance.frameworks.plugin.dependency;

/** Package name and version of an installed plug-in. */
public class BaseAttribute {
    public String mPackageName;
    public int mVersionCode;

    public BaseAttribute(String packageName, int versionCode) {
        mPackageName = packageName;
        mVersionCode = versionCode;
    }
}
