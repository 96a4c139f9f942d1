package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the group-robot query: the robots of a group, offered beside the members when mentioning.
 */
@Keep
public class GroupRobotBean {
    public List<RobotBean> list = new ArrayList<>();

    /** One robot of the group. */
    @Keep
    public static class RobotBean {
    }
}
