package io.flutter.plugins.webviewflutter;

/** Stand-in for webview_flutter_android's host API of WebStorage. */
public final class WebStorageProxyApi {
    public final ProxyApiRegistrar pigeonRegistrar;

    public WebStorageProxyApi(ProxyApiRegistrar pigeonRegistrar) {
        this.pigeonRegistrar = pigeonRegistrar;
    }
}
