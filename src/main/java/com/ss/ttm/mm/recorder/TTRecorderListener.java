/*
 * Callback contract for recorder events: errors and debug info, missing camera or audio
 * permission, open and start results, a saved segment and the final output, removal of all
 * segments, camera switching, filter add and remove results, audio open failure, plus general
 * notifications carried in a TTMMap. Stub gives every method an empty body, so a listener can
 * extend it and override only the events it cares about.
 */
package com.ss.ttm.mm.recorder;

public interface TTRecorderListener {

    public static class Stub implements TTRecorderListener {
        @Override
        public void onLogErrorInfo(int code, int extra, String info) {

        }

        public void onVideoSegmentSaved(String path, long duration) {
        }

        public void onRecorderFinished(String path, long duration) {

        }

        @Override
        public void onError(int type, int state, String msg) {

        }

        public void onNotify(TTMMap map) {

        }

        public void onNotification(TTMMap map) {

        }

        public void onCameraDenied() {

        }

        public void onAudioDenied() {
        }

        public void onRemoveAllSegFinish(long duration) {

        }

        /**
         * The switch success and failure callbacks take the same arguments, so which method fires
         * is what tells the result.
         */
        public void onCameraSwitchFinish(int opened, int oldCameraId) {

        }

        public void onCameraSwitchFail(int opened, int oldCameraId) {

        }

        /**
         * Each filter callback passes the id of the filter involved, so a listener can match a
         * result to its add or remove request.
         */
        public void onFilterAddFinish(int filterId) {

        }

        public void onFilterAddFail(int filterId) {

        }

        public void onFilterRemoveFinish(int filterId) {

        }

        public void onFilterRemoveFail(int filterId) {

        }

        public void onRecorderStartFinish(int ret) {

        }

        public void onOpenFinished(int ret) {

        }

        public void onAudioOpenFail() {

        }
    }


    //错误类型，额外状态值，错误信息
    void onError(int type, int state, String msg);

    //debug信息
    void onLogErrorInfo(int code, int extra, String info);

    void onNotify(TTMMap map);

    void onNotification(TTMMap map);

    //无摄像头权限
    void onCameraDenied();

    //无录音权限
    void onAudioDenied();

    //打开完成回调
    void onOpenFinished(int ret);

    //开始录制完成回调
    void onRecorderStartFinish(int ret);

    //视频片段保存回调
    void onVideoSegmentSaved(String path, long duration);

    //合成回调
    void onRecorderFinished(String path, long duration);

    //删除全部视频片段完成回调
    void onRemoveAllSegFinish(long duration);

    //切换摄像头成功回调
    void onCameraSwitchFinish(int opened, int oldCameraId);

    //切换摄像头失败回调
    void onCameraSwitchFail(int opened, int oldCameraId);

    //添加滤镜成功回调
    void onFilterAddFinish(int filterId);

    //添加滤镜失败回调
    void onFilterAddFail(int filterId);

    //删除滤镜成功回调
    void onFilterRemoveFinish(int filterId);

    //删除滤镜失败回调
    void onFilterRemoveFail(int filterId);

    void onAudioOpenFail();
}
