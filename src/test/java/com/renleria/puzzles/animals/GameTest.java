/*
 * Plays real games through touch events on the GameView: a full 3x3 win, snapping with rotation
 * on, pinch zoom and the answer button. It uses Play to launch, grab and drop, and reads the
 * game's state from the static fields of Start and GameView after each gesture.
 */
package com.renleria.puzzles.animals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.renleria.puzzles.animals.activity.MainMenu;
import com.renleria.puzzles.animals.activity.Start;
import com.renleria.puzzles.animals.activity.Start_;
import com.renleria.puzzles.animals.custom_view.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest extends Play {

    private static GameView gameView(ActivityController<Start_> start) {
        return start.get().findViewById(R.id.gameView);
    }

    @Test
    public void threeByThreeIsPlayedToTheWinAndSetsTheRecord() {
        setting("numberBackground", 2);
        launch();
        ActivityController<Start_> start = open(0);
        // Background 2 is the third backdrop, fon3.
        assertEquals(R.drawable.fon3, shadowOf(start.get().findViewById(R.id.mainRelative).getBackground()).getCreatedFromResId());
        // In a 3x3 game, index 0 is the board's top edge and index 3 its bottom edge.
        float[] borders = GameView.fillArrays.getTopYSearch();
        for (int slot = 0; slot < 9; slot++) {
            float centerY = Start.coordinatesY[slot] + Start.centerYWork[slot];
            assertTrue("piece flew off the board", centerY < borders[0] || centerY > borders[3]);
        }

        GameView view = gameView(start);
        for (int i = 0; i < 9; i++) {
            // Nine placements in a row must each snap, and the ninth completes the board.
            int piece = placeOne(view);
            assertEquals(1, Start.zeroOrOneArray[piece]);
            // The placed piece moves to the front, drawn where the answer shows its cell.
            assertEquals(piece, Start.consistencyArray[0]);
            assertEquals(GameView.fillArrays.getTopX()[piece % 3], Start.coordinatesX[0], 0.001f);
            assertEquals(GameView.fillArrays.getTopY()[piece / 3], Start.coordinatesY[0], 0.001f);
        }
        // After the win, row 0 and picture 0 read 100%.
        assertEquals(100, MainMenu.zeroOrPercentAnswerArray[0][0]);
        assertNotEquals("000000", Start.timerRecord);
        // The record is saved under "timerRecord" plus the picture's table name, "puzzle3_0".
        assertEquals(Start.timerRecord, context().getSharedPreferences("MyPref", 0).getString("timerRecordpuzzle3_0", null));
    }

    /** A quick tap on the topmost loose piece, then the wait for its turn to end. */
    private static void tap(GameView view) {
        grabLoosePiece(view);
        int last = Start.degreesArray.length - 1;
        // The grabbed piece is in the last slot; a tap should add 90 degrees, wrapping 270 round
        // to 0.
        float turned = (Start.degreesArray[last] + 90) % 360;
        // Lifting with no move in between makes this a tap rather than a drag.
        touch(view, MotionEvent.ACTION_UP, 0, 0);
        // The turn is animated, so this waits up to 60 * 50 = 3 seconds for the angle to arrive.
        for (int i = 0; i < 60 && Start.degreesArray[last] != turned; i++) {
            pause(50);
        }
    }

    @Test
    public void pieceSnapsOnlyInItsOwnCellAndUprightAndATapTurnsIt() {
        setting("rotateOnOrOff", true);
        launch();
        // Position 3 is picture 1 at size 3.
        GameView view = gameView(open(3));
        int piece = grabLoosePiece(view);
        // The neighbouring cell, (piece + 1) % 9, is the wrong one, so the piece stays loose.
        dropAt(view, cellCenter((piece + 1) % 9));
        assertEquals(0, Start.zeroOrOneArray[piece]);

        int last = 8;
        // Taps at least once, and again while the angle is 0, so the piece ends up turned even if
        // it started at 270; every tap checks the 90 degree step.
        for (int turns = 0; turns < 5 && (turns == 0 || Start.degreesArray[last] == 0); turns++) {
            float turned = (Start.degreesArray[last] + 90) % 360;
            tap(view);
            assertEquals(turned, Start.degreesArray[last], 0);
        }
        grabLoosePiece(view);
        dropAt(view, cellCenter(piece));
        assertEquals("a turned piece does not snap", 0, Start.zeroOrOneArray[piece]);

        // At most three more taps bring the angle back to 0.
        for (int turns = 0; turns < 3 && Start.degreesArray[last] != 0; turns++) {
            tap(view);
        }
        grabLoosePiece(view);
        dropAt(view, cellCenter(piece));
        assertEquals(1, Start.zeroOrOneArray[piece]);
    }

    private static void pinch(GameView view, float fromSpan, float toSpan) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
        }
        // The second finger's down and up carry pointer index 1 in the action's index bits.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, MotionEvent.ACTION_UP};
        for (int step = 0; step < actions.length; step++) {
            // Two frames at fromSpan, then three moves of a third of the way each, then toSpan:
            // 200 to 1000 gives 200, 200, 466.7, 733.3, 1000, 1000, 1000.
            float span = step < 2 ? fromSpan : step < 5 ? fromSpan + (toSpan - fromSpan) * (step - 1) / 3 : toSpan;
            coords[0].x = x - span / 2;
            coords[1].x = x + span / 2;
            coords[0].y = coords[1].y = y;
            // Only the first down and the last up have a single finger.
            int pointers = step == 0 || step == actions.length - 1 ? 1 : 2;
            MotionEvent event = MotionEvent.obtain(down, down + step * 20, actions[step], pointers, properties, coords,
                    0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void pinchZoomsBetweenHalfAndTwiceAndTouchesStillHitThePiece() {
        launch();
        ActivityController<Start_> start = open(0);
        GameView view = gameView(start);
        // A fivefold spread stops at 2.
        pinch(view, 200, 1000);
        assertEquals(2f, Start.scaleXY, 0);
        pinch(view, 1000, 250);
        // Two quarter-size pinches starting from 2 would go below 0.5, and the zoom stops at 0.5.
        pinch(view, 1000, 250);
        assertEquals(0.5f, Start.scaleXY, 0);

        int slot = 8, piece = Start.consistencyArray[slot];
        float halfWidth = view.getWidth() / 2f, halfHeight = view.getHeight() / 2f;
        // The screen point of the top piece's centre at 0.5x: its game point's offset from the
        // view centre is halved.
        float x = halfWidth + (Start.coordinatesX[slot] + Start.centerXWork[slot] - halfWidth) / 2;
        float y = halfHeight + (Start.coordinatesY[slot] + Start.centerYWork[slot] - halfHeight) / 2;
        float pieceX = Start.coordinatesX[slot];
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 10, y);
        // The top slot still holds the same piece after the move.
        assertEquals(piece, Start.consistencyArray[8]);
        assertEquals("10 px on the screen are 20 in the game at 0.5x", pieceX + 20, Start.coordinatesX[8], 0.01f);
    }

    @Test
    public void answerButtonShowsAndHidesThePicture() {
        launch();
        ActivityController<Start_> start = open(0);
        start.get().findViewById(R.id.buttonAnswer).performClick();
        assertTrue(gameView(start).isDrawAnswerBitmap());
        start.get().findViewById(R.id.buttonAnswer).performClick();
        assertFalse(gameView(start).isDrawAnswerBitmap());
    }
}
