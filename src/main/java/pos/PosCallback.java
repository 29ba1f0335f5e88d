/*
 * An immutable holder of one int. AppHolder's shared instance uses type 0.
 */
package pos;

/** A callback of the POS-API printer, of the given type. */
public final class PosCallback {
public final int type;

    public PosCallback(int type) {
	this.type = type;
    }
}
