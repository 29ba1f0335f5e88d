package posdevice;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.posapi.PosApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.AppHolder;

/**
 * Stand-in for the POS-API device behind PosApi's native methods (a Robolectric shadow): it keeps
 * what each call got, and answers initPosDev a moment later with the comm-status broadcast.
 */
@Implements(PosApi.class)
public class ShadowPosApi {
    private static final List<String> BOARDS = Arrays.asList("ima80m01", "ima35s09", "ima35s12");

    /** Each call: the method's name, then its arguments. */
    public final List<List<Object>> calls = new ArrayList<>();

    /** The arguments of the newest call of that name, or null. */
    public List<Object> last(String method) {
        List<Object> found = null;
        for (List<Object> call : calls) {
            if (call.get(0).equals(method)) {
                found = call.subList(1, call.size());
            }
        }
        return found;
    }

    @Implementation
    protected int initPosDev(String com) {
        calls.add(Arrays.asList("initPosDev", com));
        Intent status = new Intent("cn.ismart1.pos.commStatus")
                .putExtra("cmdFlag", 0)
                .putExtra("state", BOARDS.contains(com) ? 1 : 0);
        new Handler(Looper.getMainLooper()).postDelayed(() -> AppHolder.context.sendBroadcast(status), 100);
        return 0;
    }

    @Implementation
    protected int extendSerialInit(int baudrate, int databit, int mode, int stop, int parity, int failureWaiting) {
        calls.add(Arrays.asList("extendSerialInit", baudrate, databit, mode, stop, parity, failureWaiting));
        return 0;
    }

    @Implementation
    protected int gpioControl(byte cmd, int io, int logic) {
        calls.add(Arrays.asList("gpioControl", cmd, io, logic));
        return 0;
    }

    @Implementation
    protected int printText(int fontSize, byte[] text, int length) {
        calls.add(Arrays.asList("printText", fontSize, text, length));
        return 0;
    }

    @Implementation
    protected int printImage(int imgSize, int width, int height, int alignType, byte[] image) {
        calls.add(Arrays.asList("printImage", imgSize, width, height, alignType, image));
        return 0;
    }
}
