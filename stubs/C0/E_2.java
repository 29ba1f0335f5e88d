package C0;

/** Stand-in for the Flutter engine's key event response handler. */
public interface E_2 {
    void a(boolean handled);
}
