package R1;

/** Stand-in for the Flutter engine's method call result. */
public interface g_2 {
    void c(Object result);

    /** An error reply: its code, message and details. */
    void a(String code, String message, Object details);
}
