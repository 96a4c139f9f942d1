package com.android.business.adapter.videotalkexp;

import com.android.business.entity.VideoTalkInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * Contract for video talk data; both methods declare BusinessException, so each caller must handle
 * or pass it on.
 */
public interface VideoTalkAdapterInterface {

    /**
     * 获取视频对讲服务状态
     * 
     * @return 状态
     * @throws BusinessException
     */
    String getServiceStatus() throws BusinessException;

    /**
     * 获取视频对讲通话记录
     *
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param syncId     syncid为空时，主机上没有更多的数据
     * @param callerName 呼叫方，可以是用户名，呼叫名，方案名
     * @param hostCodes  一系列主机Code（管理服的code），为空时，村口机请求全部团队主机，不为空时只请求指定主机团队
     * @throws BusinessException
     */
    List<VideoTalkInfo> getCallLogList(String startTime, String endTime, String syncId, String callerName,
                                       List<String> hostCodes) throws BusinessException;

}
