package com.ss.android.common.download;

/** Asks whether the download and its file may be deleted. */
public class DownloadDeleteActivity extends ConfirmActivity {

    @Override
    protected CharSequence getMessage() {
        return "确定删除该下载任务吗？";
    }
}
