/*
 * Animates puzzle pieces from their solved grid cells, unrotated, to the coordinates and angles
 * passed in. The constructor saves those targets, moves each piece to its solved cell and works
 * out each piece's remaining offset. startAnimation then adds 1/200 of each offset every 5 ms,
 * after a 500 ms delay, and at tick 200 snaps every piece onto its target and clears
 * GameView.startAnimation. The getters return the live arrays that the timer thread keeps
 * changing.
 */
package com.renleria.puzzles.animals.anim;

import com.renleria.puzzles.animals.activity.MainMenu;
import com.renleria.puzzles.animals.custom_view.GameView;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class AnimationStartPuzzle {
	private float coordinatesX[];
	private float coordinatesY[];
	private float saveCoordinatesX[];
	private float saveCoordinatesY[];
	private float degreesArray[];
	private float saveDegreesArray[];
	private float distanceX[];
	private float distanceY[];
	private float distanceDegrees[];
	private int time;

	public AnimationStartPuzzle (final float coordinatesX[], final float coordinatesY[],
			float topPositionX[], float topPositionY[], int consistencyArray[],
			float degreesArray[]) {
		this.coordinatesX = Arrays.copyOf(coordinatesX, coordinatesX.length);
		this.coordinatesY = Arrays.copyOf(coordinatesY, coordinatesY.length);
		// This array is not copied: the caller's degreesArray is zeroed below and then animated in
		// place.
		this.degreesArray = degreesArray;
		saveCoordinatesX = Arrays.copyOf(this.coordinatesX, this.coordinatesX.length);
		saveCoordinatesY = Arrays.copyOf(this.coordinatesY, this.coordinatesY.length);
		saveDegreesArray = Arrays.copyOf(this.degreesArray, this.degreesArray.length);
		distanceX = new float[coordinatesX.length];
		distanceY = new float[coordinatesX.length];
		distanceDegrees = new float[coordinatesX.length];
		time = 0;

		// Start every piece at its solved grid cell, unrotated, and record how far it has to travel
		final int size = MainMenu.puzzleSize;
		// consistencyArray holds row-major cell indices; with size 4, value 6 gives column 2 and
		// row 1. Pieces past its length keep their input position, and their zero-filled distances
		// leave them unmoved.
		for (int i = 0; i < consistencyArray.length; i++) {
			int column = consistencyArray[i] % size;
			int row = consistencyArray[i] / size;
			this.coordinatesX[i] = topPositionX[column];
			this.coordinatesY[i] = topPositionY[row];
			this.degreesArray[i] = 0;
			distanceX[i] = saveCoordinatesX[i] - this.coordinatesX[i];
			distanceY[i] = saveCoordinatesY[i] - this.coordinatesY[i];
			distanceDegrees[i] = saveDegreesArray[i] - this.degreesArray[i];
		}
	}

	public void startAnimation () {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run () {
				// time goes up once per tick, not once per piece, so every piece moves in step.
				time++;
				for (int i = 0; i < coordinatesX.length; i++) {
					// Ticks 1 to 199 cover only 199/200 of each offset. With distanceX of 100 a
					// piece has moved 99.5 by then, and tick 200 sets it exactly on the target,
					// removing the last step and any float drift.
					if (time < 200) {
						coordinatesX[i] += distanceX[i] / 200;
						coordinatesY[i] += distanceY[i] / 200;
						degreesArray[i] += distanceDegrees[i] / 200;
					} else if (time == 200) {
						coordinatesX[i] = saveCoordinatesX[i];
						coordinatesY[i] = saveCoordinatesY[i];
						degreesArray[i] = saveDegreesArray[i];
						GameView.startAnimation = false;
						// At tick 200 cancel runs once per piece; calls after the first have no
						// further effect.
						timer.cancel();
					}
				}
			}
		}, 500, 5);
	}

	public float[] getDegreesArray () {
		return degreesArray;
	}

	public float[] getCoordinatesX () {
		return coordinatesX;
	}

	public float[] getCoordinatesY () {
		return coordinatesY;
	}
}
