/*
 * Parses /proc/cpuinfo once into two strings, the processor values and the feature values, and
 * caches the result for every later call.
 */
package com.ss.android.common.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public final class CpuInfo
{
    /**
     * Stays null until the first getInstance call. After that it is never reset, even when reading
     * failed.
     */
    private static CpuInfo instance = null;
    public String processors = "";	// 处理器信息.
    public String features = "";	// 支持特性

    /**
     * Synchronized so the file is parsed only once. A read error leaves the fields as they got,
     * possibly empty, and that result is cached too.
     */
    public synchronized static CpuInfo getInstance(){
        if (null != instance) {
            return instance;
        }
        CpuInfo cpuInfo = new CpuInfo();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo"),
                Charset.forName("UTF-8")))) {
            String line = br.readLine();    // 行

            // 依次读取各行记录下关键信息.
            while (null != line) {
                line = line.trim().toLowerCase();
                String processorTag = "processor";
                // A line counts only if it starts with the tag and has a colon after it. Lines are
                // lowercased first, so "Processor" matches too.
                if (line.startsWith(processorTag) && line.indexOf(":", processorTag.length()) != -1) {
                    if(cpuInfo.processors.length() > 0){
                        cpuInfo.processors += "__";
                    }
                    // Takes the text between the first colon and any second one. Values are joined
                    // with "__", so "processor : 0" and "processor : 1" give "0__1".
                    cpuInfo.processors += line.split(":", -1)[1].trim();
                } else {
                    String featureTag = "features";
                    if (line.startsWith(featureTag) && line.indexOf(":", featureTag.length()) != -1) {
                        if(cpuInfo.features.length() > 0){
                            cpuInfo.features += "__";
                        }
                        cpuInfo.features += line.split(":", -1)[1].trim();
                    }
                }

                // 读取下一行.
                line = br.readLine();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // X86
        if ("x86".equalsIgnoreCase(Build.CPU_ABI)) {
            // On an x86 ABI the parsed processor text is replaced with "x86". The features are
            // kept.
            cpuInfo.processors = "x86";
        }

        // cache.
        instance = cpuInfo;
        return cpuInfo;
    }
}
