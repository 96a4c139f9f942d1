/*
 * Error consumer for the tenant list request that TenantListUi.initData starts. On an ApiException
 * it only logs the message under the <TENANT> tag, so the list and the loading dialog are left as
 * they were.
 */
package com.brivitro.main.view;

import com.brivitro.zbox.sso.exception.ApiException;

import consumer.ErrorConsumer;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.NullGuard;

import logging.Logger2;

public class TenantListErrorCallback extends ErrorConsumer<Throwable> {

    /**
     * Screen that issued the request, stored from the constructor.
     */
    public final TenantListUi tenantListUi;

    public TenantListErrorCallback(TenantListUi tenantListUi) {
        super();
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.tenantListUi = tenantListUi;
    }

    @Override
    public void onError(ApiException e) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Calls getMessage directly, so e must be non-null.
        Logger2.info("<TENANT>", "loadTenantList e := " + e.getMessage());
    }
}
