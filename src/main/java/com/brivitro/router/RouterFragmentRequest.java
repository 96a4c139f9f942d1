/*
 * Parcelable holder for a path and a string-to-string parameter map. Parcels are written and read
 * field by field in a fixed order. The map travels as a single fastjson string rather than as
 * native parcel entries.
 */
package com.brivitro.router;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.util.Map;

@Keep
public class RouterFragmentRequest implements Parcelable {

    public RouterFragmentRequest() {
    }

    public String path;
    public Map<String, String> params;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RouterRequest{" +
                "path='" + path + '\'' +
                ", params=" + params +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        // The map is stored as a JSON string, so the reading constructor must parse it back from
        // the second string slot.
        dest.writeString(JSON.toJSONString(params));
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: path first, then the JSON of
     * params.
     */
    public RouterFragmentRequest(Parcel in) {
        this.path = in.readString();
        // Parses into a raw Map, so the declared String value type is not checked at runtime.
        this.params = JSON.parseObject(in.readString(), Map.class);
    }

    public static final Creator<RouterFragmentRequest> CREATOR = new Creator<RouterFragmentRequest>() {
        @Override
        public RouterFragmentRequest createFromParcel(Parcel in) {
            return new RouterFragmentRequest(in);
        }

        @Override
        public RouterFragmentRequest[] newArray(int size) {
            return new RouterFragmentRequest[size];
        }
    };
}
