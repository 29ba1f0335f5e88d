/*
 * Drives the "print" channel through Dart, then checks what the recording POS-API shadow and the
 * SmartPos SDK received. The helpers posApi and smartPos choose a printer. The posApi helper waits
 * for the print thread, which starts on its own thread, and idle advances Robolectric's paused
 * main looper so that posted toasts and delayed tasks run. Each test gets a fresh Dart, and with
 * it fresh device statics.
 */
package com.kodeit.prime.prime_pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.posapi.PosApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import C1.PrinterDevice;
import app.AppHolder;
import core.PrintQueue;
import com.zcs.base.SmartPosJni;
import posdevice.ShadowPosApi;

/** The "print" channel on both printers, and the POS-API device's events. */
@RunWith(RobolectricTestRunner.class)
public class PrintChannelTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts with its own
     * activity and cleared statics.
     */
    private final Dart dart = new Dart();

    /** Sets up the POS-API printer and waits for its print thread's handler. */
    private ShadowPosApi posApi(String model) throws InterruptedException {
        // The set-up reads Build.MODEL to choose the board name it passes to initPosDev, as
        // boardFollowsModel checks.
        ShadowBuild.setModel(model);
        dart.print("print_type_method", "print_type", "QUONSUO_PDA");
        // Polls at most 100 × 20 ms, about 2 s, for the print thread to publish its handler. After
        // that the test goes on, and a missing handler shows up as a failed assertion later.
        for (int i = 0; i < 100 && AppHolder.printQueue.target == null; i++) {
            Thread.sleep(20);
        }
        return Shadow.extract(PosApi.instance);
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the given time. idle(0) runs only the
        // tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<Bitmap> smartPos(int paperState) {
        dart.print("print_type_method", "print_type", "Z91");
        // paperState is set after the set-up, so it is the value that each later print reads.
        SmartPosJni.instance.paperState = paperState;
        // Returns the SDK's live list, so prints made after this call show up in it.
        return SmartPosJni.instance.printed;
    }

    @Test
    public void posApiSetUpRepliesAndShowsInitResult() throws Exception {
        ShadowPosApi device = posApi("robolectric");
        assertEquals(Arrays.asList("success"), dart.replies);
        // With the "robolectric" model, set-up passes this board name to initPosDev.
        assertEquals(Arrays.asList("ima80m01"), device.last("initPosDev"));
        // The toast showing the init result appears only after queued main-looper work runs.
        idle(200);
        assertEquals("设备初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boardFollowsModel() throws Exception {
        // Each call changes the model and sets up again. Only the last initPosDev call is read, so
        // the two asserts do not interfere.
        assertEquals(Arrays.asList("ima35s09"), posApi("Q5 LTE").last("initPosDev"));
        assertEquals(Arrays.asList("ima35s12"), posApi("5501").last("initPosDev"));
    }

    @Test
    public void smartPosSetUpAndOtherTypes() {
        smartPos(0);
        // The SmartPos set-up stores the shared PrinterDevice in the holder. Choosing another type
        // clears it.
        assertSame(PrinterDevice.instance, dart.activity.printHolder.device);
        dart.print("print_type_method", "print_type", "OTHER");
        assertNull(dart.activity.printHolder.device);
        dart.print("print_text", "text", "none");
        dart.print("print_image");
        // With no device chosen, both kinds of print reply with this error list instead of
        // printing.
        List<String> noPrinter = Arrays.asList("NO_PRINTER", "No printer for this print type", null);
        assertEquals(Arrays.asList("success", "success", noPrinter, noPrinter), dart.replies);
        // Without print_type, the call throws out of onMethodCall instead of replying, so replies
        // keeps its four entries.
        assertThrows(NullPointerException.class, () -> dart.print("print_type_method"));
    }

    @Test
    public void posApiPrintText() throws Exception {
        ShadowPosApi device = posApi("robolectric");
        dart.print("print_text", "text", "你好");
        dart.print("print_text", "text", "a", "text_size", 2, "text_alignment", 2);
        assertEquals(Arrays.asList("success", "success", "success"), dart.replies);
        // text_size 2 gives 1B 57 02 and text_alignment 2 gives 1B 61 02. Then come the text and a
        // newline.
        assertArrayEquals(new byte[] {0x1B, 0x57, 0x02, 0x1B, 0x61, 0x02, 'a', '\n'},
                (byte[]) device.last("printText").get(1));
        // The second recorded device call is the first printText. For "你好" it shows the defaults,
        // 01 for size and 00 for alignment, followed by the GBK bytes C4E3BAC3 and 0A.
        byte[] first = (byte[]) device.calls.get(1).get(2);
        assertEquals("1B57011B6100C4E3BAC30A", hex(first));
    }

    @Test
    public void smartPosPrintText() {
        List<Bitmap> printed = smartPos(0);
        dart.print("print_text", "text", "Total 12.50", "text_size", 2);
        assertEquals(Arrays.asList("success", "success"), dart.replies);
        Bitmap page = printed.get(0);
        // The page is 384 pixels wide, the printer's paper width. The bottom-right pixel stays
        // white, and some pixel in the page is dark.
        assertEquals(384, page.getWidth());
        assertEquals(Color.WHITE, page.getPixel(383, page.getHeight() - 1));
        assertTrue(hasDark(page, 0, page.getWidth()));
    }

    @Test
    public void smartPosOutOfPaperRepliesErrorAndNoTextGetsNoReply() {
        List<Bitmap> printed = smartPos(-1403);
        // At paper state -1403, the print is refused: it replies with an error and shows "Out of
        // paper".
        dart.print("print_text", "text", "x");
        assertEquals("Out of paper", ShadowToast.getTextOfLatestToast());
        dart.print("print_image");
        SmartPosJni.instance.paperState = 0;
        // With the paper fixed but no text given, this call sends no reply, so only three replies
        // are listed and nothing is printed.
        dart.print("print_text");
        List<String> outOfPaper = Arrays.asList("OUT_OF_PAPER", "Out of paper", null);
        assertEquals(Arrays.asList("success", outOfPaper, outOfPaper), dart.replies);
        assertTrue(printed.isEmpty());
    }

    @Test
    public void posApiPrintImage() throws Exception {
        ShadowPosApi device = posApi("robolectric");
        dart.print("print_image");
        assertEquals("success", dart.replies.get(1));
        List<Object> image = device.last("printImage");
        // Elements 0 and 1 are passed as the set-up gives them. The 32 bytes that follow hold one
        // bit for each of the 16 × 16 pixels.
        assertEquals(Arrays.asList(60, 80, 16, 16), image.subList(0, 4));
        // The dark square has a transparent border of two pixels, which prints white.
        byte[] packed = new byte[32];
        // Only these bytes carry dark pixels; the bytes left at zero print white.
        Arrays.fill(packed, 2, 14, (byte) 0x3F);
        Arrays.fill(packed, 18, 30, (byte) 0xFC);
        assertArrayEquals(packed, (byte[]) image.get(4));
    }

    @Test
    public void smartPosPrintImage() {
        List<Bitmap> printed = smartPos(0);
        dart.print("print_image");
        dart.print("print_image", "image_alignment", 2);
        assertEquals(Arrays.asList("success", "success", "success"), dart.replies);
        // Default alignment centres the 16-pixel image: (384 − 16) / 2 = 184, so it covers columns
        // 184 to 199. Columns 183 and 200 stay white.
        Bitmap centred = printed.get(0);
        assertEquals(384, centred.getWidth());
        assertEquals(Color.WHITE, centred.getPixel(183, 0));
        assertTrue(hasDark(centred, 184, 200));
        assertEquals(Color.WHITE, centred.getPixel(200, 0));
        // Alignment 2 puts the image against the right edge, in columns 384 − 16 = 368 to 383.
        assertTrue(hasDark(printed.get(1), 368, 384));
    }

    @Test
    public void commStatusReachesEventHandler() throws Exception {
        posApi("robolectric");
        // First lets the set-up's own init toast appear, so that the later toast check sees only
        // what the broadcast causes.
        idle(200);
        // The receiver passes these extras to the device's event handler as message 17.
        AppHolder.context.sendBroadcast(new Intent("cn.ismart1.pos.commStatus")
                .putExtra("cmdFlag", 0).putExtra("state", 0).putExtra("data", new byte[] {1}));
        idle(0);
        // The handler copies cmdFlag and data onto the PosApi, and the init-result toast changes.
        assertEquals(0, PosApi.instance.cmdFlag);
        assertArrayEquals(new byte[] {1}, PosApi.instance.data);
        assertEquals("设备初始化失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commStatusMakesPrintThreadPrintNextJob() throws Exception {
        ShadowPosApi device = posApi("robolectric");
        // A job built on the shared queue, with text and no commands, so toBytes yields just the
        // text's bytes.
        PrintQueue job = new PrintQueue(AppHolder.printQueue);
        ((StringBuilder) job.buffer).append("queued");
        ((LinkedList<Object>) AppHolder.printQueue.queue).add(job);
        idle(200);
        // Waits up to 2 s for a second device call, since the print thread runs apart from the
        // main looper.
        for (int i = 0; i < 100 && device.calls.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertTrue(logged("PRINT_NEXT_DATA"));
        // The job's bytes reach printText unchanged, with element 0 as 60, and the job leaves the
        // queue.
        assertEquals(Arrays.asList(60, "queued"), Arrays.asList(device.last("printText").get(0),
                new String((byte[]) device.last("printText").get(1))));
        assertTrue(((LinkedList<Object>) AppHolder.printQueue.queue).isEmpty());
    }

    @Test
    public void scanKeyAndDelayedSerialPort() throws Exception {
        ShadowPosApi device = posApi("robolectric");
        AppHolder.context.sendBroadcast(new Intent("ismart.intent.scandown"));
        idle(0);
        assertEquals(Arrays.asList((byte) 0x23, 0, 1), device.last("gpioControl"));
        // The serial port is not opened yet at this point. It opens only after the main-looper
        // clock moves 1000 ms further.
        assertNull(device.last("extendSerialInit"));
        idle(1000);
        assertEquals(Arrays.asList(9600, 8, 1, 1, 0, 1), device.last("extendSerialInit"));
    }

    private static boolean logged(String message) {
        // Matches a whole log message under the "PrintQueue" tag, the tag that PrintQueue.log
        // writes.
        return ShadowLog.getLogsForTag("PrintQueue").stream().anyMatch(log -> log.msg.equals(message));
    }

    private static boolean hasDark(Bitmap page, int from, int to) {
        for (int x = from; x < to; x++) {
            for (int y = 0; y < page.getHeight(); y++) {
                // A red channel below 96 counts as dark. White has red 255, so a blank page gives
                // false.
                if (Color.red(page.getPixel(x, y)) < 96) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
