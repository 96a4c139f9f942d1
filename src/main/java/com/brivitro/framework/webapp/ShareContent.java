/*
 * Holds four strings (url, title, icon, desc) that describe content to share, and carries them
 * across Android Parcel boundaries. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two must
 * always be changed together.
 */
package com.brivitro.framework.webapp;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 分享内容(url,title,icon,desc)
 */
@Keep
public class ShareContent implements Parcelable {
    private String url;
    private String title;
    private String icon;
    private String desc;

    public ShareContent() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side would
     * swap values, for example title landing in url.
     */
    public ShareContent(Parcel in) {
        url = in.readString();
        title = in.readString();
        icon = in.readString();
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ShareContent{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(desc);
    }


    /**
     * Required by the Parcelable contract so that the framework can rebuild instances and arrays
     * when unparceling.
     */
    public static final Creator<ShareContent> CREATOR = new Creator<ShareContent>() {
        @Override
        public ShareContent createFromParcel(Parcel in) {
            return new ShareContent(in);
        }

        @Override
        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }
    };
}
