/*
 * Runs one puzzle game screen: on view setup it cuts the chosen picture into piece bitmaps, sizes
 * the public static game arrays to puzzleSize squared, and loads the saved layout, placed flags,
 * rotations and timer text from SharedPreferences on a background thread. All keys carry a
 * per-puzzle table suffix. When loading ends, the GameView is initialised on the UI thread and the
 * timer starts if the screen is resumed. onPause stops the timer and stores the completion percent
 * in MainMenu, and onStop writes the state back through SaveTask. The settings and restart dialogs
 * report back through onActivityResult.
 */
package com.renleria.puzzles.animals.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renleria.puzzles.animals.BackEnum;
import com.renleria.puzzles.animals.InterstitialAdManager;
import com.renleria.puzzles.animals.R;
import com.renleria.puzzles.animals.activity_dialog.DialogRestart_;
import com.renleria.puzzles.animals.activity_dialog.DialogSetting_;
import com.renleria.puzzles.animals.custom_view.GameView;
import com.renleria.puzzles.animals.util.CutBitmap;
import com.renleria.puzzles.animals.util.DeviseSizeUtil;
import com.renleria.puzzles.animals.util.DrawGameArea;
import com.renleria.puzzles.animals.util.FillArrays;
import com.renleria.puzzles.animals.util.MyTimer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@Fullscreen
@EActivity(R.layout.start)
public class Start extends AppCompatActivity implements View.OnClickListener {
    @ViewById ImageButton buttonAnswer, buttonSettings, buttonRestart;
    @ViewById GameView gameView;
    @ViewById RelativeLayout mainRelative;

    /**
     * Each array has one slot per piece, puzzleSize squared entries, and is reallocated in init,
     * so earlier references go stale when a new game opens.
     */
    public static float[] coordinatesX, coordinatesY,  degreesArray, centerXWork, centerYWork;
    public static  float scaleXY;
    /**
     * consistencyArray defaults to the identity order. A 1 in zeroOrOneArray counts as a placed
     * piece: startTimer treats all ones as a win and getPercent counts them.
     */
    public static int[] consistencyArray, zeroOrOneArray;
    public static boolean firstOrSecondGame;
    /**
     * Request codes that tell the settings and restart dialog results apart in onActivityResult.
     */
    private static final int CHANGE_BACKGROUND = 123, RESTART_GAME = 124;
    public static final Random RANDOM = new Random();
    public static final float[] DEGREES_RANDOM_ARRAY = new float[]{0f, 90f, 180f, 270f};

