/*
 * Writes and uploads a code-coverage file on a background thread, in test builds only. The thread
 * reads a branch name by reflection, asks a coverage object loaded by class name to write its data
 * to a file in the external cache, and uploads the file only if the write made it. Any failure is
 * printed and ends the thread quietly.
 */
package com.ss.android.common.util;

import com.bytedance.common.utility.reflect.ReflectHelper;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.ss.android.common.app.BaseApplication;

import java.io.File;
import java.lang.reflect.Field;

/* package */ final class CoverageUploadThread extends Thread {
    CoverageUploadThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        try {
            // Used when the branch field can't be read.
            String branchName = "test*Branch";
            try {
                Field gitBranchNameField = Class.forName("com.ss.android.article.video.__InjectForQA__").getDeclaredField("GIT_BRANCH_NAME");
                gitBranchNameField.setAccessible(true);
                branchName = (String) gitBranchNameField.get(null);
                // Underscores are the separators in the coverage file name, so any underscores in
                // the branch become hyphens and fields stay apart.
                branchName = branchName.replaceAll("_", "-");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Object instance = Class.forName("com.bytedance.test.codecoverage.codeCoverage").newInstance();
            // The name takes the form "ttvideo_<version>_<branch>_<release_build>.ec". With
            // version "1.2", branch "dev-x" and no stored release_build, it ends in
            // "ttvideo_1.2_dev-x_.ec".
            String covPath = EnvironmentUtils.getExternalCachePath(BaseApplication.getInstance()) + "/ttvideo_" +
                    BaseApplication.getInstance().getVersion() + "_" + branchName + "_" +
                    PrefsManager.getInstance(BaseApplication.getInstance()).getString("release_build", "") + ".ec";
            ReflectHelper.of(instance).invoke("writeCoverageFile", new Class[]{String.class}, covPath);
            File covFile = new File(covPath);
            // Uploads only when writeCoverageFile really produced the file.
            if (covFile.exists()) {
                ReflectHelper.of(instance).invoke("uploadCovFile", new Class[]{String.class}, covPath);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
