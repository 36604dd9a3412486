/*
 * Abstract base holding an action's type tag and an initially empty Bundle of extras for
 * subclasses to fill.
 */
package com.ss.android.article.base.feature.action.info;

import android.os.Bundle;

public abstract class ActionInfo {
    public Bundle extras = new Bundle();
    public ActionType actionType;


    public enum ActionType{
        ARTICLE,  //转发文章
        UGC,      //转发动态
        AD,       //转发广告
        UGCVIDEO  //转发视频动态
    }
}
