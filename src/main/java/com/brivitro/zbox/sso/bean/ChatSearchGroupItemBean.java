/*
 * Holds one search-result entry as public fields and derives two views from them.
 * formatTrackingNumbers parses the JSON text in extra and returns the items of its contents array
 * as TrackingNumberContentResp objects. getParents joins the names in parents into one
 * dash-separated path. Neither derived method returns null: each falls back to an empty list or an
 * empty string. Every member first calls Exist.started(), and each method other than the setter
 * also sets Exist.started from Exist.enabled.
 */
package com.brivitro.zbox.sso.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

public class ChatSearchGroupItemBean {

    public String avatar;
    public String access_type;
    /** "2": joining the (open) group needs approval. */
    public String join_approval;
    public String node_name;
    public String email;
    public String duty;
    public String mobile;
    public boolean used_flag;
    public HighLightBean highlight;
    public String url;
    public int type;
    public String tag;
    /**
     * Raw JSON text read by formatTrackingNumbers, which uses only its contents array.
     */
    public String extra;
    public String remark;
    public String team_remark;

    public String id;
    public String node_area;
    public String name;
    public int status;
    public String nickname;
    public String job_number;

    public String code;
    public String msg;
    public boolean isHead;
    public boolean isLast;
    public List<ChatSearchGroupParentBean> parents;

    public boolean isTitle;

    public ChatSearchGroupItemBean() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
    }

    public String getNodeName() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return node_name;
    }

    @NotNull
    public List<TrackingNumberContentResp> formatTrackingNumbers() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Any failure in parsing, such as malformed JSON or a contents value that is not an array,
        // is caught and printed, and the method falls through to an empty list.
        try {
            // TextUtils.isEmpty is true for both null and "", so neither one reaches the JSON
            // parser.
            if (TextUtils.isEmpty(extra)) {
                return new ArrayList<>();
            }

            JSONObject jsonObject = new JSONObject(extra);
            if (jsonObject.has("contents")) {
                JSONArray jsonArray = jsonObject.getJSONArray("contents");
                // The array is turned back into text so that Gson can map each element to
                // TrackingNumberContentResp through the TypeToken's generic list type.
                List<TrackingNumberContentResp> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<TrackingNumberContentResp>>(){}.getType());
                // A null or empty result falls through to a fresh empty list, so {"contents":[]}
                // and an extra with no contents key both give an empty list.
                if (list != null && list.size() > 0) {
                    return list;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * Collections.reverse works on a copy of parents, so the stored order is kept. With
     * [A,B,C,D], every call gives "D-B-A". Null or empty parents
     * returns "", never null.
     */
    public String getParents() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (parents == null || parents.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        List<ChatSearchGroupParentBean> parents = new ArrayList<>(this.parents);
        Collections.reverse(parents);
        // With three or more entries, only the first, second-to-last and last entries of the
        // reversed copy are kept. For example, [A,B,C,D,E] reverses to [E,D,C,B,A], which gives
        // E-B-A, and D and C are dropped.
        if (parents.size() >= 3) {
            if (parents.get(0) != null) {
                builder.append(parents.get(0).name);
                builder.append("-");
            }

            // A null entry is skipped together with its dash; if the last entry is null, the
            // string ends in a dash that the trim below removes.
            if (parents.get(parents.size() - 2) != null) {
                builder.append(parents.get(parents.size() - 2).name);
                builder.append("-");
            }
            if (parents.get(parents.size() - 1) != null) {
                builder.append(parents.get(parents.size() - 1).name);
            }
        } else {
            // Fewer than three entries keep all of them, each followed by a dash, e.g. [A,B]
            // reverses to give "B-A-" before the trim.
            for (ChatSearchGroupParentBean chatSearchGroupParentBean : parents) {
                if (chatSearchGroupParentBean != null) {
                    builder.append(chatSearchGroupParentBean.name);
                    builder.append("-");
                }
            }
        }
        // Removes one trailing dash; if every entry was null, the builder is empty and "" is
        // returned.
        if (!TextUtils.isEmpty(builder.toString()) && builder.toString().endsWith("-")) {
            builder = new StringBuilder(builder.substring(0, builder.toString().length() - 1));
        }
        return builder.toString();
    }

    public void setNodeName(String nodeName) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        // Writes the same field that getNodeName reads, with no trimming and no null check.
        node_name = nodeName;

    }
}
