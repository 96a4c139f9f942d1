// Stands in for the Dahua play component's fisheye mounting types (InstallType): the constants InstallTypeSwitchMap names.
package com.android.dahua.dhplaycomponent.common;

public enum InstallType {
    FISHEYEMOUNT_MODE_CEIL,
    FISHEYEMOUNT_MODE_WALL,
    FISHEYEMOUNT_MODE_FLOOR
}
