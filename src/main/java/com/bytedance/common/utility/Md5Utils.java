/*
 * Subclass adding nothing; exposes DigestUtils' static MD5 helpers under another class name.
 */
package com.bytedance.common.utility;

public class Md5Utils extends DigestUtils {
}
