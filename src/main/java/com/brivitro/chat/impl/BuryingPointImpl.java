/*
 * Implements the routed burying-point service. Each report method writes an info log line under a
 * "<POINT>"-prefixed tag, then passes one fixed tracking event to EventTracker. reportPathContent
 * is the only one that attaches a label: it sends the event's id together with the caller's path
 * name, so one event can be told apart by path.
 */
package com.brivitro.chat.impl;

import android.content.Context;

import logging.ChatServiceLog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brivitro.base.utils.EventTracker;
import com.brivitro.base.utils.UmengEvent;
import com.brivitro.framework.service.IBuryingPointService;

@Route(path = "/point/point_service")
public class BuryingPointImpl implements IBuryingPointService {

    public static final String TAG = "BuryingPointImpl";

    @Override
    public String getPointTag() {
        // Every log line in this class goes out under this prefixed tag,
        // "<POINT>BuryingPointImpl".
        return "<POINT>" + TAG;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void reportVideoPage() {
        ChatServiceLog.info(getPointTag(), "reportVideoPage");
        EventTracker.trackEvent(UmengEvent.CLICK_IM_HOME_TEL_MEETING);
    }

    @Override
    public void reportPingPage() {
        ChatServiceLog.info(getPointTag(), "reportPingPage");
        EventTracker.trackEvent(UmengEvent.CLICK_IMHOME_PING);
    }


    @Override
    public void reportPathContent(String pathName) {
        ChatServiceLog.info(getPointTag(), "reportPathContent pathName := " + pathName);
        // Uses the id-plus-label form of the tracker instead of trackEvent, so pathName is
        // recorded as the event label.
        EventTracker.trackEventWithLabel(UmengEvent.CLICK_IMHOME_MORE.getEventId(), pathName);
    }

    @Override
    public void reportSearchPage() {
        ChatServiceLog.info(getPointTag(), "reportSearchPage");
        EventTracker.trackEvent(UmengEvent.CLICK_IMHOME_SEARCH);
    }

    @Override
    public void reportSchedulePage() {
        ChatServiceLog.info(getPointTag(), "reportSchedulePage");
        EventTracker.trackEvent(UmengEvent.CLICK_IMHOME_SCHEDULE);
    }
}
