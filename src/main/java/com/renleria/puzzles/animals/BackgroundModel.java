/*
 * Holds a bitmap paired with a boolean flag, both set once in the constructor and exposed only
 * through getters.
 */
package com.renleria.puzzles.animals;

import android.graphics.Bitmap;

public class BackgroundModel {
    private Bitmap bitmap;
    private boolean selectUser;

    public BackgroundModel(Bitmap bitmap, boolean selectUser) {
        this.bitmap = bitmap;
        this.selectUser = selectUser;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isSelectUser() {
        return selectUser;
    }
}
