/*
 * Declares string and int config lookups with caller-supplied defaults, plus string writes.
 */
package com.bytedance.common.newmedia.wschannel;

public interface WsConfigStore {

    public String getConfig(String key, String defaultValue);

    public int getIntConfig(String key, int defaultValue);

    public void putConfig(String key, String value);

}
