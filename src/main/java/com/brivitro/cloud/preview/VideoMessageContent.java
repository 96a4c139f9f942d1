/*
 * Holds a video message's metadata and serves it as preview data: a video preview type, a file
 * suffix taken from the name, a clamped thumbnail size and a formatted duration. loadDownloadUrl
 * resolves the download address on demand. It either reports the local path or asks the cloud
 * API's file/download-url endpoint for a URL, and in either case reports the outcome through the
 * given ActionHandler. Nine fields are parcelled in one fixed order, so writeToParcel and the
 * Parcel constructor must change together.
 */
package com.brivitro.cloud.preview;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brivitro.cloud.core.api.ZboxCloudApiException;
import com.brivitro.cloud.core.api.ZboxCloudApiService;
import com.brivitro.base.ui.PreviewBean;
import util.DensityUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;


import kotlin.Unit;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

import evvirel.commons.mvvm.ActionHandler;
import json.JsonUtils;

/**
 * 视频消息内容, 可作为预览数据传递
 */

public class VideoMessageContent implements PreviewBean, Parcelable {
    /**
     * This is 220 dp in pixels (at the screen density), worked out once when the class loads.
     * For example, at density 3 it is 660 px.
     */
    public static float maxLength;

    static {
        if (0 != 0) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        maxLength = DensityUtil.dp2px(220.0F) * 1.0F;
    }

    /**
     * Rebuilds instances through the Parcel constructor, which reads the fields in the same order
     * that writeToParcel writes them.
     */
    public static final Creator<VideoMessageContent> CREATOR = new Creator<VideoMessageContent>() {
        @Override
        public VideoMessageContent createFromParcel(Parcel source) {
            return new VideoMessageContent(source);
        }

        @Override
        public VideoMessageContent[] newArray(int size) {
            return new VideoMessageContent[size];
        }
    };

    @Nullable
    public String destResourceId;

    /*文件名称*/
    public String name;
    /*文件宽度*/
    public int width;
    /*文件高度*/
    public int height;
    /*时长*/
    public long duration;
    /*封面*/
    public String cover_url;
    /*本地路径*/
    public String localPath;
    /*视频类型*/
    public String video_type;
    /*视频资源id*/
    public String id;
    /*视频大小*/
    public long size;

