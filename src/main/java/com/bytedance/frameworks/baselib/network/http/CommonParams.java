package com.bytedance.frameworks.baselib.network.http;

/** NetworkParams under another name. */
public class CommonParams extends NetworkParams {
}
