/*
 * Drives the launcher through Robolectric: the manifest's launch intent, the grid's item count and
 * labels, an item tap, and the saved preferences read at launch. Labels are read by having the
 * adapter build an item view.
 */
package com.renleria.puzzles.animals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renleria.puzzles.animals.activity.MainMenu;
import com.renleria.puzzles.animals.activity.MainMenu_;
import com.renleria.puzzles.animals.activity.Start_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends Play {

    private static String label(GridView grid, int position, int id) {
        View item = grid.getAdapter().getView(position, null, grid);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsEveryPictureAtEverySizeAndOpensTheTappedOne() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The launcher is the AndroidAnnotations subclass MainMenu_.
        assertEquals(MainMenu_.class.getName(), launch.getComponent().getClassName());
        launch();
        GridView grid = menu.get().findViewById(R.id.gridViewMain);
        // 31 pictures times 3 sizes.
        assertEquals(93, grid.getAdapter().getCount());
        // Position 4 is picture 1 at size 4; with nothing saved, its percent is 0%.
        assertEquals("4x4", label(grid, 4, R.id.textViewSize));
        assertEquals("0%", label(grid, 4, R.id.textViewPercent));
        assertNotNull(MainMenu.soundPool);
        assertNotNull(MainMenu.typefaceMain);

        // Set first so the test can see the tap clear it.
        MainMenu.createMyPhoto = true;
        shadowOf(grid).performItemClick(4);
        Intent started = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(Start_.class.getName(), started.getComponent().getClassName());
        assertEquals(4, MainMenu.puzzleSize);
        assertEquals(1, MainMenu.picture);
        assertFalse(MainMenu.createMyPhoto);
    }

    @Test
    public void launchReadsSavedSettingsAndProgressAndTheSwitchesAreKept() {
        setting("soundOnOrOff", false);
        setting("numberBackground", 7);
        setting("zero_2_5", 40);
        launch();
        assertFalse(MainMenu.soundOnOrOff);
        assertEquals(7, MainMenu.numberBackground);
        // Position 5 * 3 + 2 = 17 is picture 5, row 2, which reads the key zero_2_5.
        assertEquals("40%", label((GridView) menu.get().findViewById(R.id.gridViewMain), 5 * 3 + 2, R.id.textViewPercent));
        assertFalse(MainMenu.rotateOnOrOff);
        assertTrue(MainMenu.timerOnOrOff);

        menu.get().findViewById(R.id.switchRotate).performClick();
        menu.get().findViewById(R.id.switchTimer).performClick();
        assertTrue(MainMenu.rotateOnOrOff);
        assertFalse(MainMenu.timerOnOrOff);
        // The statics are reset so that the checks after the second launch can pass only if init
        // reads the saved switches back.
        MainMenu.rotateOnOrOff = false;
        MainMenu.timerOnOrOff = true;
        launch();
        assertTrue(MainMenu.rotateOnOrOff);
        assertFalse(MainMenu.timerOnOrOff);
    }
}
