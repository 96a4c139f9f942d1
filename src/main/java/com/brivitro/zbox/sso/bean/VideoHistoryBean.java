package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * One record of the signed-in user's call history: a call with one other user (callerType 0: made, 1: received) or a
 * meeting (callerType 2) with its users.
 */
@Keep
public class VideoHistoryBean {
    private long id;
    private String name;
    private int callerType;
    private long startTime;
    private List<VideoUser> users;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCallerType() {
        return callerType;
    }

    public long getStartTime() {
        return startTime;
    }

    /** The ids of all users of the record. */
    public List<String> getAllUserIds() {
        List<String> ids = new ArrayList<>();
        if (users != null) {
            for (VideoUser user : users) {
                ids.add(user.getId());
            }
        }
        return ids;
    }

    /** The other user of a call with one user; null when the record has none or several. */
    public VideoUser getSingleUser() {
        return users != null && users.size() == 1 ? users.get(0) : null;
    }

    @Keep
    public static class VideoUser {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
