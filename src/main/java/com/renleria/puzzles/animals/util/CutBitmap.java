/*
 * Draws each piece by sliding one board-sized shader under a new transparent bitmap, so a cell and
 * the knobs around it are painted from the same scaled image without cropping. The list is filled
 * once, in the constructor, and handed out as it is.
 */
package com.renleria.puzzles.animals.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import java.util.ArrayList;

/**
 * Cuts the picture, scaled to the board, into size * size jigsaw pieces in row-major order. Each
 * piece is a bitmap pixels square with its cell in the middle. On each edge shared with another
 * piece, a round knob of the picture reaches into the margin, or a bite of the same size is cut
 * from the cell where the neighbour's knob fits.
 */
public class CutBitmap {
    private ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();

    public CutBitmap(Context context, int size, float pixels, Bitmap bitmap) {
        float wight = DeviseSizeUtil.getWight(context);
        // The same board side as the game uses: the width minus a wight / 40 margin on each side.
        // A 1080 px screen gives 1026, so a 3x3 cell is 342.
        float side = wight - 2 * (wight / 40);
        float cell = side / size;
        // This value is both the knob radius and the margin: for pixels 408.69 and cell 342 it is
        // about 33.3.
        float margin = (pixels - cell) / 2;
        Bitmap board = Bitmap.createScaledBitmap(bitmap, (int) side, (int) side, true);
        BitmapShader shader = new BitmapShader(board, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint knob = new Paint(Paint.ANTI_ALIAS_FLAG);
        knob.setShader(shader);
        Paint bite = new Paint(Paint.ANTI_ALIAS_FLAG);
        bite.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Matrix matrix = new Matrix();
        float middle = margin + cell / 2, end = margin + cell;
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                Bitmap piece = Bitmap.createBitmap((int) pixels, (int) pixels, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(piece);
                // Shifts the board so that cell (row, col) lands at (margin, margin); row 1, col 2
                // shifts it by (margin - 684, margin - 342).
                matrix.setTranslate(margin - col * cell, margin - row * cell);
                shader.setLocalMatrix(matrix);
                canvas.drawRect(margin, margin, end, end, knob);
                // Like a chessboard: pieces with an even row + col have knobs left and right and
                // bites above and below, the others the other way round.
                boolean even = (row + col) % 2 == 0;
                // Each circle is centred on the middle of a cell edge. A knob paints the picture
                // across the edge, and a bite clears the half of the circle inside the cell. Two
                // pieces sharing an edge have opposite parity, so one piece's knob meets the
                // other's bite.
                if (col > 0) canvas.drawCircle(margin, middle, margin, even ? knob : bite);
                if (col < size - 1) canvas.drawCircle(end, middle, margin, even ? knob : bite);
                if (row > 0) canvas.drawCircle(middle, margin, margin, even ? bite : knob);
                if (row < size - 1) canvas.drawCircle(middle, end, margin, even ? bite : knob);
                // Added in row-major order, so piece row * size + col is at that index, matching
                // FillArrays' starting bitmapIndex.
                bitmapArrayList.add(piece);
            }
        }
    }

    public ArrayList<Bitmap> getBitmapArrayList() {
        return bitmapArrayList;
    }
}