    public static ArrayList<Bitmap> bitmapArrayList = new ArrayList<Bitmap>();
    /**
     * Suffix for every SharedPreferences key of this puzzle; init replaces it with a fixed value
     * in custom-photo mode.
     */
    private String table;
    public static String saveStringTimer, timerRecord;
    public static MyTimer myTimer;
    public static boolean stopTimer;
    /**
     * Set only on the UI thread once loading ends, so onResume never starts a timer from unloaded
     * values.
     */
    private boolean savedGameLoaded;
    /**
     * Reads MainMenu statics at construction, so puzzleSize and picture must be set before launch.
     * Row index is puzzleSize-3, so a 3x3 puzzle uses row 0.
     */
    public Start(){
        table = MainMenu.TABLE_NAME_ARRAY[MainMenu.puzzleSize-3][MainMenu.picture];
    }
    @AfterViews
    void init(){
        mainRelative.setBackgroundResource(BackEnum.values()[MainMenu.numberBackground].getBigResId());

        if (MainMenu.adOnOrOff)
            InterstitialAdManager.getInstance(getApplicationContext()).gameMenuShowAd();
        // Cuts the bitmaps before the arrays are sized; on OutOfMemoryError this calls finish, but
        // the rest of init still runs.
        createBitmapArrayList();

        // For example, puzzleSize 4 gives 16 entries in each of the seven arrays below.
        int size = MainMenu.puzzleSize*MainMenu.puzzleSize;
        coordinatesX = new float[size];
        coordinatesY = new float[size];
        consistencyArray = new int[size];
        zeroOrOneArray = new int[size];
        degreesArray = new float[size];
        centerXWork = new float[size];
        centerYWork = new float[size];
        stopTimer = true;
        scaleXY = 1;
        // All custom-photo games share this one key. SaveTask is skipped in that mode, so this
        // activity never writes under it.
        if (MainMenu.createMyPhoto) table = "createMyPhoto";
        // Runs on a background thread. It fills the static arrays and only then posts initView and
        // the timer to the UI thread.
        getSavedGame();

        buttonAnswer.setOnClickListener(this);
        buttonRestart.setOnClickListener(this);
        buttonSettings.setOnClickListener(this);
    }
    private void createBitmapArrayList(){
        Bitmap bitmapStart;
        if (!MainMenu.createMyPhoto)
            bitmapStart = BitmapFactory.decodeResource(getResources(), MainMenu.PICTURE_ARRAY[MainMenu.picture]);
        else
            bitmapStart = MainMenu.bitmapsMyPhotoArray[0];

        // The game area is sized from the screen width and height. The piece size handed to
        // CutBitmap is the area's pixel value times FillArrays.PIECE_PER_CELL.
        DrawGameArea drawGameArea = new DrawGameArea(DeviseSizeUtil.getWight(this), DeviseSizeUtil.getHeight(this),
                DeviseSizeUtil.getWight(this)/40F, 0.50F, 1.666F, MainMenu.puzzleSize);
        float pixels = FillArrays.PIECE_PER_CELL * drawGameArea.getPixels();

        try{
            CutBitmap cutBitmap = new CutBitmap(this, MainMenu.puzzleSize, pixels , bitmapStart);
            bitmapArrayList = cutBitmap.getBitmapArrayList();
        }catch (OutOfMemoryError e){
            Toast.makeText(getApplicationContext(), "Some error!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    @Background
    void getSavedGame(){
        SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Records whether the last save was made with rotation on; saved degrees are read only
        // when both this and the current setting are true.
        boolean rotateSave = sPref.getBoolean("rotateSave"+table, false);
        firstOrSecondGame = sPref.getBoolean("firstOrSecondGame"+table, false);
        saveStringTimer = sPref.getString("saveStringTimer"+table,"000000");
        timerRecord = sPref.getString("timerRecord"+table,"000000");

        // The defaults make an unsaved puzzle start at zero coordinates, in identity order, with
        // no piece placed.
        for (int i = 0; i < coordinatesX.length; i++) {
            coordinatesX[i] = sPref.getFloat("coordinatesX" + table +"_"+ i, 0);
            coordinatesY[i] = sPref.getFloat("coordinatesY" + table +"_"+ i, 0);
            consistencyArray[i] = sPref.getInt("consistencyArray" + table +"_"+ i, i);
            zeroOrOneArray[i] = sPref.getInt("zeroOrOneArray" + table +"_"+ i, 0);
        }
        // Three cases: rotation off zeroes every angle. Rotation on with no rotated save gives a
        // random right angle to every piece not flagged placed. Rotation on with a rotated save
        // reloads the angles.
        if (MainMenu.rotateOnOrOff)
            for (int i = 0; i < zeroOrOneArray.length; i++) {
                if (MainMenu.rotateOnOrOff && !rotateSave) {
                    // The placed flag is looked up through consistencyArray, so for
                    // consistencyArray[2] = 5 the angle of slot 2 depends on zeroOrOneArray[5].
                    if (zeroOrOneArray[consistencyArray[i]] == 1)
                        degreesArray[i] = 0;
                    else degreesArray[i] = DEGREES_RANDOM_ARRAY[RANDOM.nextInt(DEGREES_RANDOM_ARRAY.length)];
                } else if (MainMenu.rotateOnOrOff && rotateSave) {
                    degreesArray[i] = sPref.getFloat("degreesArray" + table +"_"+ i, 0);
                }
            }
        else Arrays.fill(degreesArray, 0);
        // Annotated to run on the UI thread, so this posts rather than calls directly.
        afterGetSavedGame();
    }
    @UiThread
    void afterGetSavedGame(){
        gameView.initView();
        savedGameLoaded = true;
        // If the screen is not yet resumed, the timer is left to onResume, which now sees
        // savedGameLoaded true.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) startTimer();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A new MyTimer is built from saveStringTimer on every resume once the saved game has
        // loaded; before that, afterGetSavedGame builds it.
        if (savedGameLoaded) startTimer();
    }
    /**
     * Resets to the same defaults an unsaved load gives, but draws a fresh random angle for every
     * piece and clears the stored percent. timerRecord is kept. The caller must run
     * gameView.initView afterwards.
     */
    private void restartGame(){
        if (MainMenu.timerOnOrOff)
            myTimer = null;
        firstOrSecondGame = false;
        // The next startTimer builds its MyTimer from this string, so the clock restarts from
        // "000000".
        saveStringTimer = "000000";
        Arrays.fill(coordinatesX, 0);
        Arrays.fill(coordinatesY, 0);
        for (int i = 0; i < consistencyArray.length; i++)
            consistencyArray[i] = i;
        Arrays.fill(zeroOrOneArray, 0);
        if (MainMenu.rotateOnOrOff)
            for (int i = 0; i < degreesArray.length; i++) {
                degreesArray[i] = DEGREES_RANDOM_ARRAY[RANDOM.nextInt(DEGREES_RANDOM_ARRAY.length)];
            }
        else
            Arrays.fill(degreesArray, 0);
        MainMenu.zeroOrPercentAnswerArray[MainMenu.puzzleSize-3][MainMenu.picture] = 0;
    }
    /**
     * win ends true only when every entry is 1: for {1,1,0} the 0 sets it false and breaks. A
     * finished puzzle still gets a MyTimer built from the saved text, but it is not started.
     */
    private void startTimer(){
        boolean win = false;
        for (int w : zeroOrOneArray) {
            if (w == 0) {
                win = false;
                break;
            } else win = true;
        }
        if (MainMenu.timerOnOrOff) {
            myTimer = new MyTimer( saveStringTimer);
            if (!win) myTimer.startTimer();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // myTimer is null before loading ends and after a restart, hence the check.
        if (MainMenu.timerOnOrOff && myTimer != null)
            myTimer.stopTimer();
        // Here rather than in onStop: the menu's onResume, which shows the percent, comes between.
        if (!MainMenu.createMyPhoto)
            getPercent();
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (!MainMenu.createMyPhoto) {
            // Runs after getPercent in onPause, so the percent SaveTask stores is current.
            new SaveTask().execute();
        }
    }
    /**
     * Float division keeps the ratio; the result is truncated. For 16 pieces with 5 placed,
     * 5/16*100 = 31.25 gives 31.
     */
    private void getPercent() {
        float amount = 0;
        for (int i : zeroOrOneArray) {
            if (i == 1) amount++;
        }
        int percent = (int) (amount / zeroOrOneArray.length * 100);
        MainMenu.zeroOrPercentAnswerArray[MainMenu.puzzleSize-3][MainMenu.picture] = percent;
    }
    @Override
    public void onBackPressed() {
        // The ad request is made after super has started closing the activity.
        super.onBackPressed();
        if (MainMenu.adOnOrOff)
            InterstitialAdManager.getInstance(getApplicationContext()).gameMenuShowAd();
    }
    @Override
    public void onClick(View v) {
        // Marks user interaction on the shared ad manager before any button is handled.
        InterstitialAdManager.getInstance(getApplicationContext()).IsPlayerTouchScreen = true;
        if (MainMenu.soundPool != null && MainMenu.soundOnOrOff) {
            MainMenu.soundPool.play(MainMenu.clickOne, 1, 1, 1, 0, 1f);
        }
        switch (v.getId()) {
            case R.id.buttonSettings:
                   DialogSetting_.intent(this).startForResult(CHANGE_BACKGROUND);
                break;
            case R.id.buttonAnswer:
                // Each tap flips whether the GameView draws the answer picture.
                gameView.setDrawAnswerBitmap(!gameView.isDrawAnswerBitmap());
                break;
            case R.id.buttonRestart:
                DialogRestart_.intent(this).startForResult(RESTART_GAME);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both dialogs send RESULT_OK with an empty, non-null Intent. Back or No leaves the
        // default result, so nothing changes.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case CHANGE_BACKGROUND:
                        // DialogSetting has already written the new index to
                        // MainMenu.numberBackground; here it is only applied.
                        mainRelative.setBackgroundResource(BackEnum.values()[MainMenu.numberBackground].getBigResId());
                        break;
                    case RESTART_GAME:
                        restartGame();
                        gameView.initView();
                        break;
                }
            }
        }
    }
    /**
     * Writes under the same keys getSavedGame reads, so changing one key format needs the other
     * changed too. It reads the static arrays on a background thread as they are when it runs.
     */
    private class SaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
            SharedPreferences.Editor ed = sPref.edit();
            // Stores the current rotation setting, which tells the next load whether saved angles
            // exist.
            ed.putBoolean("rotateSave"+table, MainMenu.rotateOnOrOff);
            ed.putString("saveStringTimer"+table, saveStringTimer);
            ed.putBoolean("firstOrSecondGame"+table, firstOrSecondGame);
            // A default record is never written, so a stored record is not overwritten by
            // "000000".
            if (!timerRecord.equals("000000"))
                ed.putString("timerRecord"+table, timerRecord);
            // The percent key uses size row and picture index instead of table.
            ed.putInt("zero_"+(MainMenu.puzzleSize-3)+ "_" + MainMenu.picture, MainMenu.zeroOrPercentAnswerArray[MainMenu.puzzleSize-3][MainMenu.picture]).apply();

            for (int i = 0; i < coordinatesX.length; i++) {
                ed.putFloat("coordinatesX" + table +"_"+ i, coordinatesX[i]);
                ed.putFloat("coordinatesY" + table +"_"+ i, coordinatesY[i]);
                ed.putInt("consistencyArray" + table +"_"+ i, consistencyArray[i]);
                ed.putInt("zeroOrOneArray" + table +"_"+ i, zeroOrOneArray[i]).apply();
            }
            // Angles are saved only with rotation on, matching the rotateSave flag written above.
            if (MainMenu.rotateOnOrOff)
                for (int i = 0; i < degreesArray.length; i++) {
                    ed.putFloat("degreesArray" + table +"_"+ i, degreesArray[i]).apply();
                }
            return null;
        }
    }
}
