// Stands in for the Hikvision HatomPlayer SDK's PTZ command constants (PTZCmd).
package com.hikvision.hatomplayer.core;

public class PTZCmd {
    public @interface Action { }
    public @interface Control { }
    public @interface Cruise { }
    public @interface Preset { }
}
