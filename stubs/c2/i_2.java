package c2;

/** Stand-in for webview_flutter_android's host API of WebStorage. */
public final class i_2 {
    public final ProxyApiRegistrar a;

    public i_2(ProxyApiRegistrar registrar) {
        this.a = registrar;
    }
}
