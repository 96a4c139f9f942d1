/*
 * Fills the route map that the router framework passes in. Each route path maps to a RouterMeat,
 * which records whether the target is an activity to open or a handler to run, and which class it
 * is. The addRouter method lists the routes, and the private add helper builds each entry, passing
 * the same path both as the map key and into the metadata. HashMap.put replaces an existing value,
 * so a path listed twice keeps only its last line.
 */
package com.brivitro.zmas.router;

import com.brivitro.cloud.upload.ZBoxUploadFileListActivity;
import com.brivitro.chat.handler.DispatchHandler;
import com.brivitro.router.IRouter;
import com.brivitro.router.annotation.RouterMeat;
import com.brivitro.router.annotation.RouterType;

import java.util.HashMap;

/**
 * The router table a generator would make from the {@code @Router} classes, written by hand: one line per class
 * that is in the build (path as in its annotation, kind of target, class).
 */
public class ZRouter$$App implements IRouter {

    /**
     * Only writes into the given map. It neither clears the map nor checks for entries already
     * there, so a path that another router table also registers keeps whichever table ran last.
     */
    @Override
    public void addRouter(HashMap<String, RouterMeat> router) {
        add(router, "https://h5.cloud.example/cloud/upload/file.html", RouterType.ACTIVITY, ZBoxUploadFileListActivity.class);
        add(router, "https://com.brivitro.chat.handler.DispatchHandler", RouterType.HANDLER, DispatchHandler.class);
        add(router, "https://sso.brivitro.com/sdk/clap/cert/idcard.html", RouterType.ACTIVITY, com.brivitro.zbox.face.id.CertCameraActivity.class);
        add(router, "http://face.brivitro.com/silent/index.html", RouterType.ACTIVITY, com.brivitro.zbox.face.silent.ui.SilentActivity.class);
        add(router, "https://h5.company.example/box/risk/web/link.html", RouterType.ACTIVITY, com.brivitro.zbox.risk.SSORiskWebActivity.class);
        add(router, "https://sso.brivitro.com/sdk/user/confirm/index.html", RouterType.ACTIVITY, com.brivitro.zbox.account.SignUpUserInfoConfirmActivity.class);
        add(router, "https://sso.brivitro.com/sdk/id/recognition/index.html", RouterType.ACTIVITY, com.brivitro.zbox.account.IDRecognitionActivity.class);
        add(router, "https://sso.brivitro.com/sdk/id/result/index.html", RouterType.ACTIVITY, com.brivitro.zbox.account.IDUpLoadResultActivity.class);
        add(router, "https://sso.brivitro.com/sdk/apply/node/index.html", RouterType.ACTIVITY, com.brivitro.zbox.outlet.MultiUserInfoConfirmActivity.class);
        add(router, "https://sso.brivitro.com/sdk/main.html", RouterType.ACTIVITY, com.brivitro.zbox.account.MainActivity.class);
        add(router, "https://com.brivitro.zbox.monitor/real_time/preview/index.html", RouterType.ACTIVITY, com.brivitro.zbox.monitor.ui.ZBoxRealTimePreviewActivity.class);
        add(router, "https://com.brivitro.zbox.monitor/playback/preview/index.html", RouterType.ACTIVITY, com.brivitro.zbox.monitor.ui.ZBoxPlaybackActivity.class);
        // This path comes from the activity's own ROUTER_PATH constant rather than a literal.
        // Changing that constant moves the route without editing this table, and the same holds
        // for the container activity on the last line.
        add(router, com.brivitro.framework.zmas.router.resource.ZMASResourceActivity.ROUTER_PATH, RouterType.ACTIVITY, com.brivitro.framework.zmas.router.resource.ZMASResourceActivity.class);
        // A HANDLER entry maps its path to a class the router runs as a handler instead of
        // launching it as an activity; the RouterType argument decides which.
        add(router, "https://h5.brivitro.com.cn/contact/rn/select.html", RouterType.HANDLER, com.brivitro.framework.zim.ui.handler.ZIMOrganizationSelectHandler.class);
        add(router, "https://baohe.brivitro.com/action/join_team", RouterType.HANDLER, com.brivitro.framework.zim.ui.handler.ZIMJoinGroupHandler.class);
        add(router, "https://zim.zt-express.com/meeting/index.html", RouterType.HANDLER, com.brivitro.framework.zim.ui.handler.ZIMCallPhoneHandler.class);
        add(router, "https://com.brivitro.im.handler.CallMobilePhoneHandler", RouterType.HANDLER, com.brivitro.framework.zim.ui.handler.ZIMCallMobilePhoneHandler.class);
        add(router, "https://box.example/subscription/detail.html", RouterType.ACTIVITY, com.brivitro.chat.notice.NoticeMessageActivity.class);
        add(router, "https://h5.brivitro.com.cn/video/index.html", RouterType.ACTIVITY, com.brivitro.chat.chat.conversation.preview.MMPreviewActivity.class);
        add(router, "https://h5.m.app.example/schedule/detail.htm", RouterType.ACTIVITY, com.brivitro.chat.schedule.details.ScheduleDetailsActivity.class);
        add(router, "https://h5.workbench.example/portalworkbench/share", RouterType.ACTIVITY, com.brivitro.workbench.ui.share.ACSharePictureActivity.class);
        add(router, "https://gateway.example/im/pick-contact.html", RouterType.HANDLER, com.brivitro.zbox.module.common.openapi.handler.ZBoxOpenApiPickContactHandler.class);
        add(router, "https://mobile.example/im/group_member.html", RouterType.ACTIVITY, com.brivitro.framework.zim.ui.chat.groupmember.ZIMGroupMemberActivity.class);
        add(router, "https://portal.example/live/create.html", RouterType.HANDLER, com.brivitro.zbox.module.live.handler.ZboxLiveCreateRoomHandler.class);
        add(router, "https://h5.m.zto.cn/im/preview.html", RouterType.ACTIVITY, com.brivitro.framework.zim.ui.chat.file.ZIMFilePreviewActivity.class);
        add(router, "https://h5.m.zto.cn/info/TenantListUi.html", RouterType.ACTIVITY, com.brivitro.main.view.TenantListUi.class);
        add(router, "https://h5.m.zto.cn/watermark/full/index.html", RouterType.ACTIVITY, com.syderia.zcamera.sdk.ZCameraActivity.class);
        add(router, com.brivitro.framework.zrn.containers.ZRNActivity.ROUTER_PATH, RouterType.ACTIVITY, com.brivitro.framework.zrn.containers.ZRNActivity.class);
    }

    /**
     * Builds the metadata with RouterMeat.build and stores it under the path. The path is passed
     * twice, so the metadata carries its own path as well as being keyed by it.
     */
    private static void add(HashMap<String, RouterMeat> router, String path, RouterType type, Class<?> destination) {
        router.put(path, RouterMeat.build(type, destination, path));
    }
}
