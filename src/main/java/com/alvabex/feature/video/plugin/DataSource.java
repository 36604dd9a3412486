/*
 * Pairs an integer type code with an untyped data object.
 */
package com.alvabex.feature.video.plugin;

public interface DataSource {
	/**
	 * 数据类型
	 */
    int getType();
    
    /**
     * 数据内容
     */
    Object getData();
}
