package com.brivitro.base.ui;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import evvirel.commons.mvvm.ActionHandler;
import evvirel.commons.mvvm.VMRunnable;

/**
 * Base of the pages' view models (BaseActivity / BaseFragment). Actions started through {@link #packResult} stop
 * when the view model is cleared.
 */
public class BaseViewModel extends ViewModel {

    private final List<ActionHandler<?>> actions = new ArrayList<>();

    public <T> ActionHandler<T> packResult(VMRunnable<T> runnable) {
        ActionHandler<T> handler = ActionHandler.start(runnable);
        synchronized (actions) {
            actions.add(handler);
        }
        return handler;
    }

    @Override
    protected void onCleared() {
        synchronized (actions) {
            for (ActionHandler<?> handler : actions) handler.cancel();
            actions.clear();
        }
    }
}
