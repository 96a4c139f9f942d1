/*
 * Holds a scan result and a local path, which the constructor puts behind a fixed host prefix;
 * @Keep spares it from code shrinking.
 */
package com.brivitro.framework.webapp.bridge.bean.response;

import androidx.annotation.Keep;

@Keep
public class ScanCodeBean {
    public String result;
    public String localPath;

    public ScanCodeBean(String result, String localPath) {
        this.result = result;
        this.localPath = "https://media.example" + localPath;
    }

}
