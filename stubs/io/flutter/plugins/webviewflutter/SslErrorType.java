package io.flutter.plugins.webviewflutter;

/** Stand-in for webview_flutter_android's SSL error type, in the order the Dart side numbers it. */
public enum SslErrorType {
    DATE_INVALID, EXPIRED, ID_MISMATCH, INVALID, NOT_YET_VALID, UNTRUSTED, UNKNOWN
}
