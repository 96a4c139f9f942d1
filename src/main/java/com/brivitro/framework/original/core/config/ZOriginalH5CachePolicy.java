package com.brivitro.framework.original.core.config;

/**
 * How an H5 offline package registered as local resource is used.
 */
public enum ZOriginalH5CachePolicy {
    /** the local resource first, the network when it is missing */
    CachePolicyFirst,
    /** the network first, the local resource as fallback */
    NetworkPolicyFirst
}
