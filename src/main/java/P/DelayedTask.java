/*
 * A Runnable that acts only when type is 2; other types do nothing. It reads AppHolder.posApi when
 * it runs, so that field must already be set, or run fails with a NullPointerException.
 */
package P;

import app.AppHolder;

/** Type 2 opens the POS-API device's extended serial port (9600 baud, 8 data bits, 1 stop bit). */
public final class DelayedTask implements Runnable {
public final int type;

    public DelayedTask(int type) {
	this.type = type;
    }

    @Override
    public final void run() {
	if (type == 2) {
	    AppHolder.posApi.extendSerialInit(9600, 8, 1, 1, 0, 1);
	}
    }
}
