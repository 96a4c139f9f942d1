/*
 * Parcelable route request carrying a path, parameter maps and callback method names.
 * writeToParcel and the Parcel constructor move six values in one fixed order. The three maps each
 * travel as a fastjson string, and the callback names travel as a string array.
 */
package com.brivitro.router;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.Map;

@Keep
public class RouterRequest implements Parcelable {
    public RouterRequest() {}

    public String path;
    @Deprecated
    public String host;
    public Map<String, String> params;
    @Deprecated
    public Map<String, Object> extParams ; // 已废弃

    public Map<String, Object> nativeParams ; // native路由参数

    public String[] callBackMethods;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RouterRequest{" +
                "path='" + path + '\'' +
                ", host='" + host + '\'' +
                ", params=" + params +
                ", extParams=" + extParams +
                ", nativeParams=" + nativeParams +
                ", callBackMethods=" + Arrays.toString(callBackMethods) +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these six writes is the contract the Parcel constructor reads back;
        // reordering or adding a field on one side only shifts every later read.
        dest.writeString(path);
        dest.writeString(host);
        dest.writeString(JSON.toJSONString(params));
        dest.writeString(JSON.toJSONString(extParams));
        // Object-valued maps round-trip through JSON, so values come back as fastjson's parsed
        // types, not the original Java objects.
        dest.writeString(JSON.toJSONString(nativeParams));
        // writeStringArray accepts null, and createStringArray then returns null, so a missing
        // callback list survives the trip.
        dest.writeStringArray(callBackMethods);
    }

    public RouterRequest(Parcel in) {
        this.path = in.readString();
        this.host = in.readString();
        // Each map is parsed as a raw Map, so its declared key and value types are not enforced.
        this.params = JSON.parseObject(in.readString(), Map.class);
        this.extParams = JSON.parseObject(in.readString(), Map.class);
        this.nativeParams = JSON.parseObject(in.readString(), Map.class);
        this.callBackMethods = in.createStringArray();
    }

    public static final Creator<RouterRequest> CREATOR = new Creator<RouterRequest>() {
        @Override
        public RouterRequest createFromParcel(Parcel in) {
            return new RouterRequest(in);
        }

        @Override
        public RouterRequest[] newArray(int size) {
            return new RouterRequest[size];
        }
    };
}
