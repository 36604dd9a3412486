/*
 * Accepts only names made of "cpu" and one or more digits, such as "cpu0" or "cpu12", not
 * "cpufreq" or "cpuidle".
 */
package com.ss.android.common.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/* package */ final class CpuDirFilter implements FilenameFilter {
    private final Pattern cpuDirPattern = Pattern.compile("^cpu[\\d]+$");

    @Override
    public boolean accept(File dir, String name) {
        return cpuDirPattern.matcher(name).matches();
    }
}
