/*
 * Builds a notice query request from a registration id, page size and last message time, fixing
 * the remaining options in the constructor; toString prints every field.
 */
package com.brivitro.zbox.sso.body;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Probe;

@Keep
public class NoticeQueryBody {
    private String registration_id;//(string): registration_id 唯一性标识
    private String sso_appId;// （string): 应用ID
    private int history;//(number): history 是否查询之前离线消息（1 表示查询，0 表示不查询）,
    private int page_size;//(number): page_size 查询记录数,
    private String order;//(string): order 排序方式（asc 升序| desc 降序）,
    private String msg_time;//(string): msg_time 上次查询的最后一条消息的时间戳

    /**
     * Leaves sso_appId unset, so it stays null and toString shows null for it.
     */
    public NoticeQueryBody(String registration_id, int page_size, String msg_time) {
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        this.registration_id = registration_id;
        // Fixed to 1, so every query built here includes earlier offline messages.
        this.history = 1;
        this.page_size = page_size;
        // Always ascending; callers cannot request desc through this constructor.
        this.order = "asc";
        this.msg_time = msg_time;
    }

    @Override
    public String toString() {
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "NoticeQueryBody{" +
                "registration_id='" + registration_id + '\'' +
                ", sso_appId='" + sso_appId + '\'' +
                ", history=" + history +
                ", page_size=" + page_size +
                ", order='" + order + '\'' +
                ", msg_time='" + msg_time + '\'' +
                '}';
    }
}
