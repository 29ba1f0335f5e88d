/*
 * Test driver that stands in for the Dart side. The constructor clears the device statics and
 * starts MainActivity, which registers its channel handlers. print and send then call those
 * handlers directly and append every reply to one shared list, in arrival order, so a test can
 * assert on the whole sequence.
 */
package com.kodeit.prime.prime_pay;

import android.posapi.PosApi;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import C1.PosApiHolder;
import C1.PrinterDevice;
import app.print.PrintChannelHandler;
import com.zcs.base.SmartPosJni;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Plays the Dart side: starts MainActivity and sends messages to the handlers it registers. */
final class Dart {
    final MainActivity activity;
    /**
     * Success results are stored as given; error replies are stored as a three-element list.
     */
    final List<Object> replies = new ArrayList<>();

    Dart() {
        // Each test starts with a new device, as a new process would.
        PosApi.instance = null;
        // Printer set-up reuses these static instances when they are already set, so a state left
        // behind by one test would otherwise leak into the next.
        PosApiHolder.instance = null;
        PrinterDevice.instance = null;
        SmartPosJni.instance = null;
        // setup() drives the activity through create, start and resume, so onCreate has filled
        // channels before the first call.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A method call on the "print" channel, its arguments given as key, value, key, value... */
    void print(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        // Expects an even count. An odd count fails with ArrayIndexOutOfBoundsException on the
        // last key, and a repeated key keeps its last value because HashMap.put replaces it.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        ((PrintChannelHandler) activity.channels.get("print")).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add(result);
            }

            /** An error reply is kept as its code, message and details. */
            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                replies.add(Arrays.asList(errorCode, errorMessage, errorDetails));
            }
        });
    }

    /** A message to the handler registered under name; returns its reply. */
    Object send(String name, Object... arguments) {
        ((BasicMessageChannel.MessageHandler<Object>) activity.channels.get(name)).onMessage(new ArrayList<>(Arrays.asList(arguments)), replies::add);
        // This assumes the handler replied before onMessage returned. With no reply, this returns
        // an older entry, or throws if the list is still empty.
        return replies.get(replies.size() - 1);
    }
}
