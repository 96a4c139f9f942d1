/*
 * Models a JSON advertisement response: a top-level list of ZTOADVO slots, each holding ad ids,
 * type codes and a list of ZTHomeAdInfo image entries. Gson fills the fields through
 * @SerializedName. Callers read ZTOADBean.list(), pick a slot, and call ad_info(), which exposes
 * only that slot's first image entry. Several accessors turn null into "" so callers can use the
 * value directly, while others pass null through.
 */
package com.brivitro.zbox.sso.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class ZTOADBean {

    /**
     * A non-static inner class holding one image entry. It has no setters, so its fields come only
     * from the JSON mapping.
     */
    public class ZTHomeAdInfo {
        @SerializedName("image_url") private String image_url;
        @SerializedName("title") private String title;
        @SerializedName("url") private String url;

        public ZTHomeAdInfo() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
        }

        public String getFileName() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return !TextUtils.isEmpty(image_url) ? image_url.replace("https://", "").replace("/", ".") : "";
        }

        /**
         * Null-safe: this returns "" instead of null.
         */
        public String image_url() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return this.image_url == null ? "" : this.image_url;
        }

        /**
         * Unlike image_url(), this can return null.
         */
        public String title() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return title;
        }

        /**
         * image_url is printed without quotes, while title and url are quoted.
         */
        @Override
        public String toString() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return "ZTHomeAdInfo{" +
                    "image_url=" + image_url +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        /**
         * Can return null when the JSON lacked a url key.
         */
        public String url() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return url;
        }
    }

    /**
     * One ad slot. Its ad_info list may hold several images, but ad_info() exposes only the first.
     */
    @Keep
    public class ZTOADVO {

        @SerializedName("ad_id")
        private String ad_id;
        @SerializedName("ad_type")
        private String ad_type;
        /**
         * An int code that defaults to 0 when absent. No meaning or range is enforced here.
         */
        @SerializedName("action_type")
        private int action_type;
        @SerializedName("ad_space_code")
        private String ad_space_code;
        @SerializedName("ad_info")
        private List<ZTHomeAdInfo> ad_info;

        public ZTOADVO() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
        }

        /**
         * Returns 0 if the key was missing.
         */
        public int action_type() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return action_type;
        }

        /**
         * Returns "" rather than null.
         */
        public String ad_id() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return this.ad_id == null ? "" : this.ad_id;
        }

        /**
         * Returns only element 0. A null or empty list yields null, so callers must check the
         * result. Entries after the first are not reachable through this getter.
         */
        public ZTHomeAdInfo ad_info() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            if (this.ad_info != null && this.ad_info.size() > 0) {
                return this.ad_info.get(0);
            } else {
                return null;
            }

        }

        /**
         * Returns "" rather than null.
         */
        public String ad_space_code() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return this.ad_space_code == null ? "" : this.ad_space_code;
        }

        /**
         * Unlike ad_id() and ad_space_code(), this returns null when absent.
         */
        public String ad_type() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return ad_type;
        }

        public void setAction_type(int action_type) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.action_type = action_type;
        }

        public void setAd_id(String ad_id) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.ad_id = ad_id;
        }

        /**
         * Stores the whole list, but ad_info() only ever exposes its first element.
         */
        public void setAd_info(List<ZTHomeAdInfo> ad_info) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.ad_info = ad_info;
        }

        public void setAd_space_code(String ad_space_code) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.ad_space_code = ad_space_code;
        }

        public void setAd_type(String ad_type) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.ad_type = ad_type;
        }

        /**
         * ad_id is printed without quotes, and action_type is quoted even though it is an int.
         */
        @Override
        public String toString() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return "ZTOADVO{" +
                    "ad_id=" + ad_id +
                    ", ad_type='" + ad_type + '\'' +
                    ", action_type='" + action_type + '\'' +
                    ", ad_space_code='" + ad_space_code + '\'' +
                    ", ad_info='" + ad_info + '\'' +
                    '}';
        }
    }

    /**
     * The slots of the response. This is null if the key is missing.
     */
    @SerializedName("list") private List<ZTOADVO> list;

    public ZTOADBean() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
    }

    /**
     * Returns the stored list itself. It may be null or empty, and each slot may itself lack
     * ad_info entries.
     */
    public List<ZTOADVO> list() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return list;
    }

    public void setList(List<ZTOADVO> list) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.list = list;
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "ZTOADBean{" +
                "list=" + list +
                '}';
    }
}
