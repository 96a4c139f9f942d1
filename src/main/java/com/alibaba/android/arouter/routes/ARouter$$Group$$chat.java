/*
 * Fills the router's table for the chat group with nine activity routes, each key being a path and
 * each value the screen class it opens. The table is keyed by the mixed-case path, so a second put
 * with the same path would replace the first. Each entry passes the same lower-cased path, the
 * group "chat", no parameter map, and the same two trailing numbers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivitro.chat.chat.conversation.setting.GroupAddMemberRouteActivity;
import com.brivitro.chat.media.details.VideoPhoneDetailsActivity;
import com.brivitro.chat.media.history.VideoPhoneHistoryActivity;
import com.brivitro.chat.notice.NoticeMessageActivity;
import com.brivitro.chat.schedule.create.ScheduleMemberManagermentActivity;
import com.brivitro.chat.schedule.create.ScheduleMemberRouteActivity;
import com.brivitro.chat.schedule.details.InvitationDetailsActivity;
import com.brivitro.chat.schedule.details.ScheduleDetailsActivity;
import com.brivitro.chat.search.optimize.SearchContactActivity;

import java.util.Map;

/**
 * The ARouter group "chat", written by hand as arouter-compiler would generate it: the group's @Route classes that
 * are in the build.
 */
public class ARouter$$Group$$chat implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The path keeps the name ChatSearchActivity but opens SearchContactActivity. Callers must
        // use this path, because the class name does not appear in any key.
        atlas.put("/chat/ChatSearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchContactActivity.class,
                "/chat/chatsearchactivity", "chat", null, -1, -2147483648));
        atlas.put("/chat/GroupAddMemberRouteActivity", RouteMeta.build(RouteType.ACTIVITY, GroupAddMemberRouteActivity.class,
                "/chat/groupaddmemberrouteactivity", "chat", null, -1, -2147483648));
        atlas.put("/chat/InvitationDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, InvitationDetailsActivity.class,
                "/chat/invitationdetailsactivity", "chat", null, -1, -2147483648));
        atlas.put("/chat/NoticeMessageActivity", RouteMeta.build(RouteType.ACTIVITY, NoticeMessageActivity.class,
                "/chat/noticemessageactivity", "chat", null, -1, -2147483648));
        // The two schedule member routes open different classes, one for managing members and one
        // for routing to the member step.
        atlas.put("/chat/ScheduleMemberManagermentActivity", RouteMeta.build(RouteType.ACTIVITY, ScheduleMemberManagermentActivity.class,
                "/chat/schedulemembermanagermentactivity", "chat", null, -1, -2147483648));
        atlas.put("/chat/ScheduleMemberRouteActivity", RouteMeta.build(RouteType.ACTIVITY, ScheduleMemberRouteActivity.class,
                "/chat/schedulememberrouteactivity", "chat", null, -1, -2147483648));
        atlas.put("/chat/ScheduleDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, ScheduleDetailsActivity.class,
                "/chat/scheduledetailsactivity", "chat", null, -1, -2147483648));
        // The video call routes split into a details screen and a history screen.
        atlas.put("/chat/VideoPhoneDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, VideoPhoneDetailsActivity.class,
                "/chat/videophonedetailsactivity", "chat", null, -1, -2147483648));
        atlas.put("/chat/VideoPhoneHistoryActivity", RouteMeta.build(RouteType.ACTIVITY, VideoPhoneHistoryActivity.class,
                "/chat/videophonehistoryactivity", "chat", null, -1, -2147483648));
    }
}
