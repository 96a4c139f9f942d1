/*
 * Shows an ID-card camera preview from the parent activity with a web page layered over it, and
 * forwards card detection events to that page's JavaScript "scan" handler. initView needs an
 * OpenScanIDCardInfo extra with a url, passes its interval to the scanner, and loads a WebFragment
 * for that url. The bridge WebView arrives later in onWebViewReady, hidden and transparent until
 * showWebView is called. Status and card events are dropped while no WebView is held; otherwise
 * they are posted to the UI thread and sent to JS. A page load failure shows an error dialog whose
 * button finishes the activity.
 */
package com.brivitro.framework.webapp.scan;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brivitro.framework.dialog.DataNetworkTypeHelper;
import com.brivitro.framework.ui.dialog.ZTPDialog;
import com.brivitro.framework.idcard.IDCardBean;
import com.brivitro.framework.idcard.IDCardPreviewActivity;
import com.brivitro.framework.webapp.R;
import com.brivitro.framework.webapp.WebFragment;
import com.brivitro.framework.webapp.WebProvider;
import com.brivitro.framework.webapp.bridge.ZTOBridgeWebView;
import com.brivitro.framework.webapp.bridge.bean.WebResponseBean;
import com.brivitro.framework.webapp.bridge.bean.request.OpenScanIDCardInfo;

import fragment.FragmentLoader;

import app.check.IdCardScanListener;

import logging.WebBridgeLog;

import pnf.this_.object.does.not.AccessGuard3;
import pnf.this_.object.does.not.Exist;

import statusbar.StatusBarHelper;

public class ContinueScanIDCardActivity extends IDCardPreviewActivity implements IdCardScanListener {

    /**
     * Key of the serializable OpenScanIDCardInfo extra that initView reads.
     */
    public static final String EXTRA_URL_INFO = "INTENT_URL_INFO";

    /**
     * One JS handler receives both plain status strings and wrapped card results.
     */
    public static final String JS_HANDLER_NAME = "scan";

    /**
     * Stays null until onWebViewReady, and both detection callbacks check it before sending
     * anything.
     */
    public ZTOBridgeWebView webView;

    public ContinueScanIDCardActivity() {
        super();
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
    }

    public final WebFragment createWebFragment() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        WebFragment webFragment;
        try {
            // The fragment class comes from WebProvider, so newInstance needs a public no-arg
            // constructor. Any failure, including a class that is not a WebFragment, falls back to
            // a plain WebFragment.
            webFragment = (WebFragment) WebProvider.getInstance().getWebFragmentClass().newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
            webFragment = new WebFragment();
        }
        return webFragment;
    }

    @Override
    public void onWebViewReady(ZTOBridgeWebView webView) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        this.webView = webView;
        // The view starts hidden, with a transparent background so whatever lies behind it shows
        // through once showWebView makes it visible.
        webView.setVisibility(View.GONE);
        webView.setWebViewBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void showWebView() {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A call that comes before onWebViewReady does nothing.
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailed(int code, String errorMsg) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        WebBridgeLog.info("onWebViewLoadFailed: " + code + " ...... " + errorMsg);
        String errorMsgStr = "打开网页错误 \n\n" +
                "  error： " + errorMsg;
        // The dialog button calls closeActivity, which finishes the activity.
        ZTPDialog.showErrorDialog(ContinueScanIDCardActivity.this, errorMsgStr, this::closeActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Parent setup runs before the web overlay is added.
        super.initView(savedInstanceState);
        StatusBarHelper.setTransparent(this);

        WebFragment webFragment = createWebFragment();
        // The activity registers itself as the fragment's IdCardScanListener before the fragment
        // is loaded.
        webFragment.setIdCardScanListener(this);
        Bundle bundle = new Bundle();
        OpenScanIDCardInfo urlInfo = (OpenScanIDCardInfo) getIntent().getSerializableExtra(EXTRA_URL_INFO);
        // With no extra or an empty url, the activity shows a toast and finishes. The return is
        // needed because finish does not end this method, and without it the fragment would load
        // with no address.
        if (urlInfo == null || TextUtils.isEmpty(urlInfo.getUrl())) {
            Toast.makeText(ContinueScanIDCardActivity.this, "请传入url地址，当前为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The interval from the request is passed to the parent's scanning.
        setScanInterval(urlInfo.getInterval());
        // The fragment takes the page address from its "url" argument.
        bundle.putString("url", urlInfo.getUrl());
        webFragment.setArguments(bundle);

        new FragmentLoader(this).loadFragment(getSupportFragmentManager(), R.id.fl_web_scan, webFragment);
    }

    @Override
    public void onIdCardStatus(String status) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Events that come before the WebView is ready are dropped, not queued.
        if (webView == null) {
            return;
        }
        WebBridgeLog.info("onDetectIDCardStatus: " + status);
        // The JS call is posted to the UI thread, which WebView calls require, since the callback
        // may come from another thread.
        runOnUiThread(() -> sendStatusToJs(status));
    }

    @Override
    public void onIdCardDetected(IDCardBean idCardBean) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (webView == null) {
            return;
        }
        // The card is wrapped in a success response bean by sendIdCardToJs before it reaches JS.
        runOnUiThread(() -> sendIdCardToJs(idCardBean));
    }

    private void sendStatusToJs(String status) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The null third argument means any reply from the JS handler is ignored.
        webView.callJsHandler(JS_HANDLER_NAME, status, null);
    }

    private void sendIdCardToJs(IDCardBean idCardBean) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        webView.callJsHandler(JS_HANDLER_NAME, WebResponseBean.createSuccess(idCardBean), null);
    }

    // Button of the load-error dialog: close the page
    private void closeActivity(DataNetworkTypeHelper dialog) {
        if (this == null) {
            AccessGuard3.access$0();
        }
        Exist.started();
        finish();
    }
}
