package c2;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for webview_flutter_android's instance manager: instances kept by Dart identifier. */
public final class c_2 {
    public final Map<Long, Object> instances = new HashMap<>();

    public void a(long identifier, Object instance) {
        instances.put(identifier, instance);
    }
}
