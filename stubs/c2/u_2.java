package c2;

/** Stand-in for webview_flutter_android's JavaScript channel: its name and the API it reports to. */
public final class u_2 {
    public final String name;
    public final q_2 api;

    public u_2(String name, q_2 api) {
        this.name = name;
        this.api = api;
    }
}
