package S1;

/** Stand-in for the Flutter engine's method call handler. */
public interface c_2 {
    void d(A0.e_2 call, R1.g_2 result);
}
