package io.flutter.plugins.webviewflutter;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for webview_flutter_android's instance manager: instances kept by Dart identifier. */
public final class AndroidWebkitLibraryPigeonInstanceManager {
    public final Map<Long, Object> instances = new HashMap<>();

    /**
     * Here a reused or negative identifier is stored anyway; the plugin's instance manager rejects
     * both.
     */
    public void addDartCreatedInstance(Object instance, long identifier) {
        instances.put(identifier, instance);
    }
}
