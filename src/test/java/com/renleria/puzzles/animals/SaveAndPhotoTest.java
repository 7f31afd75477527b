/*
 * Drives the menu and game activities through Play's helpers to check what leaving a game keeps
 * and what the own-photo path keeps. The first test places two pieces in the puzzle at grid
 * position 3 and leaves it. It then reads the percent the menu shows for that puzzle, reopens it
 * and compares the placed flags and x coordinates with copies taken before leaving. The second
 * test feeds the photo picker a cancelled pick, a stream that isn't an image and a real PNG, then
 * makes one move and checks that nothing from the photo game is stored.
 */
package com.renleria.puzzles.animals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renleria.puzzles.animals.activity.MainMenu;
import com.renleria.puzzles.animals.activity.Start;
import com.renleria.puzzles.animals.activity.Start_;
import com.renleria.puzzles.animals.custom_view.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make Bitmap encode and decode real bytes, which the photo test needs: the text
 * stream must fail to decode and the PNG must come back 60 pixels wide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndPhotoTest extends Play {

    @Test
    public void leftGameShowsItsPercentOnTheMenuAndReopensAsItWas() {
        launch();
        ActivityController<Start_> start = open(3);
        GameView view = start.get().findViewById(R.id.gameView);
        placeOne(view);
        placeOne(view);
        // Copied because Start's arrays are static and the reopened game fills them again, so the
        // copy keeps the values from the moment of leaving.
        int[] placed = Start.zeroOrOneArray.clone();
        float[] x = new float[9];
        // Stores each slot's x under the index consistencyArray gives that slot, so the later
        // check pairs x values by that index rather than by slot position.
        for (int slot = 0; slot < 9; slot++) x[Start.consistencyArray[slot]] = Start.coordinatesX[slot];
        leave(start);

        GridView grid = menu.get().findViewById(R.id.gridViewMain);
        View item = grid.getAdapter().getView(3, null, grid);
        // Two of nine pieces placed is 2/9, about 22.2 percent, shown as 22%.
        assertEquals("22%", ((TextView) item.findViewById(R.id.textViewPercent)).getText().toString());

        open(3);
        assertArrayEquals(placed, Start.zeroOrOneArray);
        for (int slot = 0; slot < 9; slot++) {
            assertEquals(x[Start.consistencyArray[slot]], Start.coordinatesX[slot], 0.001f);
        }
    }

    /**
     * Clicks the photo button, checks that it asked for any image through ACTION_GET_CONTENT, and
     * hands the menu the given result code with the URI as data.
     */
    private void pick(ShadowActivity shadowMenu, int resultCode, Uri image) {
        menu.get().findViewById(R.id.buttonMyPhoto).performClick();
        Intent request = shadowMenu.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        shadowMenu.receiveResult(request, resultCode, new Intent().setData(image));
    }

    @Test
    public void ownPhotoIsPlayedAndNeverSaved() {
        launch();
        ShadowActivity shadowMenu = shadowOf(menu.get());
        Uri text = Uri.parse("content://photos/text"), photo = Uri.parse("content://photos/red");
        shadowOf(context().getContentResolver()).registerInputStream(text, new ByteArrayInputStream("not an image".getBytes()));
        Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(context().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));

        pick(shadowMenu, Activity.RESULT_CANCELED, photo);
        pick(shadowMenu, Activity.RESULT_OK, text);
        // Neither a cancelled pick nor a stream that doesn't decode as an image may start an
        // activity or set createMyPhoto.
        assertNull(shadowMenu.peekNextStartedActivity());
        assertFalse(MainMenu.createMyPhoto);

        pick(shadowMenu, Activity.RESULT_OK, photo);
        assertTrue(MainMenu.createMyPhoto);
        // The decoded photo keeps the PNG's 60-pixel width, so it was read from the registered
        // bytes.
        assertEquals(60, MainMenu.bitmapsMyPhotoArray[0].getWidth());
        menu.pause();
        ActivityController<Start_> start = openStarted();
        placeOne((GameView) start.get().findViewById(R.id.gameView));
        leave(start);
        Map<String, ?> saved = context().getSharedPreferences("MyPref", 0).getAll();
        // No saved key may mention createMyPhoto or begin with zero_, and the failure message
        // lists the keys found; the percent array's first entry must also stay 0 after the move.
        assertTrue(saved.keySet().toString(), saved.keySet().stream().noneMatch(key -> key.contains("createMyPhoto") || key.startsWith("zero_")));
        assertEquals(0, MainMenu.zeroOrPercentAnswerArray[0][0]);
    }
}
