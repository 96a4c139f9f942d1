/*
 * Carries one widget entry's five fields across Parcel boundaries. writeToParcel writes them, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.brivitro.zbox.module.main.shortcut.widget.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ZBoxWidgetMo implements Parcelable {
    public String status;
    public String tdId;
    public String tdName;
    public String targetRouterUrl;
    public int iconId;

    @Override
    public int describeContents() {
        // Zero means the object holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "ZBoxWidgetMo{" +
                "status='" + status + '\'' +
                ", tdId='" + tdId + '\'' +
                ", tdName='" + tdName + '\'' +
                ", targetRouterUrl='" + targetRouterUrl + '\'' +
                ", iconId=" + iconId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read in exactly, so
        // adding or reordering a field means changing both.
        parcel.writeString(status);
        parcel.writeString(tdId);
        parcel.writeString(tdName);
        parcel.writeString(targetRouterUrl);
        parcel.writeInt(iconId);

    }

    /**
     * Android uses this to rebuild instances and typed arrays when unparceling.
     */
    public static final Parcelable.Creator<ZBoxWidgetMo> CREATOR = new Creator<ZBoxWidgetMo>() {
        @Override
        public ZBoxWidgetMo createFromParcel(Parcel source) {
            return new ZBoxWidgetMo(source);
        }

        @Override
        public ZBoxWidgetMo[] newArray(int size) {
            return new ZBoxWidgetMo[size];
        }
    };

    public ZBoxWidgetMo(Parcel parcel) {
        status = parcel.readString();
        tdId = parcel.readString();
        tdName = parcel.readString();
        targetRouterUrl = parcel.readString();
        iconId = parcel.readInt();
    }

    /**
     * Leaves the strings null and iconId 0 until the caller assigns them.
     */
    public ZBoxWidgetMo() {
    }
}
