package c2;

/** Stand-in for webview_flutter_android's error: a code, a message and details. */
public final class a_2 extends Throwable {
    public final String code;
    public final Object details;

    public a_2(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
