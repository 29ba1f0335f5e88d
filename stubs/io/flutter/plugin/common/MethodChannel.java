package io.flutter.plugin.common;

/** Stand-in for the Flutter engine's method channel: its call handler and call result types. */
public final class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * Flutter's Result also declares notImplemented(), which this one lacks.
     */
    public interface Result {
        void success(Object result);

        /** An error reply: its code, message and details. */
        void error(String errorCode, String errorMessage, Object errorDetails);
    }
}
