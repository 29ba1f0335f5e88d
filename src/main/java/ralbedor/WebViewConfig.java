/*
 * Immutable settings read by PrintQueue.openInApp. The two flags go straight into
 * WebViewActivity's intent, and headers becomes a Bundle with one string per key.
 */
package ralbedor;

import java.util.Map;

/** The in-app web view's settings and request headers, as the Dart side sends them. */
public final class WebViewConfig {
public final boolean enableJavaScript;
public final boolean enableDomStorage;
/**
 * The map is kept as given. A null map makes openInApp fail inside toHeaderBundle.
 */
public final Map<String, String> headers;

    public WebViewConfig(boolean enableJavaScript, boolean enableDomStorage, Map<String, String> headers) {
	this.enableJavaScript = enableJavaScript;
	this.enableDomStorage = enableDomStorage;
	this.headers = headers;
    }
}
