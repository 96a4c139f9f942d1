// Stands in for the Dahua DSS SDK's data adapter (DataAdapterImpl): a platform that records each channel around the clock, in hour-long files.
package com.android.business.adapter;

import com.android.business.entity.RecordInfo;

import java.util.ArrayList;
import java.util.List;

public class DataAdapterImpl {

    private static final DataAdapterImpl instance = new DataAdapterImpl();

    public static DataAdapterImpl getInstance() {
        return instance;
    }

    /** The hour-long record files of the channel within [startTime, endTime] (seconds); none for an unknown channel. */
    public List<RecordInfo> queryRecord(String channelId, RecordInfo.RecordResource recordResource,
                                        RecordInfo.RecordEventType recordEventType, long startTime, long endTime,
                                        RecordInfo.StreamType streamType) {
        List<RecordInfo> records = new ArrayList<>();
        if (channelId == null || channelId.isEmpty() || endTime <= startTime) return records;
        for (long t = startTime - startTime % 3600; t < endTime; t += 3600) {
            records.add(new RecordInfo(channelId, Math.max(t, startTime), Math.min(t + 3600, endTime)));
        }
        return records;
    }
}
