package com.brivitro.framework.original.core.config;

/**
 * How a React Native bundle registered with addRNCachePolicy is used.
 */
public enum ZOriginalRNCachePolicy {
    /** the registered bundle first */
    CachePolicyFirst,
    /** the newest bundle from the server first */
    NetworkPolicyFirst
}
