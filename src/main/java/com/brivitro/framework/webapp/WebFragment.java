package com.brivitro.framework.webapp;

import androidx.fragment.app.Fragment;

import com.brivitro.base.utils.ToastUtils;
import com.brivitro.framework.webapp.bridge.CallBackFunction;
import com.brivitro.framework.webapp.bridge.ZTOBridgeWebView;

import bb.PermissionManager;
import webview.WebViewChangeListener;
import webview.WebViewExtendListener;
import webview.WebViewTitleListener;

/**
 * 网页容器 Fragment：承载 ZTOBridgeWebView，JS 桥的处理类经 setFragment 取它的页面、监听、提示与权限申请。
 */
public class WebFragment extends Fragment {
    public ZTOBridgeWebView ztoBridgeWebView;
    private WebViewChangeListener webViewChangeListener;
    private WebViewExtendListener webViewExtendListener;
    private WebViewTitleListener webViewTitleListener;
    private ToastManager toastManager;

    public WebViewChangeListener getWebViewChangeListener() {
        return webViewChangeListener;
    }

    public WebViewExtendListener getWebViewExtendListener() {
        return webViewExtendListener;
    }

    public WebViewTitleListener getWebViewTitleListener() {
        return webViewTitleListener;
    }

    public void toast(String msg) {
        ToastUtils.show(msg);
    }

    public void toast(int stringId) {
        ToastUtils.showRes(stringId);
    }

    public ToastManager getToastManager() {
        if (toastManager == null) {
            toastManager = new ToastManager(requireContext());
        }
        return toastManager;
    }

    public void requestPermissions(PermissionManager.Callback listener, String... permissions) {
        PermissionManager.getInstance().request(requireActivity(), listener, permissions);
    }

    /**
     * 调用页面的 JS 方法；页面未加载时不调用。
     */
    public void callJs(String method, Object data, CallBackFunction callBack) {
        if (ztoBridgeWebView != null) {
            ztoBridgeWebView.callJsHandler(method, data, callBack);
        }
    }
}
