package com.android.business.entity;

import java.util.List;

/**
 * 本地文件信息加载回调
 *  
 * 
 */
public interface LocalFileLoadCallback {

    /**
     * 加载成功
     * 
     * @param dataInfos 本地文件列表
     */
    void loadSuccess(List<FileDataInfo> dataInfos);
    
    /**
     * 加载失败
     * 
     * @param errorCode
     */
    void loadFailed(int errorCode);
}
