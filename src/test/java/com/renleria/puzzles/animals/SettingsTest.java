/*
 * Checks the settings dialog both from a running game and on its own. The dialog is an activity,
 * so the first test builds it from the intent the game started and returns its result by hand,
 * pausing and resuming the game around it. It then launches again to see that the picked
 * background and the sound setting are kept. The second test checks the intents of the rate and
 * privacy buttons, and that each consent answer sets personalised ads.
 */
package com.renleria.puzzles.animals;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.renleria.puzzles.animals.activity.MainMenu;
import com.renleria.puzzles.animals.activity.Start_;
import com.renleria.puzzles.animals.activity_dialog.DialogSetting_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Play {

    /**
     * Returns the resource the item's image background was made from: check marks the chosen
     * background, transparent marks the rest.
     */
    private static int checkMark(GridView grid, int position) {
        View item = grid.getAdapter().getView(position, null, grid);
        return shadowOf(item.findViewById(R.id.imageView).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pickedBackgroundShowsInTheGameAndSoundAndBackgroundAreKept() {
        launch();
        ActivityController<Start_> start = open(0);
        start.get().findViewById(R.id.buttonSettings).performClick();
        ShadowActivity game = shadowOf(start.get());
        Intent request = game.getNextStartedActivity();
        start.pause();
        ActivityController<DialogSetting_> dialog = Robolectric.buildActivity(DialogSetting_.class, request).setup();
        GridView grid = dialog.get().findViewById(R.id.gridView);
        assertEquals(24, grid.getAdapter().getCount());
        assertEquals(R.drawable.check, checkMark(grid, 0));

        shadowOf(grid).performItemClick(5);
        dialog.get().findViewById(R.id.switchSound).performClick();
        assertEquals(R.drawable.check, checkMark(grid, 5));
        assertEquals(R.drawable.transparent, checkMark(grid, 0));
        assertFalse(MainMenu.soundOnOrOff);
        dialog.get().findViewById(R.id.buttonClose).performClick();
        // The result is delivered before resume, so it arrives while the game is still paused, in
        // the order Android uses for onActivityResult.
        game.receiveResult(request, shadowOf(dialog.get()).getResultCode(), shadowOf(dialog.get()).getResultIntent());
        start.resume();
        dialog.pause().stop();
        // Position 5, picked in the grid, is expected to give drawable fon6.
        assertEquals(R.drawable.fon6, shadowOf(start.get().findViewById(R.id.mainRelative).getBackground()).getCreatedFromResId());

        start.pause().stop();
        // Both settings must still hold after the menu is launched again.
        launch();
        assertEquals(5, MainMenu.numberBackground);
        assertFalse(MainMenu.soundOnOrOff);
    }

    @Test
    public void rateAndPrivacyOpenTheirPagesAndConsentSetsPersonalisedAds() {
        DialogSetting_ dialog = Robolectric.buildActivity(DialogSetting_.class).setup().get();
        dialog.findViewById(R.id.imageButtonStars).performClick();
        assertEquals(Uri.parse("market://details?id=com.renleria.puzzles.animals"), shadowOf(dialog).getNextStartedActivity().getData());
        dialog.findViewById(R.id.buttonPrivacyPolicy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(dialog).getNextStartedActivity().getAction());

        dialog.findViewById(R.id.buttonConsent).performClick();
        // The consent form reports loading through a main-looper post, so the dialog exists only
        // once queued tasks have run.
        pause(0);
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 0 is the option the app's builder added first; the test expects it to turn
        // personalised ads on, and item 1 to turn them off.
        shadowOf(form).clickOnItem(0);
        assertTrue(MainMenu.isPersonalisedAds);
        dialog.findViewById(R.id.buttonConsent).performClick();
        pause(0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertFalse(MainMenu.isPersonalisedAds);
    }
}
