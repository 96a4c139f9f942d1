// Stands in for the Dahua play component's zoom kinds (ZoomType); the tree names no constant of it, only the type (play-window interfaces).
package com.android.dahua.dhplaycomponent.windowcomponent.entity;

public enum ZoomType {
}
