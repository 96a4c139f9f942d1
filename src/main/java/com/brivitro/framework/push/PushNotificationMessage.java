/*
 * Holds one push message as a set of public fields and lets it cross process or component
 * boundaries as an Android Parcelable. writeToParcel writes nineteen values in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * lists must always change together. The context field is not part of the parcel, so any copy
 * rebuilt from one has a null context. getPushBrand derives a lowercase brand name from the JSON
 * held in notificationExtras, and toString prints every field for logging.
 */
package com.brivitro.framework.push;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.GuardHelper;

/**
 * PushNotificationMessage
 *
 * @description 推送消息实体类
 */
@Keep
public class PushNotificationMessage implements Parcelable {

    /**
     * Brand codes are kept as strings because getPushBrand compares them with the "legoChannel"
     * string in notificationExtras. Only the codes "2" to "5" map to a named brand there, and
     * every other value gives "mqtt".
     */
    public static final String BRAND_JPUSH = "1";                 // 极光推送
    public static final String BRAND_HUAWEI = "2";                 // 华为推送
    public static final String BRAND_XIAOMI = "3";                 // 小米推送
    public static final String BRAND_OPPO = "4";                 // OPPO推送
    public static final String BRAND_VIVO = "5";                 // VIVO推送
    public static final String BRAND_MQTT = "6";                 // mqtt推送

    public static final String TYPE_MESSAGE_ARRIVED = "1";    // 消息到达，非透传消息
    public static final String TYPE_PASS_THROUGH_MESSAGE = "2";    // 透传消息
    public static final String TYPE_MESSAGE_OPENED = "3";    // 消息被打开

    @Deprecated
    public static final String NOTIFICATION_DEFAULT_CHANNEL_ID = "zpush";      // 默认通道ID
    /**
     * 消息ID
     */
    public String msgId;

    /**
     * 通知栏打开跳转到的的上下文
     **/
    public Context context;

    /**
     * 通知栏的内容
     **/
    public String notificationContent;

    /**
     * 通知栏的标题
     **/
    public String notificationTitle;

    /**
     * 通知栏的小图标
     **/
    public String notificationSmallIcon;

    /**
     * 通知栏的大图标
     **/
    public String notificationLargeIcon;

    /**
     * 消息体额外的参数
     **/
    public String notificationExtras;

    /**
     * 用于通知栏样式构建时使用
     **/
    public int notificationBuilderId;

    /**
     * 用于通知栏样式构建时使用
     **/
    public String notificationBigText;

    /**
     * 用于通知栏样式构建时使用
     **/
    public String notificationBigPicPath;

    /**
     * 用于通知栏样式构建时使用
     **/
    public String notificationInbox;

    /**
     * 用于通知栏样式构建时使用
     **/
    public int notificationPriority;

    /**
     * 用于通知栏样式构建时使用
     **/
    public String notificationCategory;

    /**
     * 通知栏通知id
     **/
    public int notificationId;

    /**
     * 通知栏通知类型
     **/
    public int notificationType;

    /**
     * 通道ID
     **/
    public String notificationChannelId;

    /**
     * 页面地址
     **/
    public String webPagePath;

    /**
     * description, userAccount and alias are the last three strings written to and read from a
     * parcel, in that order.
     */
    public String description;

    public String userAccount;

    public String alias;

