/*
 * Builds the list for mentioning group members by merging a group's members with its robots,
 * preferring cached members when they are still current. fetchMentionMembers hands loadMembers to
 * packResult, which supplies the ActionHandler. loadMembers reads the cached member bean, requests
 * members changed since its update time and requests the robot list, then combines both answers. A
 * differing remote update time replaces the cache, and the result goes to the proxy only if the
 * handler is still loading.
 */
package com.brivitro.chat.chat.conversation;

import logging.LogUtils;

import com.brivitro.base.ui.BaseViewModel;
import com.brivitro.chat.ChatCacheManager;
import com.brivitro.im.imservice.http.bean.GetGroupMemberBean;
import com.brivitro.zbox.sso.bean.GroupRobotBean;
import com.brivitro.zbox.sso.ResponseTransformer;
import com.brivitro.zbox.sso.network.ApiClient;

import java.util.ArrayList;
import java.util.List;

import repository.ZimMessageSender;

import mention.MentionMemberResult;

import evvirel.commons.mvvm.ActionHandler;
import evvirel.commons.mvvm.Cancelable;
import evvirel.commons.ui.fragment.AsyncProxy;

public class MentionGroupMemberVM extends BaseViewModel {
    public ZimMessageSender repository = ZimMessageSender.getInstance();

    /**
     * needShowAll decides whether robots join the result; members are always included.
     */
    public ActionHandler fetchMentionMembers(String groupId, AsyncProxy<MentionMemberResult> proxy, boolean needShowAll) {
        return packResult(handler -> loadMembers(groupId, needShowAll, proxy, handler));
    }


    private Cancelable loadMembers(String groupId, boolean needShowAll, AsyncProxy<MentionMemberResult> proxy, ActionHandler handler) {
        GetGroupMemberBean getGroupMemberBean = ChatCacheManager.getInstance().getGroupMember(groupId);
        LogUtils.info("MentionGroupMemberVM", " local := " + getGroupMemberBean);
        if (getGroupMemberBean != null) {
            LogUtils.info("MentionGroupMemberVM", " local := " + getGroupMemberBean.members);

        }
        // With no cache the request asks from time 0; a cache updated at 1700 asks from 1700.
        long lastUpdate = getGroupMemberBean == null ? 0 : getGroupMemberBean.last_update_time;
        au.j_2<GetGroupMemberBean> localObservable = repository.fetchGroupMembers(groupId, lastUpdate);
        if (getGroupMemberBean != null) {
            // Attached only when a cache exists: the lambda turns any throwable into the cached
            // bean.
            localObservable = localObservable.B4(throwable -> getGroupMemberBean);
        }
        // The robot request always passes 1 along with the group id.
        au.j_2<GroupRobotBean> robotObservable = ApiClient.getInstance().getGroupRobots(groupId, 1);
        // keep the cached members unless the server reports a newer update time
        au.j_2.v8(localObservable, robotObservable,
                        (GetGroupMemberBean remoteBean, GroupRobotBean robotBean) -> {
                            GetGroupMemberBean memberBean = getGroupMemberBean;
                            // Same times keep the cache, e.g. 100 and 100; a remote 120 replaces
                            // and stores it, and with no cache the remote bean is always stored.
                            if (memberBean != null && memberBean.last_update_time == remoteBean.last_update_time) {
                                LogUtils.info("MentionGroupMemberVM", "else getGroupMemberBean := " + memberBean.members);
                            } else {
                                LogUtils.info("MentionGroupMemberVM", "if getGroupMemberBean := " + remoteBean.members);
                                ChatCacheManager.getInstance().putGroupMember(groupId, remoteBean);
                                memberBean = remoteBean;
                            }
                            // Stays empty unless needShowAll is set, so the result then holds
                            // members only.
                            List<GroupRobotBean.RobotBean> robots = new ArrayList<>();
                            if (needShowAll) {
                                robots.addAll(robotBean.list);
                            }
                            LogUtils.info("MentionGroupMemberVM", " list := " + memberBean.members);
                            return MentionMemberResult.create(memberBean.members, robots);
                        })
                .k6(ResponseTransformer.transformer)
                .k4(du.a_2.c())
                .f6(
                        result -> {
                            // If the handler is no longer loading, the result is dropped and the
                            // proxy is not told.
                            if (!handler.completeIfLoading()) {
                                return;
                            }
                            proxy.dispatchCompleted(result);
                        },
                        new LoadErrorHandler(this, handler, proxy));
        return null;
    }

}
