package com.brivitro.chat.impl;

import com.brivitro.base.utils.ToastUtils;
import com.brivitro.framework.dispatcher.bean.DispatcherData;

import io.reactivex.functions.Consumer;
import logging.AssetBundleProvider;

/** A person's page could not be opened (its key was not had): logged, and the reason is shown. */
class IMModelImpl$ContentErrorHandler implements Consumer<Throwable> {

    private final IMModelImpl owner;
    private final DispatcherData data;

    IMModelImpl$ContentErrorHandler(IMModelImpl owner, DispatcherData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void accept(Throwable throwable) {
        AssetBundleProvider.warn(owner.getModelTag(), "loadRemoteContent failed, link := " + data.getLink(), throwable.getMessage());
        ToastUtils.show(throwable.getMessage());
    }
}
