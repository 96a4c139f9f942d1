/*
 * Lists encoder names and creates an IDataController for a given name.
 */
package com.evrebex.maxhub.crcp.video.sender;

/**
* @Description：视频数据源管理器
*/

public interface IDataSource {
    String[] getEncoderList();
    IDataController createDataController(String name);
}
