/*
 * Sets up the game session. init runs once the layout's views are bound; it fills the shared
 * static tables from the "MyPref" preferences and from the drawables. onResume then rebuilds the
 * percent labels that the grid adapter reads. A grid tap or a picked photo sets puzzleSize,
 * picture and createMyPhoto before it starts Start, so these statics must be set before the intent
 * goes out. Each switch writes its value to both its static field and the preferences.
 */
package com.renleria.puzzles.animals.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.Switch;

import com.renleria.puzzles.animals.InterstitialAdManager;
import com.renleria.puzzles.animals.R;
import com.renleria.puzzles.animals.adapters.MainGridAdapter;

import java.io.IOException;
import java.io.InputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Launcher. It loads the settings and progress from "MyPref", starts the ads, sounds and
 * typefaces, and shows every picture at every puzzle size; a tap opens that game in Start. The
 * static fields are the state that the other screens read and write.
 */
@EActivity(R.layout.main_menu)
public class MainMenu extends AppCompatActivity {
    @ViewById GridView gridViewMain;
    @ViewById Switch switchRotate, switchTimer;

    /**
     * Request code for the image picker; the same value sends the picker's result to
     * onPhotoPicked.
     */
    private static final int PICK_PHOTO = 125;
    /**
     * Rows are puzzleSize - 3, for sizes 3, 4 and 5.
     */
    private static final int SIZES = 3;
    /**
     * The 31 entries times the three sizes give the 93 grid items; an index here is the value that
     * picture takes after a tap.
     */
    public static final int[] PICTURE_ARRAY = new int[]{R.drawable.picture1, R.drawable.picture2,
            R.drawable.picture3, R.drawable.picture4, R.drawable.picture5, R.drawable.picture6,
            R.drawable.picture7, R.drawable.picture8, R.drawable.picture9, R.drawable.picture10,
            R.drawable.picture11, R.drawable.picture12, R.drawable.picture13, R.drawable.picture14,
            R.drawable.picture15, R.drawable.picture16, R.drawable.picture17, R.drawable.picture18,
            R.drawable.picture19, R.drawable.picture20, R.drawable.picture21, R.drawable.picture22,
            R.drawable.picture23, R.drawable.picture24, R.drawable.picture25, R.drawable.picture26,
            R.drawable.picture27, R.drawable.picture28, R.drawable.picture29, R.drawable.picture30,
            R.drawable.picture31};
    /**
     * Indexed by row, so a 4x4 item gets rect_top_4; init copies the entry into each grid item.
     */
    private static final int[] RECT_TOP = new int[]{R.drawable.rect_top_3, R.drawable.rect_top_4, R.drawable.rect_top_5};
    private static final int[] RECT_BOTTOM = new int[]{R.drawable.rect_bottom_3, R.drawable.rect_bottom_4, R.drawable.rect_bottom_5};
    /**
     * The key suffix of each game's saved state, by row and picture.
     */
    public static final String[][] TABLE_NAME_ARRAY = new String[SIZES][PICTURE_ARRAY.length];
    /**
     * The saved completion percent for each row and picture, read from keys "zero_<row>_<picture>"
     * with 0 as the default; GameTest shows a won 3x3 game writing 100 into it.
     */
    public static int[][] zeroOrPercentAnswerArray = new int[SIZES][PICTURE_ARRAY.length];
    /**
     * puzzleSize stays 3 until a grid tap, so a photo picked first is cut 3x3; in GameTest a
     * numberBackground of 2 gives the game the fon3 backdrop.
     */
    public static int puzzleSize = 3, picture, numberBackground;
    public static boolean adOnOrOff = true, createMyPhoto, rotateOnOrOff, timerOnOrOff, soundOnOrOff, isPersonalisedAds;
    public static Bitmap[] bitmapsMyPhotoArray = new Bitmap[1];
    public static SoundPool soundPool;
    public static int clickOne, clickTwo, clickTree, clickFour;
    public static Typeface typefaceMain, typeface;
    /**
     * Grid item position is picture * 3 + row. gridArray holds the size labels, then the percent
     * labels of the same items.
     */
    public static Bitmap[] bitmapForGrid = new Bitmap[SIZES * PICTURE_ARRAY.length];
    public static String[] gridArray = new String[2 * bitmapForGrid.length];
    public static int[] rectTop = new int[bitmapForGrid.length], rectBottom = new int[bitmapForGrid.length];

    static {
        for (int row = 0; row < SIZES; row++) {
            for (int i = 0; i < PICTURE_ARRAY.length; i++) {
                // Row 0 and picture 0 give "puzzle3_0"; GameTest finds the 3x3 record for that
                // game under "timerRecord" plus this name.
                TABLE_NAME_ARRAY[row][i] = "puzzle" + (row + 3) + "_" + i;
            }
        }
    }

