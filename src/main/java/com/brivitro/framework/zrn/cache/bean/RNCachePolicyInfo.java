/*
 * Pairs a cache policy with a local path, both set in the constructor and both left public and
 * mutable afterwards. isCachePolicyFirst compares the policy by identity with the CachePolicyFirst
 * constant, so a null policy gives false.
 */
package com.brivitro.framework.zrn.cache.bean;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F82bf67f3;

public class RNCachePolicyInfo {
    public RNCachePolicy cachePolicy;
    public String localPath;

    public RNCachePolicyInfo(RNCachePolicy cachePolicy, String localPath) {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        this.cachePolicy = cachePolicy;
        this.localPath = localPath;
    }

    public boolean isCachePolicyFirst() {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return cachePolicy == RNCachePolicy.CachePolicyFirst;
    }

    @Override
    public String toString() {
        if (this == null) {
            F82bf67f3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The text puts a comma straight after the opening brace, for example RNCachePolicyInfo{,
        // cachePolicy=..., localPath='...'}.
        return
                "RNCachePolicyInfo{" +
                        ", cachePolicy=" + cachePolicy +
                        ", localPath='" + localPath + '\'' +
                        '}';
    }
}
