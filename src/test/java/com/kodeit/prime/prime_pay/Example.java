/*
 * A walkthrough with no assertions. It prints the replies, the board name passed to initPosDev,
 * and the bytes of the last printText as uppercase hex with two digits per byte.
 */
package com.kodeit.prime.prime_pay;

import android.posapi.PosApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import posdevice.ShadowPosApi;

/**
 * The start: plays the Dart side of the app. It starts MainActivity, chooses the POS-API printer
 * and prints a line through the "print" channel, then shows the replies and what the device got.
 * Run: mvn -B -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Dart dart = new Dart();
        // Chooses the POS-API printer. The reply list gets "success" first, before the text's own
        // reply.
        dart.print("print_type_method", "print_type", "QUONSUO_PDA");
        // text_alignment becomes command bytes ahead of the GBK text, as PrintChannelTest checks
        // for the value 2.
        dart.print("print_text", "text", "Prime Pay 收据", "text_alignment", 1);
        System.out.println("replies: " + dart.replies);

        // Shadow.extract returns the recording shadow behind the PosApi that the printer set-up
        // created, so its calls can be read.
        ShadowPosApi device = Shadow.extract(PosApi.instance);
        System.out.println("initPosDev: " + device.last("initPosDev"));
        StringBuilder hex = new StringBuilder();
        // Element 1 of the recorded printText arguments is the byte array that was sent.
        for (byte b : (byte[]) device.last("printText").get(1)) {
            hex.append(String.format("%02X", b));
        }
        System.out.println("printText: " + hex);
    }
}
