// Stands in for the Hikvision HatomPlayer SDK's play settings (PlayConfig).
package com.hikvision.hatomplayer;

public class PlayConfig {
    public boolean hardDecode;
    public boolean privateData;
    public int timeout;
}