    public String getDurationMsg() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // duration is in milliseconds: below one hour it prints as mm:ss, otherwise as HH:mm:ss.
        // For example, 125000 ms gives "02:05" and 3725000 ms gives "01:02:05".
        SimpleDateFormat format = new SimpleDateFormat(duration < 60 * 60 * 1000 ? "mm:ss" : "HH:mm:ss");
        // 时长按 UTC 格式化, 避免时区偏移
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The duration is treated as an instant after the epoch, so in UTC its clock fields equal
        // the elapsed time.
        return format.format(new Date(duration));
    }

    @Override
    public String getCloudResourceId() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return id;
    }

    @Override
    public String getFileSuffix() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // The suffix is the text after the last dot: "clip.final.mp4" gives "mp4", "clip" gives
        // "", and "clip." gives "".
        int index = name.lastIndexOf(".");
        if (index < 0) {
            return "";
        }
        return name.substring(index + 1);
    }

    @Override
    public PreviewType getPreviewType() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return PreviewType.VIDEO;
    }

    @Override
    public VideoInfo getVideoInfo() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        VideoInfo videoInfo = new VideoInfo();
        // The resource id, not the display name, becomes the VideoInfo file name, and the cover
        // URL becomes its url.
        videoInfo.fileName = id;
        videoInfo.url = cover_url;
        return videoInfo;
    }

    public Point getImageWH() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        int pW;
        int pH;
        // When either dimension is unknown (zero), a square with both sides equal to maxLength is
        // used.
        if (width == 0 || height == 0) {
            pW = pH = (int) maxLength;
        } else {
            // The longer side is set to maxLength and the other side is scaled to keep the aspect
            // ratio. For example, 1920x1080 with maxLength 660 gives 660x371, since 1080*660/1920
            // = 371.25 is truncated. Equal sides take the else branch and come out as maxLength
            // both ways.
            if (width > height) {
                pW = (int) maxLength;
                pH = (int) (height * maxLength / width);
            } else {
                pW = (int) (width * maxLength / height);
                pH = (int) maxLength;
            }
        }
        return new Point(pW, pH);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadDownloadUrl(ActionHandler<String> h) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A remote URL is requested only when an id exists and localPath is empty or not an
        // existing regular file. Otherwise localPath is reported as is, even when it is null or
        // empty.
        if ( !TextUtils.isEmpty(id)
                && (TextUtils.isEmpty(localPath) || !new File(localPath).isFile())) {
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("resourceId", id);
            // The request carries the id as the resourceId query parameter, and each callback
            // reports its outcome to h once.
            ZboxCloudApiService.INSTANCE.get(
                    "file/download-url", queryMap,
                    responseData -> {
                        return loadDownloadUrlSuccessBody(h, responseData);
                    },
                    exception -> {
                        return loadDownloadUrlErrorBody(h, exception);
                    });
        } else {
            h.setOnceSuccess(localPath);
        }
    }

    private static Unit loadDownloadUrlSuccessBody(ActionHandler<String> h, String responseData) {
        if (h != h) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The response body is parsed as a DataBean, and if parsing gives null the handler still
        // receives a success, with a null URL.
        com.brivitro.file.bean.PreviewBean.DataBean dataBean = JsonUtils.fromJson(responseData,
                com.brivitro.file.bean.PreviewBean.DataBean.class);
        if (null != dataBean) {
            h.setOnceSuccess(dataBean.getUrl());
        } else {
            h.setOnceSuccess(null);
        }
        // These bodies serve Kotlin lambdas typed to return Unit, which is why they return a Unit
        // value, here null.
        return null;
    }

    private static Unit loadDownloadUrlErrorBody(ActionHandler<String> h, ZboxCloudApiException e) {
        if (h != h) {
            Guard.access$0();
        }
        Exist.started();
        h.setOnceError(e);
        return null;
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Builds JSON-like text: null strings are printed as a bare null and other strings appear
        // in quotes. destResourceId is left out.
        return "{"
                + "\"name\":"
                + (name == null ? null : "\"" + name + "\"")
                + ", \"width\":"
                + width
                + ", \"height\":"
                + height
                + ", \"duration\":"
                + duration
                + ", \"cover_url\":"
                + (cover_url == null ? null : "\"" + cover_url + "\"")
                + ", \"localPath\":"
                + (localPath == null ? null : "\"" + localPath + "\"")
                + ", \"video_type\":"
                + (video_type == null ? null : "\"" + video_type + "\"")
                + ", \"id\":"
                + (id == null ? null : "\"" + id + "\"")
                + ", \"size\":"
                + size
                + '}';
    }

    @Override
    public int describeContents() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // 0 means none of the parcelled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The field order here must match the Parcel constructor. destResourceId is not written,
        // so it comes back null after parcelling.
        dest.writeString(this.name);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.duration);
        dest.writeString(this.cover_url);
        dest.writeString(this.localPath);
        dest.writeString(this.video_type);
        dest.writeString(this.id);
        dest.writeLong(this.size);
    }

    /**
     * Leaves every field at its default; callers fill the public fields directly.
     */
    public VideoMessageContent() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
    }

    /**
     * Reads the fields back in writeToParcel's order, and any mismatch would shift every later
     * value.
     */
    public VideoMessageContent(Parcel in) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        this.name = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readLong();
        this.cover_url = in.readString();
        this.localPath = in.readString();
        this.video_type = in.readString();
        this.id = in.readString();
        this.size = in.readLong();
    }
}
