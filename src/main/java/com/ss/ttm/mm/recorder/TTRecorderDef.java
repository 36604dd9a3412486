/*
 * Plain integer constants for the recorder: notification codes, keys, an operation id, a filter
 * id, encoder type, flash state, camera facing and camera orientation. The same number is reused
 * across groups, so a value means something only together with the group it is read as.
 */
package com.ss.ttm.mm.recorder;

public abstract class TTRecorderDef {

    //NotifyerIs
    public static final int NotifyerIsError = 0;
    /**
     * Notification codes are not contiguous; 2 to 5, 8 and 14 have no constant here.
     */
    public static final int NotifyerIsExportingFinished = 1;
    public static final int NotifyerIsOpenFinished = 6;
    public static final int NotifyerIsOpenFailed = 7;
    public static final int NotiferIsRecorderFinished = 9;
    public static final int NotiferIsCameraSwitchFinish = 10;
    public static final int NotiferIsFilterAddFinish = 11;
    public static final int NotiferIsFilterRemoveFinish = 12;
    public static final int NotiferIsRecorderStartFinish = 13;
    public static final int NotiferIsRemoveAllSegFinish = 15;

    //KeyIs
    public static final int KeyIsEncoderType = 1;
    public static final int KeyIsVideoBitRate = 2;

    //OperationIsRemoveAllSegOperation
    public static final int OperationIsRemoveAllSegOperationInt = 1;

    //FilterIs
    public static final int FilterIsFaceBeautyInt = 1;

    //EncoderType
    public static final int EncoderType_SoftwareEncoder = 0;
    /**
     * Software encoding is 0 and hardware encoding is 1.
     */
    public static final int EncoderType_HardwareEncoder = 1;

    //Flash
    public static final int FlashOn = 1;
    /**
     * Flash and camera facing both use 1 and 0, so the same numbers appear in several groups.
     */
    public static final int FlashOff = 0;

    //Camera
    public static final int CameraFaceFront = 1;
    public static final int CameraFaceBack = 0;

    //Camera orientation
    public static final int TVRCameraOrientationLandscapeLeft = 270;

    public static final int TVRCameraOrientationLandscapeRight = 90;

    public static final int TVRCameraOrientationPortrait = 0;

    public static final int TVRCameraOrientationUpsideDown = 180;


}
