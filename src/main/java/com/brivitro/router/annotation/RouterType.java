package com.brivitro.router.annotation;

/**
 * Kinds of router targets.
 */
public enum RouterType {
    ACTIVITY,
    HANDLER,
    FRAGMENT,
    PROVIDER
}
