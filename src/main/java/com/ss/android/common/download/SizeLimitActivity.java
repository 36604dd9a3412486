package com.ss.android.common.download;

/** Asks whether a large download may go on over the mobile network. */
public class SizeLimitActivity extends ConfirmActivity {

    @Override
    protected CharSequence getMessage() {
        return "文件较大，是否使用移动网络继续下载？";
    }
}
