/*
 * Base class for the Robolectric tests. launch builds the menu, open taps a grid item and brings
 * up the Start activity it asked for, and the touch helpers act on the game through
 * dispatchTouchEvent, using piece positions from Start's static arrays. launch must run before
 * open, since open uses menu; the @After hook stops any game timer a test leaves running.
 */
package com.renleria.puzzles.animals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.renleria.puzzles.animals.activity.MainMenu_;
import com.renleria.puzzles.animals.activity.Start;
import com.renleria.puzzles.animals.activity.Start_;
import com.renleria.puzzles.animals.custom_view.GameView;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a player: open the menu, tap a game, touch the board. The game's timers run
 * on real threads, so the helpers wait in real time.
 */
public abstract class Play {
    protected ActivityController<MainMenu_> menu;

    @After
    public void stopGameTimer() {
        // Start.myTimer is static and its Timer thread keeps running until it is cancelled, so
        // without this it would go on ticking into the next test.
        if (Start.myTimer != null) Start.myTimer.stopTimer();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void setting(String key, Object value) {
        SharedPreferences.Editor editor = context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else editor.putString(key, (String) value);
        // commit writes synchronously, so the value is stored before the next launch reads it.
        editor.commit();
    }

    protected ActivityController<MainMenu_> launch() {
        // setup runs create, start, postCreate, resume and visible in turn.
        return menu = Robolectric.buildActivity(MainMenu_.class).setup();
    }

    /** Taps the menu item, opens the game it starts and waits until the pieces have flown in. */
    protected ActivityController<Start_> open(int position) {
        shadowOf((GridView) menu.get().findViewById(R.id.gridViewMain)).performItemClick(position);
        // The menu pauses, as it would when another activity covers it.
        menu.pause();
        return openStarted();
    }

    protected ActivityController<Start_> openStarted() {
        Intent intent = shadowOf(menu.get()).getNextStartedActivity();
        // Cleared so that the wait below sees the new game's layout, not the one from the last
        // test.
        GameView.fillArrays = null;
        // The game loads its save on a background thread and, as on a device, can resume before
        // that load is done: here the load waits until the game has resumed.
        List<Runnable> loads = new ArrayList<>();
        BackgroundExecutor.setExecutor(loads::add);
        ActivityController<Start_> start = Robolectric.buildActivity(Start_.class, intent).setup();
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        for (Runnable load : loads) BackgroundExecutor.DEFAULT_EXECUTOR.execute(load);
        // Waits up to 100 * 50 ms = 5 seconds for the layout to exist and for the fly-in animation
        // to end.
        for (int i = 0; i < 100 && (GameView.fillArrays == null || GameView.startAnimation); i++) {
            pause(50);
        }
        return start;
    }

    /** Leaves the game in Android's order: the game pauses, the menu resumes, the game stops. */
    protected void leave(ActivityController<Start_> start) {
        start.get().onBackPressed();
        start.pause();
        menu.resume();
        start.stop().destroy();
        // Half a second of real time, after which the main looper runs whatever was posted.
        pause(500);
    }

    protected static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs the tasks that were posted to the main looper while the test slept.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void touch(GameView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at (x, y) with no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Puts a finger on the topmost loose piece and returns the piece it holds. */
    protected static int grabLoosePiece(GameView view) {
        int last = Start.consistencyArray.length - 1;
        // Scans the slots from the last one down; a piece whose zeroOrOneArray entry is 0 is still
        // loose.
        for (int slot = last; slot >= 0; slot--) {
            if (Start.zeroOrOneArray[Start.consistencyArray[slot]] == 0) {
                // Touches the piece's centre: its bitmap corner plus the centre offset within the
                // bitmap.
                touch(view, MotionEvent.ACTION_DOWN, Start.coordinatesX[slot] + Start.centerXWork[slot],
                        Start.coordinatesY[slot] + Start.centerYWork[slot]);
                // The grabbed piece is expected to have moved to the last slot, so that slot's
                // piece is returned.
                return Start.consistencyArray[last];
            }
        }
        throw new AssertionError("no loose piece");
    }

    /** The centre of the cell where a piece belongs. */
    protected static float[] cellCenter(int piece) {
        // topX has one entry per column, so its length is the board size.
        int size = GameView.fillArrays.getTopX().length;
        float[] x = GameView.fillArrays.getTopXSearch(), y = GameView.fillArrays.getTopYSearch();
        int col = piece % size, row = piece / size;
        // For piece 5 on a 3x3 board this is column 2 and row 1: the midpoint of borders 2 and 3
        // across, and of borders 1 and 2 down.
        return new float[]{(x[col] + x[col + 1]) / 2, (y[row] + y[row + 1]) / 2};
    }

    /** Moves the held piece, held at its centre, to the point and lets go after the tap time is over. */
    protected static void dropAt(GameView view, float[] point) {
        pause(400);
        // The move brings the held centre onto the point, and the release then lets the game
        // decide whether the piece snaps.
        touch(view, MotionEvent.ACTION_MOVE, point[0], point[1]);
        touch(view, MotionEvent.ACTION_UP, point[0], point[1]);
    }

    /** Grabs a loose piece and drops it in its own cell; returns the piece. */
    protected static int placeOne(GameView view) {
        int piece = grabLoosePiece(view);
        dropAt(view, cellCenter(piece));
        return piece;
    }
}
