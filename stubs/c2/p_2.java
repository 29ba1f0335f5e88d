package c2;

import android.webkit.WebChromeClient;

/** Stand-in for webview_flutter_android's WebChromeClient, made for a Dart identifier. */
public final class p_2 extends WebChromeClient {
    public final q_2 api;

    public p_2(q_2 api) {
        this.api = api;
    }
}
