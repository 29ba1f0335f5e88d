/*
 * Plain static fields with no locking, shared across the process. Each one is null until the
 * printer set-up assigns it, except callback, which is created with type 0 when the class loads.
 * The receivers, DelayedTask and the print calls read these fields directly, so they depend on the
 * set-up having run first.
 */
package app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.posapi.PosApi;

import core.PrintQueue;
import pos.PosCallback;

/** What the POS-API printer's set-up shares with its receivers, tasks and print calls. */
public final class AppHolder {
    public static Context context;
    public static PrintQueue printQueue;
    public static PosApi posApi;
    /** Set on the PosApi, so that the device's init result is shown. */
    public static PosCallback callback = new PosCallback(0);
    public static BroadcastReceiver statusReceiver;
    public static BroadcastReceiver scanReceiver;
}
