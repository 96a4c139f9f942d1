package com.hikvision.hpsclient;

import androidx.annotation.Keep;

/**
 * This is the voice-path counterpart of HPSDataCallback, with the same parameter order. iStartPlay
 * tells whether preview was active when the error was raised.
 */
@Keep
public interface HPSVoiceDataCallBack {
    /**
     * 语音数据回调
     * @param iSessionHandle:回话句柄
     * @param iDataType:数据类型
     * @param pData:数据内容
     * @param iDataSize:数据长度
     * @return void
     */
    void onHPSVoiceData(int iSessionHandle, int iDataType, byte[] pData, int iDataSize);

    /**
     * codebase异常回调
     * @param iSessionHandle:回话句柄
     * @param iErrCode:错误类型
     * @param iStartPlay:是否正在预览
     * @return void
     */
    void onHPSVoiceException(int iSessionHandle, int iErrCode, int iStartPlay);
}
