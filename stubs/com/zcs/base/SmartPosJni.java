package com.zcs.base;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SmartPos device SDK: it keeps each page it is given to print, and reports the
 * paper state that is set on it (-1403: out of paper).
 */
public final class SmartPosJni {
    public static SmartPosJni instance;

    public int paperState;
    public final List<Bitmap> printed = new ArrayList<>();

    public int sdkPrnStatus() {
        return paperState;
    }

    public void sdkPrintBitmap(Bitmap page) {
        printed.add(page);
    }
}
