package com.brivitro.base.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import evvirel.commons.mvvm.ActionHandler;
import evvirel.commons.mvvm.VMRunnable;

/**
 * Base of the pages' view models (BaseActivity / BaseFragment). Actions started through {@link #packResult} and
 * subscriptions handed to {@link #addDisposable} stop when the view model is cleared. The page shows its progress
 * dialog while progressShow is true.
 */
public class BaseViewModel extends ViewModel {

    public final MutableLiveData<Boolean> progressShow = new MutableLiveData<>();

    private final List<ActionHandler<?>> actions = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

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
        disposables.clear();
    }
}
