/*
 * Returns true only when external storage is mounted and has at least 10 MiB (10,485,760 bytes)
 * free; any exception yields false.
 */
package com.ss.android.media.util;

import android.os.StatFs;

import com.alvabex.storage.utils.EnvironmentUtils;

public class StorageChecker {

    public static boolean hasEnoughStorage() {
        boolean hasEnough= false;
        try{
            if (EnvironmentUtils.isMounted()){
                StatFs statFs=new StatFs(EnvironmentUtils.getExternalStoragePath());
                // Both factors are cast to long before multiplying so the product cannot overflow
                // int; for example, 4096 × 1,000,000 is about 4.1 billion.
                long avaiableByte=(long)statFs.getBlockSize()*(long)statFs.getAvailableBlocks();
                hasEnough=avaiableByte>=10*1024*1024;
            }
        }catch (Throwable e){
        }
        return hasEnough;
    }
}
