package io.flutter.plugins.webviewflutter;

/** Stand-in for webview_flutter_android's JavaScript channel: its name and the API it reports to. */
public final class JavaScriptChannel {
    public final String name;
    public final ProxyApi api;

    public JavaScriptChannel(String name, ProxyApi api) {
        this.name = name;
        this.api = api;
    }
}
