package com.brivitro.framework.zrn.cache.bean;

/**
 * How the bundle registered for an app key is used: first (before asking the server), or only as
 * fallback.
 */
public enum RNCachePolicy {
    CachePolicyFirst,
    NetworkPolicyFirst
}
