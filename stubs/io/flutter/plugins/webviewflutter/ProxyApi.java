package io.flutter.plugins.webviewflutter;

/** Stand-in for webview_flutter_android's host API of the WebChromeClient and JavaScriptChannel. */
public final class ProxyApi {
    public final ProxyApiRegistrar pigeonRegistrar;

    public ProxyApi(ProxyApiRegistrar pigeonRegistrar) {
        this.pigeonRegistrar = pigeonRegistrar;
    }
}
