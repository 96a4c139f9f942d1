package com.brivitro.base.ui;

import evvirel.commons.mvvm.ActionHandler;
import io.reactivex.functions.Consumer;

/** Ends a preview-url request that failed: the handler completes with the error. */
class PreviewUrlErrorConsumer implements Consumer<Throwable> {

    private final ActionHandler<String> handler;

    PreviewUrlErrorConsumer(ActionHandler<String> handler) {
        this.handler = handler;
    }

    @Override
    public void accept(Throwable throwable) {
        handler.setOnceError(throwable);
    }
}
