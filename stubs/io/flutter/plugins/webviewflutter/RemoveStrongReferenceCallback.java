package io.flutter.plugins.webviewflutter;

/**
 * Stand-in for webview_flutter_android's callback of a removed Dart strong reference: the
 * identifier of the instance.
 */
public final class RemoveStrongReferenceCallback {
    public final long identifier;

    public RemoveStrongReferenceCallback(long identifier) {
        this.identifier = identifier;
    }
}
