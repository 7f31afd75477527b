/*
 * Built once per new game from the board's top edge and the piece size; every random value comes
 * from Start.RANDOM, so a seeded RANDOM gives the same layout again.
 */
package com.renleria.puzzles.animals.util;

import com.renleria.puzzles.animals.activity.MainMenu;
import com.renleria.puzzles.animals.activity.Start;

/**
 * The scattered starting spots of a new game, as the top-left corners of the piece bitmaps: each
 * piece's centre lies in the strip above the board or in the one below it, by turns, and its
 * bitmap stays on the screen.
 */
public class FillCoordinatesXAndY {
    private float[] coordinatesX, coordinatesY;

    public FillCoordinatesXAndY(float wight, float height, float pixels, float shiftY) {
        int count = MainMenu.puzzleSize * MainMenu.puzzleSize;
        // The board bottom uses the same side as CutBitmap: on a 1080 px screen, shiftY 447 plus
        // 1026 gives 1473.
        float boardBottom = shiftY + wight - 2 * (wight / 40);
        coordinatesX = new float[count];
        coordinatesY = new float[count];
        for (int i = 0; i < count; i++) {
            float centerY = i % 2 == 0 ? Start.RANDOM.nextFloat() * shiftY
                    : boardBottom + Start.RANDOM.nextFloat() * (height - boardBottom);
            coordinatesX[i] = Start.RANDOM.nextFloat() * (wight - pixels);
            // The clamp keeps the bitmap between 0 and height - pixels, so a centre near the
            // screen edge moves the piece inward rather than off the screen.
            coordinatesY[i] = Math.max(0, Math.min(height - pixels, centerY - pixels / 2));
        }
    }

    public float[] getCoordinatesX() {
        return coordinatesX;
    }

    public float[] getCoordinatesY() {
        return coordinatesY;
    }
}
