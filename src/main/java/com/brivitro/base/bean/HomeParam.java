package com.brivitro.base.bean;

import androidx.annotation.Keep;

/**
 * The launch parameters of the home screen: the link the app was opened with, if any.
 */
@Keep
public class HomeParam {
    public String type = ParamType.LAUNCH_HOME.name();
    public String url;

    public HomeParam() {
    }

    public HomeParam(String type, String url) {
        this.type = type;
        this.url = url;
    }

    @Override
    public String toString() {
        return "HomeParam{type='" + type + "', url='" + url + "'}";
    }
}
