package com.brivitro.framework.webapp;

import android.os.Bundle;
import android.text.TextUtils;

import com.brivitro.base.ui.BaseViewModel;
import com.brivitro.framework.webapp.bridge.ImageHandler;
import com.brivitro.framework.webapp.databinding.ZmasWebappActivityWebBinding;
import com.brivitro.framework.webapp.ui.H5AbstractActivity;

import restore.WebRestoreManager;

/**
 * The window a web page opens in (openWindow, links the router has no screen for): a title bar with back
 * and the page's title over the page.
 */
public class WebActivity extends H5AbstractActivity<ZmasWebappActivityWebBinding, BaseViewModel> implements WebFragment.PageCallback {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.zmas_webapp_activity_web;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public int getWebContainerId() {
        return R.id.web_container;
    }

    @Override
    public void initView() {
        binding.webBack.setOnClickListener(v -> onBackPressed());
        // the title the opener gave, until the page names one
        binding.webTitle.setText(getIntent().getStringExtra("title"));
        super.initView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // a long press on an image of the page opens the image sheet (the page's view exists once started)
        if (webFragment != null && webFragment.ztoBridgeWebView != null) {
            webFragment.ztoBridgeWebView.setWebViewOnLongClickListener(v -> {
                String imageUrl = webFragment.ztoBridgeWebView.getHitTestResult();
                if (TextUtils.isEmpty(imageUrl)) {
                    return false;
                }
                new ImageHandler(this).show(imageUrl);
                return true;
            });
        }
    }

    @Override
    protected void onWebFragmentCreated(WebFragment fragment) {
        fragment.setPageCallback(this);
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            binding.webTitle.setText(title);
        }
    }

    @Override
    public void setLoadSuccess(boolean success) {
    }

    @Override
    public void setLoadError(int errorCode, String description) {
    }

    @Override
    public void setCanGoBack(boolean canGoBack) {
    }

    @Override
    public void onPageLoaded(String url) {
        // with recent visits on, a loaded page is kept among them
        if (WebRestoreManager.isLastVisitEnabled()) {
            webFragment.recordPage(false);
        }
    }

    @Override
    public void onPageError(String code, String description, String url) {
    }
}
