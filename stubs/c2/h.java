package c2;

/** Stand-in for webview_flutter_android's strong reference to a Dart instance: its identifier. */
public final class h {
    public final long d;

    public h(long identifier) {
        this.d = identifier;
    }
}
