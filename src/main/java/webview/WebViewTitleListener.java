package webview;

/**
 * 网页容器（WebFragment）交给 JS 桥处理类的监听，由宿主页面实现。
 */
public interface WebViewTitleListener {
}
