/*
 * Reads the current display's width and height in pixels from the context's resources; the board,
 * piece and scatter sizes derive from the width.
 */
package com.renleria.puzzles.animals.util;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class DeviseSizeUtil {
    public static int getWight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
