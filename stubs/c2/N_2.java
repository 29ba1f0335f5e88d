package c2;

/** Stand-in for webview_flutter_android's SSL error type, in the order the Dart side numbers it. */
public enum N_2 {
    DATE_INVALID, EXPIRED, ID_MISMATCH, INVALID, NOT_YET_VALID, UNTRUSTED, UNKNOWN
}
