/*
 * Holds one printer choice. Only mode is set by the constructor, so owner and device stay null
 * until code assigns them.
 */
package A1;

/** The chosen printer: its activity, its mode (see PrintModes) and, for SmartPos, its device. */
public final class PrintHolder {
public Object owner;
public int mode;
public Object device;

    public PrintHolder(int mode) {
	this.mode = mode;
    }
}
