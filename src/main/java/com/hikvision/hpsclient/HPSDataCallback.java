package com.hikvision.hpsclient;

import androidx.annotation.Keep;

/**
 * Both methods take the same session handle. Implementations should compare it with their own
 * handle before using pData; iDataSize gives the length of the data.
 */
@Keep
public interface HPSDataCallback {
    /**
     * 码流数据回调函数
     * @param iSessionHandle:回话句柄
     * @param iDataType:数据类型
     * @param pData:数据内容 
     * @param iDataSize:数据长度
     * @return void
     */
    void onHPSStreamData(int iSessionHandle, int iDataType, byte[] pData, int iDataSize);
    /**
     * codebase异常回调
     * @param iSessionHandle:回话句柄
     * @param iErrCode:错误类型
     * @param iStartPlay:是否正在预览
     * @return void
     */
    void onHPSException(int iSessionHandle, int iErrCode, int iStartPlay);
}
