package io.flutter.plugins.webviewflutter;

/** Stand-in for webview_flutter_android's error: a code, a message and details. */
public final class AndroidWebKitError extends Throwable {
    public final String code;
    public final Object details;

    public AndroidWebKitError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
