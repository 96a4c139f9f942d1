// Stands in for the Dahua play component's playback time (Time), named only as a type by the play-window interfaces.
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

public class Time {
}
