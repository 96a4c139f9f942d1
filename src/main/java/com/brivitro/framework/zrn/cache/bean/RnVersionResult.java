/*
 * Describes one version entry: per-platform download URLs, app key, version code and description,
 * a preload flag, an update time and the previous cache file. It converts to and from JSON through
 * JsonParser, copies another entry's fields with copyOf, and implements Parcelable so it can
 * travel in a Parcel. writeToParcel and the Parcel constructor must cover the same fields in the
 * same order, because a Parcel is read back sequentially with no field names.
 */
package com.brivitro.framework.zrn.cache.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F82bf67f3;

import json.JsonParser;

@Keep
public class RnVersionResult implements Parcelable {
    static {
        if (0 != 0) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    }

    public String androidUrl;
    public String appKey;
    public String iosUrl;

    /**
     * 是否支持预加载
     */
    public boolean preLoad;

    /**
     * 缓存更新时间
     */
    public long updateTime;
    public String versionCode;
    public String versionDesc;

    /**
     * 上一次缓存文件
     */
    public String previousCacheFile;

    /**
     * Static factory; how null or malformed JSON is handled is left entirely to
     * JsonParser.fromJson.
     */
    public static RnVersionResult fromJson(String json) {
        if (json != json) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return JsonParser.fromJson(json, RnVersionResult.class);
    }

    /**
     * Copies all fields from the given result; does nothing if it is null.
     */
    public void copyOf(@Nullable RnVersionResult versionResult) {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (null == versionResult) {
            return;
        }
        // Field-by-field assignment, so both objects end up holding the same String instances,
        // which Strings being immutable makes harmless.
        this.androidUrl = versionResult.androidUrl;
        this.appKey = versionResult.appKey;
        this.iosUrl = versionResult.iosUrl;
        this.preLoad = versionResult.preLoad;
        this.updateTime = versionResult.updateTime;
        this.versionCode = versionResult.versionCode;
        this.versionDesc = versionResult.versionDesc;
        this.previousCacheFile = versionResult.previousCacheFile;
    }

    @Override
    public int describeContents() {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // 0 declares that the parcelled data holds no file descriptors or other special objects.
        return 0;
    }

    public String toJson() {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return JsonParser.toJson(this);
    }

    @NonNull
    @Override
    public String toString() {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "RnVersionResult{" +
                "androidUrl='" + androidUrl + '\'' +
                ", appKey='" + appKey + '\'' +
                ", iosUrl='" + iosUrl + '\'' +
                ", preLoad=" + preLoad +
                ", updateTime=" + updateTime +
                ", versionCode='" + versionCode + '\'' +
                ", versionDesc='" + versionDesc + '\'' +
                ", previousCacheFile='" + previousCacheFile + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        parcel.writeString(this.androidUrl);
        parcel.writeString(this.appKey);
        parcel.writeString(this.iosUrl);
        // preLoad is stored as one byte, 1 for true and 0 for false; the reading side treats any
        // non-zero byte as true.
        parcel.writeByte(this.preLoad ? (byte) 1 : (byte) 0);
        parcel.writeLong(this.updateTime);
        parcel.writeString(this.versionCode);
        parcel.writeString(this.versionDesc);
        parcel.writeString(this.previousCacheFile);
    }

    /**
     * Leaves every field at its default: null strings, false and 0.
     */
    public RnVersionResult() {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
    }

    /**
     * Reads in exactly the order writeToParcel wrote, for example the long at the fifth position
     * is updateTime; adding a field on one side only shifts every later read.
     */
    public RnVersionResult(Parcel in) {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        this.androidUrl = in.readString();
        this.appKey = in.readString();
        this.iosUrl = in.readString();
        this.preLoad = in.readByte() != 0;
        this.updateTime = in.readLong();
        this.versionCode = in.readString();
        this.versionDesc = in.readString();
        this.previousCacheFile = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel;
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<RnVersionResult> CREATOR = new Parcelable.Creator<RnVersionResult>() {
        @Override
        public RnVersionResult createFromParcel(Parcel source) {
            return new RnVersionResult(source);
        }

        @Override
        public RnVersionResult[] newArray(int size) {
            return new RnVersionResult[size];
        }
    };
}
