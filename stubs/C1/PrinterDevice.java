package C1;

import android.graphics.Bitmap;

import com.zcs.base.SmartPosJni;

import java.util.ArrayList;

/** Stand-in for the SmartPos printer: pages of paper width, handed to the SDK when flushed. */
public final class PrinterDevice {
    public static PrinterDevice instance;
    public static SmartPosJni sdk;

    public final int paperWidth = 384;
    public final ArrayList<Bitmap> pages = new ArrayList<>();

    public void flushPages() {
        for (Bitmap page : pages) {
            sdk.sdkPrintBitmap(page);
        }
        pages.clear();
    }
}
