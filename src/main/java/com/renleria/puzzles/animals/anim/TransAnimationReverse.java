/*
 * Bobs a translation matrix up and down. After setStartAnimation, a timer moves cordY one pixel
 * every 20 ms, from its start down to 40% of the bitmap height below it and back again. Each tick
 * rebuilds the same Matrix that getMatrix returns. setStopAnimation uses the timer created by a
 * start, so it must only be called after setStartAnimation.
 */
package com.renleria.puzzles.animals.anim;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Timer;
import java.util.TimerTask;

public class TransAnimationReverse {
	private Matrix matrix;
	private float cordX;
	private float cordY;
	private float saveCordY;
	private boolean maxMin = true;
	private Bitmap bitmap;
	private Timer timer;
	private boolean isStartAnimation;

	public TransAnimationReverse (float cordX, float cordY, Bitmap bitmap) {
		this.cordX = cordX;
		this.cordY = cordY;
		this.bitmap = bitmap;
		saveCordY = cordY;
		matrix = new Matrix();
		isStartAnimation = false;
	}

	public void setStartAnimation () {
		isStartAnimation = true;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run () {
				if (maxMin) {
					cordY++;
					// With a bitmap 100 high and a start of 50, the direction flips at 90, and
					// again on the way back at 50.
					if (cordY >= (saveCordY + bitmap.getHeight() * 0.4f)) {
						maxMin = false;
					}
				} else {
					cordY--;
					if (cordY <= (saveCordY)) {
						maxMin = true;
					}
				}
				matrix.setTranslate(cordX, cordY);
			}
		}, 0, 20);
	}

	public void setStopAnimation () {
		isStartAnimation = false;
		timer.cancel();
		timer = null;
	}

	public boolean isStartAnimation () {
		return isStartAnimation;
	}

	public Matrix getMatrix () {
		return matrix;
	}
}
