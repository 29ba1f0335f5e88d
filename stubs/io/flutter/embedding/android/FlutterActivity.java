package io.flutter.embedding.android;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter host activity: it keeps each message handler under its channel name,
 * where the Dart side (a test or the example) finds it.
 */
public class FlutterActivity extends Activity {
    /**
     * Unlike Flutter's FlutterActivity, this starts no Flutter engine or view.
     */
    public final Map<String, Object> channels = new HashMap<>();
}
