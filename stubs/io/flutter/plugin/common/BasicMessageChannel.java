package io.flutter.plugin.common;

/** Stand-in for the Flutter engine's message channel: its message handler and reply types. */
public final class BasicMessageChannel {
    /** A message and the reply to send it on. */
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
