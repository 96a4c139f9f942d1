/*
 * Declares the pan-tilt-zoom contract for a channel: move, zoom, focus and aperture operations,
 * preset point handling, positioning to a rectangle, and status and preset queries, each addressed
 * by a channel id string.
 */
package com.android.business.adapter.ptzexp;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.PtzPrePointInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public interface PtzAdapterInterface {
    /**
     * isStop tells the implementation whether to stop the given operation rather than start it, at
     * the given speed.
     */
    int operatePTZ(ChannelInfo.PtzOperation ptzOperation, int speed, String channelId, boolean isStop) throws BusinessException;

    int operatePtzPrePoint(PtzPrePointInfo.PtzPrePointOperation ptzPrePointOperation, String channelId, int prePointIndex, String prePointName, String prePointCode) throws BusinessException;

    void operateSitPostion(String channelId, String x, String y, String width, String height) throws BusinessException;

    int queryChannelStatus(String channelId, int statusType);

    List<PtzPrePointInfo> queryPtzPrePoints(String channelId) throws BusinessException;
}
