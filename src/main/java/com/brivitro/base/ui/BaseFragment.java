package com.brivitro.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * A fragment with a layout bound to its binding V and a view model VM: the layout of initContentView, then
 * (once the view and view model exist) initParams, initView, initData and initViewObservable.
 */
public abstract class BaseFragment<V extends ViewBinding, VM extends BaseViewModel> extends Fragment {

    protected V binding;
    protected VM viewModel;
    /** When the page was last shown (resumed), in milliseconds. */
    protected long pageStartTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(initContentView(inflater, container, savedInstanceState), container, false);
        binding = BindingTypes.bind(BindingTypes.argument(getClass(), BaseFragment.class, 0), root);
        return root;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = initViewModel();
        if (viewModel == null) {
            Class<?> vmClass = BindingTypes.argument(getClass(), BaseFragment.class, 1);
            viewModel = (VM) new ViewModelProvider(this).get(vmClass != null ? (Class<BaseViewModel>) vmClass : BaseViewModel.class);
        }
        initParams();
        initView();
        initData();
        initViewObservable();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageStartTime = System.currentTimeMillis();
    }

    /**
     * Whether the pause under way leaves this page for another page of the same screen (the screen itself stays
     * in front), rather than the whole screen going away.
     */
    public boolean isPauseByPageScroll() {
        return getActivity() != null && getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /** Back pressed while this page is shown: true when the page handled it. */
    public boolean onBackPressed() {
        return false;
    }

    /** Whether the hosting LaunchFragmentActivity hands its activity results to this page. */
    public boolean transferActivityResult() {
        return false;
    }

    /** The layout id of the fragment. */
    public abstract int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** The data-binding variable id of the view model. */
    public abstract int initVariableId();

    /** The view model, when the fragment makes its own; null: one of the class named in the type arguments. */
    public VM initViewModel() {
        return null;
    }

    /** Opens the page routed at path (ARouter). */
    public void startWithRouter(String path) {
        ARouter.getInstance().build(path).navigation(getContext());
    }

    public void initParams() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    /** A short toast of the text resource resId. */
    public void showToast(int resId) {
        if (getContext() != null) android.widget.Toast.makeText(getContext(), resId, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** The hosting activity, from attach on. */
    protected android.app.Activity mActivity;
    private long lastClickTime;
    private android.app.ProgressDialog proDialog;

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        mActivity = requireActivity();
    }

    public void showToastRes(int resId) {
        showToast(resId);
    }

    public void showToast(String text) {
        if (getContext() != null) android.widget.Toast.makeText(getContext(), text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Whether this tap follows the last one within half a second (a double tap); records the tap. */
    public boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** Shows the "请稍候" progress dialog until dismissProDialog. */
    public void showProDialog() {
        if (getContext() == null) return;
        if (proDialog == null) {
            proDialog = new android.app.ProgressDialog(getContext());
            proDialog.setMessage("请稍候…");
            proDialog.setCancelable(false);
        }
        proDialog.show();
    }

    public void dismissProDialog() {
        if (proDialog != null && proDialog.isShowing()) proDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        dismissProDialog();
        proDialog = null;
        super.onDestroyView();
    }
}
