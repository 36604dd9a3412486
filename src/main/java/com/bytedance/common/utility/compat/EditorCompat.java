/*
 * SharedPrefsCompat under another name; apply() saves an editor without blocking and skips null.
 */
package com.bytedance.common.utility.compat;

public class EditorCompat extends SharedPrefsCompat {
}
