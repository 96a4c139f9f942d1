/*
 * Declares record lookups: records tied to an alarm, record dates around a time, and records in a
 * time span filtered by source, event type and stream type.
 */
package com.android.business.adapter.recordexp;

import com.android.business.entity.RecordInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public interface RecordAdapterInterface {
    List<RecordInfo> QueryAlarmRecord(String alarmId) throws BusinessException;

    String QueryRecordDate(String channelId, RecordInfo.RecordResource recordResource, RecordInfo.RecordEventType recordEventType, long time) throws BusinessException;

    /**
     * Both bounds are long values. Any stream, main or assist stream can be chosen through
     * streamType.
     */
    List<RecordInfo> queryRecord(String channelId, RecordInfo.RecordResource recordResource, RecordInfo.RecordEventType recordEventType, long startTime, long endTime, RecordInfo.StreamType streamType) throws BusinessException;
}
