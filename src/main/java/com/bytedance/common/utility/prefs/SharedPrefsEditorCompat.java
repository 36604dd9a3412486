/*
 * Subclasses SharedPrefsCompat without adding members, exposing only its inherited API.
 */
package com.bytedance.common.utility.prefs;

import com.bytedance.common.utility.compat.SharedPrefsCompat;

public class SharedPrefsEditorCompat extends SharedPrefsCompat {
}
