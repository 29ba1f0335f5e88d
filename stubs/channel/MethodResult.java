package channel;

/** Stand-in for the Flutter engine's binary message reply. */
public interface MethodResult {
    void send(Object reply);
}
