package io.flutter.plugins.webviewflutter;

/** Stand-in for webview_flutter_android's API registrar: it holds the instance manager. */
public final class ProxyApiRegistrar {
    public final AndroidWebkitLibraryPigeonInstanceManager instanceManager;

    public ProxyApiRegistrar(AndroidWebkitLibraryPigeonInstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }
}
