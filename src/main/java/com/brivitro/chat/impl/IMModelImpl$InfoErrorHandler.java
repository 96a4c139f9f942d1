package com.brivitro.chat.impl;

import com.brivitro.base.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import logging.AssetBundleProvider;

/** A person's tab could not be opened (its key was not had): logged, and the reason is shown. */
class IMModelImpl$InfoErrorHandler implements Consumer<Throwable> {

    private final IMModelImpl owner;

    IMModelImpl$InfoErrorHandler(IMModelImpl owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Throwable throwable) {
        AssetBundleProvider.warn(owner.getModelTag(), "loadRemoteInfo failed", throwable.getMessage());
        ToastUtils.show(throwable.getMessage());
    }
}
