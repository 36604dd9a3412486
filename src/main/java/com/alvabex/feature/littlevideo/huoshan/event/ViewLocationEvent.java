/*
 * Bus event whose viewKey ListenerRegistry passes to onSearch.
 */
package com.alvabex.feature.littlevideo.huoshan.event;

public class ViewLocationEvent  {
    public String viewKey;
}
