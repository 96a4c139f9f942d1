// Stands in for the Dahua play component's window coordinate entity (WinCoordinateInfo), named only as a type by the play-window interfaces.
package com.android.dahua.dhplaycomponent.windowcomponent.entity;

public class WinCoordinateInfo {
}
