/*
 * Works out every position in one pass from the board corner and the piece size: the cell borders
 * first, then each column's and row's piece corner, and one fixed centre inside each bitmap.
 * bitmapIndex starts as the identity, with piece row * size + col in each cell.
 */
package com.renleria.puzzles.animals.util;

import java.util.Arrays;

/**
 * Where the pieces of a board at (shiftX, shiftY) go. A piece's bitmap is pixels square: its cell
 * in the middle and, around it, the margin its knobs reach into. The callers make pixels
 * PIECE_PER_CELL times the cell of DrawGameArea.getPixels(). kk places the cell and the centre in
 * the middle of the bitmap; aa, another of GameView's proportions, changes nothing here.
 */
public class FillArrays {
    public static final float PIECE_PER_CELL = 1.195f;
    private float[] topX, topY, topXSearch, topYSearch, centerX, centerY;
    private int[][] bitmapIndex;

    public FillArrays(float shiftX, float shiftY, float pixels, float aa, float kk, int size) {
        float cell = pixels / PIECE_PER_CELL;
        float margin = (pixels - cell) * kk;
        topX = new float[size];
        topY = new float[size];
        // There are size + 1 borders per axis, from the board's first edge to its last; the tests
        // take a cell's centre as the midpoint of two neighbouring borders, and the board's top
        // and bottom as the first and last.
        topXSearch = new float[size + 1];
        topYSearch = new float[size + 1];
        bitmapIndex = new int[size][size];
        for (int i = 0; i <= size; i++) {
            topXSearch[i] = shiftX + i * cell;
            topYSearch[i] = shiftY + i * cell;
        }
        for (int row = 0; row < size; row++) {
            // A placed piece's bitmap starts margin before its cell so that the cell lines up with
            // the borders: for cell 342 and margin 33.3, column 1 starts at shiftX + 308.7.
            topX[row] = topXSearch[row] - margin;
            topY[row] = topYSearch[row] - margin;
            for (int col = 0; col < size; col++) {
                bitmapIndex[row][col] = row * size + col;
            }
        }
        centerX = new float[size * size];
        centerY = new float[size * size];
        // With kk 0.5 and pixels 408.69, each centre is 204.3 from the bitmap's corner on both
        // axes.
        Arrays.fill(centerX, pixels * kk);
        Arrays.fill(centerY, pixels * kk);
    }

    public float[] getTopX() {
        return topX;
    }

    public float[] getTopY() {
        return topY;
    }

    public float[] getTopXSearch() {
        return topXSearch;
    }

    public float[] getTopYSearch() {
        return topYSearch;
    }

    public int[][] getBitmapIndex() {
        return bitmapIndex;
    }

    public float[] getCenterX() {
        return centerX;
    }

    public float[] getCenterY() {
        return centerY;
    }
}
