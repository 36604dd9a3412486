/*
 * Maps each NoDataViewFactory.ImgType ordinal to a case number from 1 to 5 for a switch over image
 * types; unmapped ordinals read as 0. Each entry sits in its own try. A constant missing at run
 * time then raises NoSuchFieldError only for that entry, leaving the rest of the table filled.
 */
package com.ss.android.article.base.ui;

class ImgTypeSwitchMap {
    static final int[] $SwitchMap$com$ss$android$article$base$ui$NoDataViewFactory$ImgType = new int[NoDataViewFactory.ImgType.values().length];
    
    static {
        try {
            $SwitchMap$com$ss$android$article$base$ui$NoDataViewFactory$ImgType[NoDataViewFactory.ImgType.NOT_NETWORK.ordinal()] = 1;
        } catch (NoSuchFieldError e0) {
        }
        try {
            $SwitchMap$com$ss$android$article$base$ui$NoDataViewFactory$ImgType[NoDataViewFactory.ImgType.NOT_ARTICLE.ordinal()] = 2;
        } catch (NoSuchFieldError e1) {
        }
        try {
            $SwitchMap$com$ss$android$article$base$ui$NoDataViewFactory$ImgType[NoDataViewFactory.ImgType.DELETE_ARTICLE.ordinal()] = 3;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$ss$android$article$base$ui$NoDataViewFactory$ImgType[NoDataViewFactory.ImgType.NOT_HISTORY.ordinal()] = 4;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$ss$android$article$base$ui$NoDataViewFactory$ImgType[NoDataViewFactory.ImgType.NOT_DIGG.ordinal()] = 5;
        } catch (NoSuchFieldError e4) {
        }
    }
}
