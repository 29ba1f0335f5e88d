/*
 * Turns a stored mode back into its ordinal: 1 gives 0, 3 gives 2.
 */
package N;

/** Modes are kept as ordinal + 1; code gives the ordinal back. */
public final class PrintModes {
    public static int code(int mode) {
	return mode - 1;
    }
}
