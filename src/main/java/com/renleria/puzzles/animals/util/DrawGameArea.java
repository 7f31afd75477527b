/*
 * Builds the board's geometry once, in the constructor; the game reads it back through the
 * getters.
 */
package com.renleria.puzzles.animals.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The board: a white square of side wight - 2 * margin at (margin, shiftY), placed kk of the way
 * down the height left over, so 0.5 centres it. getPixels() is the side of one of its
 * size * size cells. qq, another of GameView's proportions, changes nothing here.
 */
public class DrawGameArea {
    private float shiftY, pixels;
    private RectF rectFWhite, rectFBlack;
    private Paint paintWhite = new Paint();

    public DrawGameArea(float wight, float height, float margin, float kk, float qq, int size) {
        float side = wight - 2 * margin;
        // With height 1920, a 1026 px side and kk 0.5, shiftY is (1920 - 1026) * 0.5 = 447.
        shiftY = (height - side) * kk;
        // For size 3 this is 342, the same cell that CutBitmap works out from the screen width.
        pixels = side / size;
        rectFWhite = new RectF(margin, shiftY, margin + side, shiftY + side);
        // The shadow is stroked on the board's edge; the board is drawn over its inner half.
        rectFBlack = new RectF(rectFWhite);
        paintWhite.setColor(Color.WHITE);
    }

    public float getShiftY() {
        return shiftY;
    }

    public float getPixels() {
        return pixels;
    }

    public RectF getRectFWhite() {
        return rectFWhite;
    }

    public RectF getRectFBlack() {
        return rectFBlack;
    }

    public Paint getPaintWhite() {
        return paintWhite;
    }
}
