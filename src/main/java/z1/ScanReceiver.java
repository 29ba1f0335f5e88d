/*
 * Drives one GPIO line of the POS-API device on every broadcast it receives. It ignores the
 * intent, so the registration decides which broadcast triggers it. AppHolder.posApi must be set
 * before the first broadcast arrives.
 */
package z1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.AppHolder;

/** On the scan key, sets the scanner's trigger line to the given level through the POS-API. */
public final class ScanReceiver extends BroadcastReceiver {
    private static final byte SCAN_TRIGGER = 0x23;
/**
 * The level written to the line. PrintChannelTest sees 1 after the "ismart.intent.scandown"
 * broadcast.
 */
public final int logic;

    public ScanReceiver(int logic) {
	this.logic = logic;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
	AppHolder.posApi.gpioControl(SCAN_TRIGGER, 0, logic);
    }
}
