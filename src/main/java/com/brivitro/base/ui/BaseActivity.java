package com.brivitro.base.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dialog.ZBoxLoadingDialog;

/**
 * A page with a layout bound to its binding V and a view model VM: the layout of initContentView, then
 * initParams (binding and view model exist by then), initView, initData and initViewObservable. The page shows a
 * progress dialog while its view model's progressShow is true.
 */
public abstract class BaseActivity<V extends ViewBinding, VM extends BaseViewModel> extends AppCompatActivity {

    /** Taps closer together than this count as one (isFastDoubleClick). */
    private static final long FAST_CLICK_INTERVAL = 500;

    protected V binding;
    protected VM viewModel;

    private ZBoxLoadingDialog proDialog;
    private long lastClickTime;

    /** What a dialog's confirm button does. */
    public interface ConfirmButtonListener {
        void onClick(DialogInterface dialog);
    }

    /** The one button of a tip dialog: its text, and what it does besides closing the dialog. */
    public static class TipButton {
        final String text;
        final ConfirmButtonListener listener;

        public TipButton(String text) {
            this(text, null);
        }

        public TipButton(String text, ConfirmButtonListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(initContentView(savedInstanceState), null);
        binding = BindingTypes.bind(BindingTypes.argument(getClass(), BaseActivity.class, 0), root);
        setContentView(root);
        Class<?> vmClass = BindingTypes.argument(getClass(), BaseActivity.class, 1);
        viewModel = (VM) new ViewModelProvider(this).get(vmClass != null ? (Class<BaseViewModel>) vmClass : BaseViewModel.class);
        viewModel.progressShow.observe(this, show -> {
            if (Boolean.TRUE.equals(show)) showProDialog();
            else hideProDialog();
        });
        initParams();
        initView();
        initData();
        initViewObservable();
    }

    @Override
    protected void onDestroy() {
        hideProDialog();
        super.onDestroy();
    }

    /** The page's binding (its helpers outside the page read the views through it). */
    public V getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }

    /** The tag the page logs under. */
    public String logTAG() {
        return getClass().getSimpleName();
    }

    /** True when this tap follows the last one within FAST_CLICK_INTERVAL (the tap is then dropped). */
    public boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    public void showProDialog() {
        if (proDialog == null) proDialog = new ZBoxLoadingDialog(this);
        proDialog.showLoading("");
    }

    public void hideProDialog() {
        if (proDialog != null) proDialog.hideLoading();
    }

    public void dismissProgress() {
        hideProDialog();
    }

    /** A dialog with cancel and confirm; confirm calls the listener. */
    public void showConfirmDialog(String title, String msg, ConfirmButtonListener listener) {
        showConfirmDialog(title, msg, listener, getString(android.R.string.cancel), getString(android.R.string.ok));
    }

    /** A dialog whose left button closes it and whose right button calls the listener. */
    public void showConfirmDialog(String title, String msg, ConfirmButtonListener listener, String leftText, String rightText) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(leftText, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(rightText, (dialog, which) -> {
                    if (listener != null) listener.onClick(dialog);
                })
                .show();
    }

    public void showDialog(String title, String msg, ConfirmButtonListener listener) {
        showConfirmDialog(title, msg, listener);
    }

    /** A dialog with one button that closes it and calls the listener. */
    public void showTipDialog(String title, String msg, ConfirmButtonListener listener) {
        showTipDialog(this, title, msg, new TipButton(getString(android.R.string.ok), listener));
    }

    public static void showTipDialog(Context context, String msg, TipButton button) {
        showTipDialog(context, null, msg, button);
    }

    private static void showTipDialog(Context context, String title, String msg, TipButton button) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(button.text, (dialog, which) -> {
                    dialog.dismiss();
                    if (button.listener != null) button.listener.onClick(dialog);
                })
                .show();
    }

    /** True when the touch falls outside the focused text field (the keyboard may then go down). */
    public boolean isShouldHideInput(View focus, android.view.MotionEvent event) {
        if (!(focus instanceof android.widget.EditText)) return false;
        int[] at = new int[2];
        focus.getLocationInWindow(at);
        return event.getX() < at[0] || event.getX() > at[0] + focus.getWidth()
                || event.getY() < at[1] || event.getY() > at[1] + focus.getHeight();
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

    /** Opens the page routed at path (ARouter) with the given extras. */
    public static void startWithRouter(String path, android.os.Bundle bundle) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path).with(bundle).navigation();
    }
}
