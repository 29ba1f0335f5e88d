package c2;

/** Stand-in for webview_flutter_android's API registrar: it holds the instance manager. */
public final class ProxyApiRegistrar {
    public final Object c;

    public ProxyApiRegistrar(c_2 instanceManager) {
        this.c = instanceManager;
    }
}
