package com.ss.android.common.imagezoom;

public class DraweeImageViewTouch extends android.widget.ImageView {
}
