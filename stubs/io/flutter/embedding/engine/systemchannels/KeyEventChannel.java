package io.flutter.embedding.engine.systemchannels;

/** Stand-in for the Flutter engine's key event channel: its response handler. */
public final class KeyEventChannel {
    public interface EventResponseHandler {
        void onFrameworkResponse(boolean isEventHandled);
    }
}
