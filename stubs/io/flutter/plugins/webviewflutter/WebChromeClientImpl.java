package io.flutter.plugins.webviewflutter;

import android.webkit.WebChromeClient;

/** Stand-in for webview_flutter_android's WebChromeClient, made for a Dart identifier. */
public final class WebChromeClientImpl extends WebChromeClient {
    public final ProxyApi api;

    /**
     * Overrides no callbacks, unlike the plugin's class, so it acts as a plain WebChromeClient.
     */
    public WebChromeClientImpl(ProxyApi api) {
        this.api = api;
    }
}