    @AfterViews
    void init() {
        // Keys that are missing fall back to these defaults: sound and timer on, rotation off,
        // background 0.
        SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
        soundOnOrOff = sPref.getBoolean("soundOnOrOff", true);
        numberBackground = sPref.getInt("numberBackground", 0);
        rotateOnOrOff = sPref.getBoolean("rotateOnOrOff", false);
        timerOnOrOff = sPref.getBoolean("timerOnOrOff", true);
        switchRotate.setChecked(rotateOnOrOff);
        switchTimer.setChecked(timerOnOrOff);
        if (adOnOrOff)
            InterstitialAdManager.getInstance(getApplicationContext()).init();

        // At most four sounds play at once; each load returns a sound id, which is kept in a
        // static click field.
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        clickOne = soundPool.load(this, R.raw.click_one, 1);
        clickTwo = soundPool.load(this, R.raw.click_two, 1);
        clickTree = soundPool.load(this, R.raw.click_tree, 1);
        clickFour = soundPool.load(this, R.raw.click_four, 1);
        typefaceMain = Typeface.DEFAULT_BOLD;
        typeface = Typeface.DEFAULT;

        int side = (int) getResources().getDimension(R.dimen._80sdp);
        for (int i = 0; i < PICTURE_ARRAY.length; i++) {
            // Each picture is decoded and scaled once to side pixels square, and its three size
            // items share that one bitmap.
            Bitmap thumbnail = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), PICTURE_ARRAY[i]), side, side, true);
            for (int row = 0; row < SIZES; row++) {
                // Items are grouped by picture: picture 1 at size 4 is position 1 * 3 + 1 = 4,
                // labelled "4x4".
                int position = i * SIZES + row;
                // Progress is read here, but its labels are built in onResume.
                zeroOrPercentAnswerArray[row][i] = sPref.getInt("zero_" + row + "_" + i, 0);
                bitmapForGrid[position] = thumbnail;
                gridArray[position] = (row + 3) + "x" + (row + 3);
                rectTop[position] = RECT_TOP[row];
                rectBottom[position] = RECT_BOTTOM[row];
            }
        }
        gridViewMain.setAdapter(new MainGridAdapter(this));
    }

    @Override
    protected void onResume() {
        // Relies on init having set the grid's adapter, since the adapter is cast below.
        super.onResume();
        // A game that the player just left has set its percent in its onPause, before this.
        for (int position = 0; position < bitmapForGrid.length; position++) {
            // The percent labels sit after the size labels, offset by the item count. Position 17
            // reads row 17 % 3 = 2 and picture 17 / 3 = 5, so a saved 40 under "zero_2_5" shows
            // "40%".
            gridArray[position + bitmapForGrid.length] = zeroOrPercentAnswerArray[position % SIZES][position / SIZES] + "%";
        }
        ((MainGridAdapter) gridViewMain.getAdapter()).notifyDataSetChanged();
    }

    @ItemClick
    void gridViewMain(int position) {
        // Marks a player touch for the ad manager; AdsTest shows an ad appearing on entering a
        // game only after such a touch.
        InterstitialAdManager.getInstance(getApplicationContext()).IsPlayerTouchScreen = true;
        // Position 4 gives size 4 % 3 + 3 = 4 and picture 4 / 3 = 1.
        puzzleSize = position % SIZES + 3;
        picture = position / SIZES;
        // Cleared so that the flag left by an earlier photo pick does not carry over into this
        // game.
        createMyPhoto = false;
        Start_.intent(this).start();
    }

    @CheckedChange
    void switchRotate(boolean isChecked) {
        // The static field changes at once; apply writes the preference in the background, and the
        // next launch reads it back.
        rotateOnOrOff = isChecked;
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("rotateOnOrOff", isChecked).apply();
    }

    @CheckedChange
    void switchTimer(boolean isChecked) {
        timerOnOrOff = isChecked;
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("timerOnOrOff", isChecked).apply();
    }

    @Click
    void buttonMyPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO);
    }

    /**
     * The picked image becomes the puzzle at the current puzzleSize. A cancelled pick or an image
     * that cannot be read leaves the menu as it was.
     */
    @OnActivityResult(PICK_PHOTO)
    void onPhotoPicked(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Bitmap photo;
        // try-with-resources closes the stream even when decoding throws; the photo is decoded at
        // full size.
        try (InputStream stream = getContentResolver().openInputStream(data.getData())) {
            photo = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return;
        }
        // decodeStream gives null for data it cannot decode; the slot and the flag change only for
        // a real bitmap.
        if (photo == null) return;
        bitmapsMyPhotoArray[0] = photo;
        // puzzleSize keeps its last value, so the photo is cut at the size last tapped, or at 3.
        createMyPhoto = true;
        Start_.intent(this).start();
    }
}
