/*
 * Checks MyTimer's HHMMSS counting and how a game's time and pieces react to leaving, finishing
 * and restarting. Saved progress is seeded through preference keys built from the puzzle name. The
 * static Start.saveStringTimer and Start.myTimer are read directly after each step. Restart is
 * answered by building the dialog activity from the game's request and handing its result back.
 */
package com.renleria.puzzles.animals;

import android.content.Intent;

import com.renleria.puzzles.animals.activity.MainMenu;
import com.renleria.puzzles.animals.activity.Start;
import com.renleria.puzzles.animals.activity.Start_;
import com.renleria.puzzles.animals.activity_dialog.DialogRestart_;
import com.renleria.puzzles.animals.custom_view.GameView;
import com.renleria.puzzles.animals.util.MyTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerAndRestartTest extends Play {

    @Test
    public void timerCarriesOverSixtyAndReadsBackItsTime() {
        Start.saveStringTimer = "005959";
        MyTimer timer = new MyTimer("005959");
        assertEquals("00:59:59", timer.getWriteTimer());
        timer.startTimer();
        // 1.3 seconds is more than one tick but less than two, so exactly one second is added.
        pause(1300);
        timer.stopTimer();
        // One second on 00:59:59 carries the seconds from 59 to 00 and the minutes from 59 to 00,
        // giving 01:00:00.
        assertEquals("010000", Start.saveStringTimer);
        assertEquals("01:00:00", timer.getWriteTimer());
    }

    @Test
    public void gameTimeGoesOnFromItsOwnSaveAndStopsWhilePaused() {
        setting("saveStringTimerpuzzle4_0", "000100");
        launch();
        // A leftover value in the static field must not be picked up; the game counts on from its
        // own saved 000100.
        Start.saveStringTimer = "000500";
        ActivityController<Start_> start = open(1);
        int seconds = Integer.parseInt(Start.saveStringTimer);
        assertTrue("counts on from 1:00, was " + seconds, seconds > 100 && seconds < 110);
        // For example, 000103 parses to 103, so seconds minus 100 is 3 and the display is
        // 00:01:03; this form holds only for 1 to 9 elapsed seconds.
        assertEquals("00:01:0" + (seconds - 100), Start.myTimer.getWriteTimer());
        start.pause();
        String time = Start.saveStringTimer;
        pause(1100);
        assertEquals(time, Start.saveStringTimer);
    }

    @Test
    public void aFinishedPuzzleReopensWithItsTimeStopped() {
        // All nine pieces flagged as placed mark the puzzle as finished.
        for (int i = 0; i < 9; i++) setting("zeroOrOneArraypuzzle3_0_" + i, 1);
        setting("saveStringTimerpuzzle3_0", "000130");
        launch();
        open(0);
        pause(1100);
        assertEquals("000130", Start.saveStringTimer);
        assertEquals("00:01:30", Start.myTimer.getWriteTimer());
    }

    /**
     * Lets the game start the restart dialog and builds that dialog from the same intent while the
     * game is paused. It then clicks the given button and delivers the dialog's result before
     * resuming the game.
     */
    private static void answerRestart(ActivityController<Start_> start, int button) {
        start.get().findViewById(R.id.buttonRestart).performClick();
        ShadowActivity game = shadowOf(start.get());
        Intent request = game.getNextStartedActivity();
        start.pause();
        DialogRestart_ dialog = Robolectric.buildActivity(DialogRestart_.class, request).setup().get();
        dialog.findViewById(button).performClick();
        ShadowActivity answered = shadowOf(dialog);
        game.receiveResult(request, answered.getResultCode(), answered.getResultIntent());
        start.resume();
    }

    @Test
    public void restartYesDealsAgainAndNoKeepsTheGame() {
        launch();
        ActivityController<Start_> start = open(0);
        GameView view = start.get().findViewById(R.id.gameView);
        int piece = placeOne(view);
        pause(1000);
        String time = Start.saveStringTimer;

        answerRestart(start, R.id.buttonNo);
        assertEquals(1, Start.zeroOrOneArray[piece]);
        assertEquals(time, Start.saveStringTimer);

        answerRestart(start, R.id.buttonYes);
        assertEquals(0, Start.zeroOrOneArray[piece]);
        assertEquals(0, MainMenu.zeroOrPercentAnswerArray[0][0]);
        assertEquals("00:00:00", Start.myTimer.getWriteTimer());
    }
}
