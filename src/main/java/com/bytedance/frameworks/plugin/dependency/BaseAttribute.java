package com.bytedance.frameworks.plugin.dependency;

/** A plugin's package name and version. */
public class BaseAttribute {
    public String mPackageName;
    public int mVersionCode;

    public BaseAttribute(String packageName, int versionCode) {
        mPackageName = packageName;
        mVersionCode = versionCode;
    }
}
