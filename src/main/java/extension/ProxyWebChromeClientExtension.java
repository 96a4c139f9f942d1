package extension;

/**
 * The X5 chrome-client extension of the bridge web view; X5's defaults.
 */
public class ProxyWebChromeClientExtension extends com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension {
}
