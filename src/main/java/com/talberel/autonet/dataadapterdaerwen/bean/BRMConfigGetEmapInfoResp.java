/*
 * A response object with an int code, desc text and a nested data holder that carries one addr
 * string. Setters or constructors fill the fields, and toString renders both levels as
 * brace-wrapped key:value text.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class BRMConfigGetEmapInfoResp {

    public int code;
    public String desc;
    public DataBean data;

    public BRMConfigGetEmapInfoResp() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        // Calls data.toString() directly, so data must be non-null here. The output looks like
        // "{code:0,desc:ok,data:{addr:...}}".
        return "{" +
                "code:" + code +
                ",desc:" + desc +
                ",data:" + data.toString() +
                "}";
    }

    public BRMConfigGetEmapInfoResp(int code, String desc, DataBean data) {
        this.code = code;
        this.desc = desc;
        this.data = data;
    }

    /**
     * Carries only addr, which is stored and printed as given, with no parsing or validation.
     */
    @Keep
    public static class DataBean {

        public String addr;

        public DataBean() {
        }

        public DataBean(String addr) {
            this.addr = addr;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        @NonNull
        @Override
        public String toString() {
            return "{" +
                    "addr:" + addr +
                    "}";
        }
    }
}
