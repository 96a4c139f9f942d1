package com.brivitro.framework.webapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivitro.base.ui.BaseActivity;
import com.brivitro.base.ui.BaseViewModel;
import com.brivitro.base.utils.ToastUtils;
import com.brivitro.framework.webapp.WebFragment;
import com.brivitro.framework.webapp.WebProvider;
import com.brivitro.zbox.module.common.webfloating.ZBoxWebFloatingProviderProxy;

import activityresult.ActivityResultDispatcher;
import bb.PermissionManager;

/**
 * Base of the screens that host a web page: shows the page of the "url" extra in a WebFragment in the
 * container the layout names, goes back inside the page before leaving, asks permissions for the page's
 * window APIs and hands results that come back to the page and to the registered listeners.
 */
public abstract class H5AbstractActivity<V extends ViewBinding, VM extends BaseViewModel> extends BaseActivity<V, VM> {

    public static final String KEY_URL = "url";

    protected WebFragment webFragment;

    /** The id of the layout's view the page goes in. */
    public abstract int getWebContainerId();

    public String getUrl() {
        return getIntent().getStringExtra(KEY_URL);
    }

    @Override
    public void initView() {
        super.initView();
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(getWebContainerId());
        if (webFragment == null) {
            String url = getUrl();
            if (TextUtils.isEmpty(url)) {
                finish();
                return;
            }
            try {
                webFragment = WebProvider.getInstance().getFragmentClass().newInstance();
            } catch (ReflectiveOperationException e) {
                webFragment = new WebFragment();
            }
            Bundle args = new Bundle();
            args.putString(KEY_URL, url);
            webFragment.setArguments(args);
            webFragment.setPageParams(WebProvider.getInstance().takePageParams(getIntent().getStringExtra(WebProvider.KEY_PAGE_PARAMS)));
            onWebFragmentCreated(webFragment);
            getSupportFragmentManager().beginTransaction().add(getWebContainerId(), webFragment).commitNow();
        }
    }

    /** Before the page is added: set its listeners. */
    protected void onWebFragmentCreated(WebFragment fragment) {
    }

    public WebFragment getWebFragment() {
        return webFragment;
    }

    /** The page's view (null before the page is shown). */
    public View getWebContentView() {
        return webFragment != null ? webFragment.getView() : null;
    }

    public void requestPermission(PermissionManager.Callback callback, String... permissions) {
        PermissionManager.getInstance().request(this, callback, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
        ActivityResultDispatcher.dispatch(requestCode, resultCode, data);
    }

    public void showToast(int stringId) {
        ToastUtils.show(getString(stringId), this);
    }

    @Override
    public void onBackPressed() {
        if (webFragment != null && webFragment.handleBackPressed()) {
            return;
        }
        // with floating windows on, the page left goes to the floating list
        if (webFragment != null && ZBoxWebFloatingProviderProxy.isEnable()) {
            webFragment.recordPage(true);
        }
        super.onBackPressed();
    }
}
