// Stands in for the Dahua play component's resource kinds (ResourceType); the tree names no constant of it.
package com.android.dahua.dhplaycomponent.windowcomponent.entity;

public enum ResourceType {
}
