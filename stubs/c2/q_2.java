package c2;

/** Stand-in for webview_flutter_android's host API of the WebChromeClient and JavaScriptChannel. */
public final class q_2 {
    public final ProxyApiRegistrar a_3;

    public q_2(ProxyApiRegistrar registrar) {
        this.a_3 = registrar;
    }
}
