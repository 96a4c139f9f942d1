/*
 * Declares a store of NetworkFeedBean records keyed by request id, with lookups of a matching
 * NetworkTraceBean and removal of each record kind by that same id.
 */
package com.brivitro.framework.zmas.base.net.interceptor.data;

import java.util.HashMap;

public interface IDataPoolHandle {

    void initDataPool();

    void clearDataPool();

    void addNetworkFeedData(String requestId, NetworkFeedBean bean);

    void removeNetworkFeedData(String requestId);

    HashMap<String, NetworkFeedBean> getNetworkFeedMap();

    NetworkFeedBean getNetworkFeedModel(String requestId);

    NetworkTraceBean getNetworkTraceModel(String requestId);

    void removeNetworkTraceDataByRequestId(String requestId);

}