    /**
     * Leaves strings and context null and ints 0, and callers then fill the public fields
     * directly.
     */
    public PushNotificationMessage() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
    }

    /**
     * Returns 0 because nothing written by writeToParcel is a file descriptor or other special
     * object.
     */
    @Override
    public int describeContents() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return 0;
    }

    /**
     * 获取推送消息发送品牌
     *
     * @return 品牌
     */
    public String getPushBrand() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A null extras string skips parsing entirely and ends at the "mqtt" return.
        if (notificationExtras != null) {
            try {
                // Text that is not a valid JSON object throws JSONException here, which is printed
                // and also ends at the "mqtt" return.
                JSONObject notificationExtrasJson = new JSONObject(notificationExtras);
                // The "" fallback turns a missing key into an empty string rather than null, so
                // the string switch below cannot fail on null and simply matches no case.
                String pushBrand = notificationExtrasJson.optString("legoChannel", "");
                // For example, extras of {"legoChannel":"3"} return "xiaomi", while "1", "6" or ""
                // match no case and fall through to the final return.
                switch (pushBrand) {
                    case BRAND_HUAWEI:
                        return "huawei";
                    case BRAND_XIAOMI:
                        return "xiaomi";
                    case BRAND_OPPO:
                        return "oppo";
                    case BRAND_VIVO:
                        return "vivo";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "mqtt";
    }

    @NonNull
    @Override
    public String toString() {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Every field is printed, context through its own toString, and unset strings appear as
        // null.
        return "PushNotificationMessage{" +
                "msgId='" + msgId + '\'' +
                ", context=" + context +
                ", notificationContent='" + notificationContent + '\'' +
                ", notificationTitle='" + notificationTitle + '\'' +
                ", notificationSmallIcon='" + notificationSmallIcon + '\'' +
                ", notificationLargeIcon='" + notificationLargeIcon + '\'' +
                ", notificationExtras='" + notificationExtras + '\'' +
                ", notificationBuilderId=" + notificationBuilderId +
                ", notificationBigText='" + notificationBigText + '\'' +
                ", notificationBigPicPath='" + notificationBigPicPath + '\'' +
                ", notificationInbox='" + notificationInbox + '\'' +
                ", notificationPriority=" + notificationPriority +
                ", notificationCategory='" + notificationCategory + '\'' +
                ", notificationId=" + notificationId +
                ", notificationType=" + notificationType +
                ", notificationChannelId='" + notificationChannelId + '\'' +
                ", webPagePath='" + webPagePath + '\'' +
                ", description='" + description + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", alias='" + alias + '\'' +
                '}';
    }

    /**
     * This order is the wire format. Each writeString must be matched by a readString, and each
     * writeInt by a readInt, at the same position in the Parcel constructor. The flags argument is
     * not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        // context is never written, so it does not survive a round trip through a Parcel.
        dest.writeString(this.msgId);
        dest.writeString(this.notificationContent);
        dest.writeString(this.notificationTitle);
        dest.writeString(this.notificationSmallIcon);
        dest.writeString(this.notificationLargeIcon);
        dest.writeString(this.notificationExtras);
        dest.writeInt(this.notificationBuilderId);
        dest.writeString(this.notificationBigText);
        dest.writeString(this.notificationBigPicPath);
        dest.writeString(this.notificationInbox);
        dest.writeInt(this.notificationPriority);
        dest.writeString(this.notificationCategory);
        dest.writeInt(this.notificationId);
        dest.writeInt(this.notificationType);
        dest.writeString(this.notificationChannelId);
        dest.writeString(this.webPagePath);
        dest.writeString(this.description);
        dest.writeString(this.userAccount);
        dest.writeString(this.alias);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, because reading one out of place
     * would shift every later field and mix strings with ints. context is not restored and stays
     * null.
     */
    public PushNotificationMessage(Parcel in) {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        this.msgId = in.readString();
        this.notificationContent = in.readString();
        this.notificationTitle = in.readString();
        this.notificationSmallIcon = in.readString();
        this.notificationLargeIcon = in.readString();
        this.notificationExtras = in.readString();
        this.notificationBuilderId = in.readInt();
        this.notificationBigText = in.readString();
        this.notificationBigPicPath = in.readString();
        this.notificationInbox = in.readString();
        this.notificationPriority = in.readInt();
        this.notificationCategory = in.readString();
        this.notificationId = in.readInt();
        this.notificationType = in.readInt();
        this.notificationChannelId = in.readString();
        this.webPagePath = in.readString();
        this.description = in.readString();
        this.userAccount = in.readString();
        this.alias = in.readString();
    }

    static {
        if (0 != 0) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    }

    /**
     * Android uses this to recreate messages from a Parcel, and createFromParcel simply delegates
     * to the Parcel constructor.
     */
    public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
        public PushNotificationMessage createFromParcel(Parcel source) {
            return new PushNotificationMessage(source);
        }

        // Returns an array of the requested length whose slots are all null.
        public PushNotificationMessage[] newArray(int size) {
            return new PushNotificationMessage[size];
        }
    };
}
