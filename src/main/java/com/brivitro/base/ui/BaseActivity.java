package com.brivitro.base.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

/**
 * A page with a layout bound to its binding V and a view model VM: the layout of initContentView, then
 * initParams (binding and view model exist by then), initView, initData and initViewObservable.
 */
public abstract class BaseActivity<V extends ViewBinding, VM extends BaseViewModel> extends AppCompatActivity {

    protected V binding;
    protected VM viewModel;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(initContentView(savedInstanceState), null);
        binding = BindingTypes.bind(BindingTypes.argument(getClass(), BaseActivity.class, 0), root);
        setContentView(root);
        Class<?> vmClass = BindingTypes.argument(getClass(), BaseActivity.class, 1);
        viewModel = (VM) new ViewModelProvider(this).get(vmClass != null ? (Class<BaseViewModel>) vmClass : BaseViewModel.class);
        initParams();
        initView();
        initData();
        initViewObservable();
    }

    /** The layout id of the page. */
    public abstract int initContentView(Bundle savedInstanceState);

    /** The data-binding variable id of the view model. */
    public abstract int initVariableId();

    public void initParams() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }
}
