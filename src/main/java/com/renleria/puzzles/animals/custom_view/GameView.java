/*
 * A custom view for a jigsaw-style puzzle: it draws the board, the pieces and the win screen, and
 * turns touches into picking, dragging, rotating and snapping pieces. initView must run first;
 * until it does, touches are not handled and only the transparent clear is drawn. Piece state
 * lives in parallel static arrays on Start, and every reorder applies the same shift to all of
 * them so the indices stay aligned. Short-lived Timers on background threads animate rotation,
 * snapping and the win picture. onDraw calls invalidate on every frame, so the view redraws
 * continuously and picks up those changes.
 */
package com.renleria.puzzles.animals.custom_view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.renleria.puzzles.animals.InterstitialAdManager;
import com.renleria.puzzles.animals.R;
import com.renleria.puzzles.animals.activity.MainMenu;
import com.renleria.puzzles.animals.activity.Start;
import com.renleria.puzzles.animals.anim.AnimationStartPuzzle;
import com.renleria.puzzles.animals.util.DeviseSizeUtil;
import com.renleria.puzzles.animals.util.DrawGameArea;
import com.renleria.puzzles.animals.util.FillArrays;
import com.renleria.puzzles.animals.util.FillCoordinatesXAndY;

import java.util.Timer;
import java.util.TimerTask;

public class GameView extends View {

    /**
     * Read once when the view is built, so a later change to MainMenu.puzzleSize does not reach
     * this instance.
     */
    private final int PUZZLE_SIZE = MainMenu.puzzleSize;
    private float w40,wight,height,pixels,shiftX,shiftY;
    private final float KK = 0.5f, AA = 0.166f, QQ = 1.666f;
    /**
     * Built in initView; onDraw uses null here as the sign that the view is not yet initialized.
     */
    private DrawGameArea drawGameArea;
    public static FillArrays fillArrays;
    private Paint paint;
    /**
     * Last touch position in board coordinates; moveBitmap adds only the delta since this point.
     */
    private float historicalX = 0, historicalY = 0;
    /**
     * True when the touched piece is already placed, which blocks dragging it.
     */
    private boolean zeroOrOne = false;
    /**
     * The *_SEARCH arrays hold sorted cell boundaries used for hit-testing, and TOP_X/TOP_Y hold
     * the snap positions for each column and row.
     */
    private float[] TOP_X, TOP_Y, TOP_X_SEARCH, TOP_Y_SEARCH,CENTER_X,CENTER_Y;
    private int[][] BITMAP_INDEX;
    private Bitmap[]bitmapsArray;
    /**
     * Position of the held piece in Start.bitmapArrayList, which is the id compared against
     * BITMAP_INDEX cells.
     */
    private int indexInBitmapArrayList;
    /**
     * index is the slot of the touched piece in the working arrays, or -1 when the touch hit
     * nothing.
     */
    private int index, indexTopX, indexTopY;
    private Matrix matrix = new Matrix();
    private Timer timer = new Timer();
    /**
     * timerRotate is false for 200 ms after touching a piece, and a release inside that window
     * means a rotate tap; stopRotate blocks new touches while a rotation runs.
     */
    private boolean timerRotate = true, drawAnswerBitmap = false, stopRotate = false;
    public static boolean startAnimation;
    private Bitmap answerBitmap;
    private float degrees;
    private ScaleGestureDetector scaleDetector;
    private Matrix scaleMatrix = new Matrix();
    private boolean startScaleAnimation = false;
    /**
     * Current scale of the snapped piece during its bounce animation; it starts at 1, which means
     * unscaled.
     */
    private float dx = 1;
    private float dy = 1;
    /**
     * Direction flag for the bounce: false while growing, true while shrinking.
     */
    private boolean plus = false;
    private boolean win;
    private float textWight1, textWight2, textWight3;
    private Paint paintWinText, paintTimer, paintNewRecord;
    private Matrix matrixWin = new Matrix();
    /**
     * Scale of the answer picture in the win animation, grown from 0 towards 1.
     */
    private float winX = 0, winY = 0;
    private boolean newRecord;
    private Context context;
    /**
     * Text shown next to the new-record label; replaced by the timer text when a record is set.
     */
    private String stringDrawRecord = "00:00:00";

    final Paint PAINT_BLACK = new Paint(Paint.ANTI_ALIAS_FLAG);

    {
        // A very faint stroke; onDraw strokes it many times at growing widths so the overlaps
        // build a soft shadow around the board.
        PAINT_BLACK.setStyle(Paint.Style.STROKE);
        PAINT_BLACK.setColor(Color.argb(8, 0, 0, 0));
    }



    public GameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

   /**
    * Builds geometry, piece order and paints, and must be called before the view handles input.
    * w40 is one fortieth of the screen width and serves as the margin and text unit; for example,
    * a 1080 px width gives 27.
    */
   public void initView() {


          paint = new Paint(Paint.ANTI_ALIAS_FLAG);

           wight = DeviseSizeUtil.getWight(context);
          height = DeviseSizeUtil.getHeight(context);
          w40 = wight/40;
          drawGameArea = new DrawGameArea(wight,height,w40,KK,QQ,PUZZLE_SIZE);
          // Cell size from the layout helper, multiplied by the number of pieces per cell.
          pixels = drawGameArea.getPixels()*FillArrays.PIECE_PER_CELL;
          shiftX = w40;
          shiftY = drawGameArea.getShiftY();
          fillArrays = new FillArrays(shiftX,shiftY,pixels,AA,KK, PUZZLE_SIZE);
          TOP_X = fillArrays.getTopX();
          TOP_Y = fillArrays.getTopY();
          TOP_X_SEARCH = fillArrays.getTopXSearch();
          TOP_Y_SEARCH = fillArrays.getTopYSearch();
          BITMAP_INDEX = fillArrays.getBitmapIndex();
          // Orders the bitmaps by Start.consistencyArray, so slot i shows bitmap
          // consistencyArray[i]; the loop assumes that array is no longer than the bitmap list.
          bitmapsArray = new Bitmap[Start.bitmapArrayList.size()];
          for (int i = 0; i < Start.consistencyArray.length; i++) {
              bitmapsArray[i] = Start.bitmapArrayList.get(Start.consistencyArray[i]);
          }
          CENTER_X = fillArrays.getCenterX();
          CENTER_Y = fillArrays.getCenterY();
          // Must come after CENTER_X and CENTER_Y are read, because it copies or reorders them
          // into Start.
          notFirstEnter();
          if (!MainMenu.createMyPhoto) {
              // The answer picture is a square as wide as the board, which is the screen width
              // minus a w40 margin on each side.
              answerBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), MainMenu.PICTURE_ARRAY[MainMenu.picture]),
                      (int) (wight - 2*w40), (int) (wight - 2*w40), true);
          }else {
              answerBitmap = Bitmap.createScaledBitmap(MainMenu.bitmapsMyPhotoArray[0],
                      (int) (wight - 2*w40), (int) (wight - 2*w40), true);
          }
          if (MainMenu.timerOnOrOff){
              paintForTimer();
          }
          startAnimation = false;
          win = false;
          startAnimationStart();
          paintForWinText();
          paintForNewRecord();
          newRecord = false;
          // Created last, so onTouchEvent ignores input until everything above is ready.
          scaleDetector = new ScaleGestureDetector(context,new ScaleDetector());
    }

    /**
     * On the first game, Start takes CENTER_X and CENTER_Y as they are, so the same array objects
     * are shared and later shifts also reorder them. Start also gets fresh scatter coordinates,
     * and the flag is set. On later entries the centre offsets are re-picked through
     * consistencyArray to match the saved piece order.
     */
    private void notFirstEnter(){
        FillCoordinatesXAndY fillCoordinatesXAndY = new FillCoordinatesXAndY(wight,height,pixels,shiftY);
        if (Start.firstOrSecondGame){
            for (int i = 0; i < Start.consistencyArray.length; i++) {
                Start.centerXWork[i] = CENTER_X[Start.consistencyArray[i]];
            }
            for (int i = 0; i < Start.consistencyArray.length; i++) {
                Start.centerYWork[i] = CENTER_Y[Start.consistencyArray[i]];
            }
        }else {
            Start.centerXWork = CENTER_X;
            Start.centerYWork = CENTER_Y;
            Start.coordinatesX = fillCoordinatesXAndY.getCoordinatesX();
            Start.coordinatesY = fillCoordinatesXAndY.getCoordinatesY();
            Start.firstOrSecondGame = true;
        }
    }

    private void paintForTimer(){
        paintTimer = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTimer.setStyle(Paint.Style.FILL);
        paintTimer.setColor(context.getResources().getColor(R.color.color_timer));
        paintTimer.setTypeface(MainMenu.typefaceMain);
        paintTimer.setTextSize(w40*3);
    }

    /**
     * Sets startAnimation before building the intro animation, which blocks touch input. This
     * class clears the flag only when construction throws. With rotation on, the animation's
     * angles replace Start.degreesArray; its coordinates always replace the stored ones.
     */
    private void startAnimationStart(){
        startAnimation = true;
        AnimationStartPuzzle animationStartPuzzle = null;
        try {
            animationStartPuzzle = new AnimationStartPuzzle(Start.coordinatesX, Start.coordinatesY,
                    TOP_X,TOP_Y, Start.consistencyArray, Start.degreesArray);
        }catch (Exception e){
            startAnimation = false;
        }
        if (animationStartPuzzle != null){
            animationStartPuzzle.startAnimation();
            if (MainMenu.rotateOnOrOff){
                Start.degreesArray = animationStartPuzzle.getDegreesArray();
            }
            Start.coordinatesX = animationStartPuzzle.getCoordinatesX();
            Start.coordinatesY = animationStartPuzzle.getCoordinatesY();
        }
    }

    private void paintForWinText(){
        paintWinText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintWinText.setStyle(Paint.Style.FILL);
        paintWinText.setColor(context.getResources().getColor(R.color.color_win1));
        paintWinText.setTextSize(wight/8);
        paintWinText.setTypeface(MainMenu.typefaceMain);
        // Widths are measured once so onDraw can centre the texts without measuring again.
        textWight1 = paintWinText.measureText(context.getString(R.string.win_congratulations));
    }

    private void paintForNewRecord(){
        paintNewRecord = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintNewRecord.setStyle(Paint.Style.FILL);
        paintNewRecord.setTextSize(w40*3);
        paintNewRecord.setTypeface(MainMenu.typefaceMain);
        textWight2 = paintNewRecord.measureText(context.getString(R.string.win_new_record));
        // Width of six digit characters, used to centre the record time.
        textWight3 = paintNewRecord.measureText("000000");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Input is consumed only after initView has created the scale detector.
        boolean handled = true;
        InterstitialAdManager.getInstance(context).IsPlayerTouchScreen = true;
        if (scaleDetector == null){
            handled = false;
        }else {
            // Maps the screen touch into unscaled board space by undoing the canvas scale around
            // the screen centre. With width 1000 and scale 2, x = 700 becomes 500 + 200 / 2 = 600.
            float touchX = wight / 2.0f + (event.getX() - wight / 2.0f) / Start.scaleXY;
            float touchY = height / 2.0f + (event.getY() - height / 2.0f) / Start.scaleXY;
            // The scale detector sees every event, so pinch zoom works alongside dragging.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    historicalX = touchX;
                    historicalY = touchY;
                    // Picking is blocked during a rotation or the intro animation.
                    if (!stopRotate && !startAnimation) {
                        searchPuzzle(touchX, touchY);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (index != -1 && !stopRotate && !startAnimation) {
                        moveBitmap(touchX, touchY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The release is still handled during a rotation, but not during the intro
                    // animation.
                    if (index != -1 && !startAnimation) {
                        searchPositionInTopXAndTopY();
                    }
                    break;
            }
        }
    return handled;
    }

    /**
     * Hit-tests from the last slot down, because later slots are drawn on top. The hit box is a
     * square around the piece centre. For a 338 px bitmap the half side is 169 / 1.691, which is
     * about 100 px. index is reset to -1 after each miss, so it ends at -1 when nothing is hit.
     */
    private void searchPuzzle(float touchX, float touchY){
        float halfSize = bitmapsArray[0].getWidth()/2.0f/1.691f;
        for (int q = bitmapsArray.length-1; q >= 0; q--) {
            if (touchX > Start.coordinatesX[q] + Start.centerXWork[q] - halfSize && touchX < Start.coordinatesX[q] + Start.centerXWork[q] + halfSize &&
                    touchY > Start.coordinatesY[q] + Start.centerYWork[q] - halfSize && touchY < Start.coordinatesY[q] + Start.centerYWork[q] + halfSize){
                index = q;
                for (int j = 0; j < Start.bitmapArrayList.size(); j++) {
                    // Finds the piece's id by matching the bitmap object against the original
                    // list.
                    if (bitmapsArray[index].equals(Start.bitmapArrayList.get(j))){
                        indexInBitmapArrayList = j;
                        // A placed piece sets zeroOrOne and returns before the reorder, so it
                        // cannot be dragged or brought to the front.
                        if (Start.zeroOrOneArray[indexInBitmapArrayList] == 1){
                            zeroOrOne = true;
                            return;
                        } else {
                            zeroOrOne = false;
                            // Opens the 200 ms tap window; a release before the timer thread sets
                            // timerRotate back means rotate instead of snap.
                            timerRotate = false;
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timerRotate = true;
                                }
                            }, 200);
                        }
                        break;
                    }
                }
                // Moves the touched piece to the last slot so it is drawn on top; from here on,
                // the last slot means the held piece.
                circleShiftOnLast();
                return;
            }
            index = -1;
        }
    }

    /**
     * Applies the same move to every parallel array, keeping bitmap, order, position, angle and
     * centre together for each piece.
     */
    private void circleShiftOnLast(){
        shiftBitmapOnLast(bitmapsArray);
        shiftIntOnLast(Start.consistencyArray);
        shiftFloatOnLast(Start.coordinatesX);
        shiftFloatOnLast(Start.coordinatesY);
        shiftFloatOnLast(Start.degreesArray);
        shiftFloatOnLast(Start.centerXWork);
        shiftFloatOnLast(Start.centerYWork);
    }

    /**
     * Removes the element at index, slides the rest left and puts it at the end; [A,B,C,D] with
     * index 1 becomes [A,C,D,B].
     */
    public void shiftBitmapOnLast(Bitmap[] array) {
        Bitmap temp = array[index];
        System.arraycopy(array, index + 1, array, index, array.length - index - 1);
        array[array.length - 1] = temp;
    }

    public void shiftIntOnLast(int[] array) {
        int temp = array[index];
        System.arraycopy(array, index + 1, array, index, array.length - index - 1);
        array[array.length - 1] = temp;
    }

    public void shiftFloatOnLast(float[] array) {
        float temp = array[index];
        System.arraycopy(array, index + 1, array, index, array.length - index - 1);
        array[array.length - 1] = temp;
    }

    /**
     * Drags the held piece in the last slot by the movement since the previous event, then stores
     * the new position as the reference.
     */
    private void moveBitmap(float touchX, float touchY){
        if (!zeroOrOne) {
            Start.coordinatesX[bitmapsArray.length - 1] += touchX - historicalX;
            historicalX = touchX;
            Start.coordinatesY[bitmapsArray.length - 1] += touchY - historicalY;
            historicalY = touchY;
        }
    }

    // A tap released before the 200 ms timer fires rotates the piece; otherwise try to snap it into place.
    private void searchPositionInTopXAndTopY(){
        // A tap inside the 200 ms window rotates only when rotation is enabled; otherwise the
        // release tries to snap the piece.
        if (!timerRotate && MainMenu.rotateOnOrOff){
            startRotate();
        }else {
            startSearch();
        }
    }

    /**
     * Turns the held piece 90 degrees, 1 degree every 3 ms, which takes about 270 ms, on a timer
     * thread. stopRotate is cleared when the turn ends. From 270 degrees the angle reaches 360,
     * wraps to 0 and stops there.
     */
    private void startRotate(){
        if (MainMenu.soundPool != null && MainMenu.soundOnOrOff){
            MainMenu.soundPool.play(MainMenu.clickTwo, 1, 1, 1, 0, 1);
        }
        timerRotate = true;
        stopRotate = true;
        degrees = Start.degreesArray[Start.degreesArray.length-1];
        float startDegrees = degrees;
        final Timer timerRotatePuzzle = new Timer();
        timerRotatePuzzle.schedule(new TimerTask() {
            @Override
            public void run() {
                degrees +=1;
                if (degrees == 360){
                    degrees = 0;
                    // Angles are stored as whole degrees, which matters because startSearch
                    // accepts only an angle of exactly 0.
                    Start.degreesArray[Start.degreesArray.length-1] = (int) degrees;
                    stopRotate = false;
                    timerRotatePuzzle.cancel();
                }
                Start.degreesArray[Start.degreesArray.length-1] = (int) degrees;
                if (degrees-startDegrees == 90){
                    stopRotate = false;
                    timerRotatePuzzle.cancel();
                }
            }
        }, 0, 3);
        zeroOrOne = false;
    }

    /**
     * Takes the held piece's centre and finds the cell whose open interval between search
     * boundaries contains it. A centre lying exactly on a boundary matches no cell.
     */
    private void startSearch(){
        boolean inColumn = false, inRow = false;
        float searchX = Start.centerXWork[Start.centerXWork.length-1];
        float searchY = Start.centerYWork[Start.centerYWork.length-1];
        float x =  Start.coordinatesX[Start.coordinatesX.length-1]+searchX;
        float y =  Start.coordinatesY[Start.coordinatesY.length-1]+searchY;
        for (int i = 0; i < TOP_X_SEARCH.length-1; i++) {
            if (x > TOP_X_SEARCH[i] && x < TOP_X_SEARCH[i+1]){
                inColumn = true;
                indexTopX = i;
                break;
            }
        }
        for (int i = 0; i < TOP_Y_SEARCH.length-1; i++) {
            if (y > TOP_Y_SEARCH[i] && y < TOP_Y_SEARCH[i+1]){
                inRow = true;
                indexTopY = i;
                break;
            }
        }

        if (inColumn&&inRow){
            // Snaps only when the cell expects this piece, the piece is unrotated and it is not
            // yet placed. For example, piece 5 dropped on the cell holding id 5 at 90 degrees is
            // left where it is.
            if (BITMAP_INDEX[indexTopY][indexTopX] == indexInBitmapArrayList) {
                if (Start.degreesArray[Start.degreesArray.length-1] == 0 && Start.zeroOrOneArray[indexInBitmapArrayList] == 0) {
                    if (MainMenu.soundPool != null && MainMenu.soundOnOrOff) {
                        MainMenu.soundPool.play(MainMenu.clickFour, 1, 1, 1, 0, 1);
                    }
                    Start.zeroOrOneArray[indexInBitmapArrayList] = 1;
                    zeroOrOne = false;
                    // Moves the piece to the exact cell origin, replacing its approximate drop
                    // position.
                    Start.coordinatesX[bitmapsArray.length - 1] = TOP_X[indexTopX];
                    Start.coordinatesY[bitmapsArray.length - 1] = TOP_Y[indexTopY];
                    // The flag is set before the reorder; after circleShiftOnFirst the snapped
                    // piece is in slot 0, which is the slot onDraw scales.
                    startScaleAnimation = true;
                    startAnimationScale();
                    // Sends the placed piece to slot 0, under the loose pieces, and then checks
                    // whether all pieces are placed.
                    circleShiftOnFirst();
                    inspectionWinner();
                }
            }
        }

        // Plays the miss sound only if the piece is still unplaced; a successful snap has already
        // set its flag to 1.
        if (MainMenu.soundPool != null && MainMenu.soundOnOrOff)
        if (Start.zeroOrOneArray[indexInBitmapArrayList] == 0){
            MainMenu.soundPool.play(MainMenu.clickTwo, 1, 1, 1, 0, 1);}
    }




    /**
     * Every 10 ms the scale grows by 0.01 until it passes 1.15, then shrinks back by 0.01 per
     * tick. The timer cancels when dx compares equal to 1.
     */
    private void startAnimationScale(){
        final Timer scaleTimer = new Timer();
        scaleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
               if (!plus){
                dx = dx+0.01f;
                dy = dy+0.01f;}
                if (dx > 1.15f || plus){
                    plus = true;
                    dx = dx-0.01f;
                    dy = dy-0.01f;
                }
                if (dx == 1){
                    startScaleAnimation = false;
                    plus = false;
                    scaleTimer.cancel();
                }
            }
        },0,10);
    }

    private void circleShiftOnFirst(){
        shiftBitmapOnFirst(bitmapsArray);
        shiftIntOnFirst(Start.consistencyArray);
        shiftFloatOnFirst(Start.coordinatesX);
        shiftFloatOnFirst(Start.coordinatesY);
        shiftFloatOnFirst(Start.degreesArray);
        shiftFloatOnFirst(Start.centerXWork);
        shiftFloatOnFirst(Start.centerYWork);
   }

    /**
     * Rotates the array right by one: the last element moves to the front, so [A,C,D,B] becomes
     * [B,A,C,D].
     */
    public void shiftBitmapOnFirst(Bitmap[] array) {
        Bitmap temp = array[array.length - 1];
        System.arraycopy(array, 0, array, 1, array.length - 1);
        array[0] = temp;
    }

    public void shiftIntOnFirst(int[] array) {
        int temp = array[array.length - 1];
        System.arraycopy(array, 0, array, 1, array.length - 1);
        array[0] = temp;
    }

    public void shiftFloatOnFirst(float[] array) {
        float temp = array[array.length - 1];
        System.arraycopy(array, 0, array, 1, array.length - 1);
        array[0] = temp;
    }

    /**
     * win ends true only when every flag is 1; the first unplaced piece sets it false and stops
     * the scan. With an empty array the loop does not run and win keeps its value.
     */
    private void inspectionWinner(){
        for (int i = 0; i < Start.zeroOrOneArray.length; i++) {
            if (Start.zeroOrOneArray[i] == 0){
                win = false;
                break;
            }
            win = true;
        }
        if (win){
            startWin();
        }
    }

    private void startWin(){
        winX = 0;
        winY = 0;
        if (MainMenu.soundPool != null && MainMenu.soundOnOrOff){
            MainMenu.soundPool.play(MainMenu.clickTree, 1, 1, 1, 0, 1);
        }
        // Marks the picture as fully solved in the shared progress table for this puzzle size.
        MainMenu.zeroOrPercentAnswerArray[MainMenu.puzzleSize-3][MainMenu.picture] = 100;
        if (MainMenu.timerOnOrOff){
            Start.myTimer.stopTimer();
            // The times are compared as integers from digit strings; a shorter time, or a stored
            // record of 0, counts as a new record.
            if (Integer.parseInt(Start.timerRecord) > Integer.parseInt(Start.saveStringTimer) ||
                    Integer.parseInt(Start.timerRecord) == 0){
                newRecord = true;
                Start.timerRecord = Start.saveStringTimer;
                // The record is persisted only when the time is non-zero and the picture is not
                // the user's own photo.
                if (!Start.timerRecord.equals("000000") && !MainMenu.createMyPhoto) {
                    SharedPreferences sPref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sPref.edit();
                    ed.putString("timerRecord" + MainMenu.TABLE_NAME_ARRAY[MainMenu.puzzleSize-3][MainMenu.picture], Start.timerRecord);
                    ed.apply();
                }
                stringDrawRecord = Start.myTimer.getWriteTimer();
                // Resets the saved running time once the record is taken.
                Start.saveStringTimer = "000000";
            }
        }

        // After a 1 s delay the answer picture grows by 0.001 per 1 ms tick, so it reaches full
        // size after about 1000 ticks.
        final Timer timerWinner = new Timer();
            timerWinner.schedule(new TimerTask() {
                @Override
                public void run() {
                winX += 0.001f;
                winY += 0.001f;
                if (winX >= 1) {
                    timerWinner.cancel();
                }
            }
        }, 1000, 1);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
          // Nothing is drawn before initView, apart from the transparent clear.
          if (drawGameArea != null) {
              canvas.save();
              // Board and pieces are drawn under the pinch zoom, centred on the screen; the timer
              // and win texts come after restore and are not zoomed.
              canvas.scale(Start.scaleXY,Start.scaleXY,wight/2,height/2);
              // Strokes the board outline at widths 1 up to just under 2 * w40. Each pass has
              // alpha 8, so the inner edge gets darker where the strokes overlap.
              for (int i = 1; i < w40*2; i++) {
                  PAINT_BLACK.setStrokeWidth(i);
                  canvas.drawRoundRect(drawGameArea.getRectFBlack(), 5, 5, PAINT_BLACK);
              }
                  canvas.drawRect(drawGameArea.getRectFWhite(),drawGameArea.getPaintWhite());
                  // Optional faint hint of the solved picture at alpha 150 under the pieces; alpha
                  // is reset so the pieces draw opaque.
                  if (drawAnswerBitmap && answerBitmap != null){
                      paint.setAlpha(150);
                      canvas.drawBitmap(answerBitmap,w40,shiftY,paint);
                      paint.setAlpha(255);
                  }

              // Pieces are drawn in slot order, so placed pieces at the front stay underneath and
              // the held piece in the last slot is on top. Exceptions from this loop are ignored.
              try {
                  for (int i = 0; i < bitmapsArray.length; i++) {
                      // During the snap bounce, slot 0 is skipped here and drawn scaled below.
                      if (!startScaleAnimation || i != 0) {
                          // Rotation is about the piece's centre offset and the position is
                          // applied afterwards, matching the centre used for hit-testing.
                          matrix.setRotate(Start.degreesArray[i], Start.centerXWork[i], Start.centerYWork[i]);
                          matrix.postTranslate(Start.coordinatesX[i], Start.coordinatesY[i]);
                          canvas.drawBitmap(bitmapsArray[i], matrix, paint);
                      }
                  }
              }catch (Exception ignored){}

              if (startScaleAnimation) {
                  scaleMatrix.setScale(dx, dy, Start.centerXWork[0], Start.centerYWork[0]);
                      scaleMatrix.postTranslate(Start.coordinatesX[0], Start.coordinatesY[0]);
                      canvas.drawBitmap(bitmapsArray[0], scaleMatrix, paint);

              }
              canvas.restore();
              if (MainMenu.timerOnOrOff && Start.myTimer != null){
                  canvas.drawText(Start.myTimer.getWriteTimer(),w40,w40*3,paintTimer);
              }
              if (win){
                  // Grows the answer picture from the screen centre with the winX scale and then
                  // shifts it onto the board.
                  matrixWin.setScale(winX,winY, wight/2,height/2);
                  matrixWin.postTranslate(w40,shiftY);
                  canvas.drawBitmap(answerBitmap,matrixWin,paint);
                  canvas.drawText(context.getString(R.string.win_congratulations),wight/2-textWight1/2,shiftY-w40*5,paintWinText);
                  if (MainMenu.timerOnOrOff && newRecord){
                      paintNewRecord.setColor(context.getResources().getColor(R.color.color_win2));
                      canvas.drawText(context.getString(R.string.win_new_record),wight/3-textWight2/2,shiftY+wight+w40*4,paintNewRecord);
                      paintNewRecord.setColor(context.getResources().getColor(R.color.color_win3));
                      canvas.drawText(stringDrawRecord,wight/4+wight/2-textWight3/2,shiftY+wight+w40*4,paintNewRecord);
                  }
              }
          }

        // Requests the next frame at once, which keeps the view redrawing and drives every
        // timer-based animation.
        invalidate();
    }


    public boolean isDrawAnswerBitmap() {
        return drawAnswerBitmap;
    }

    /**
     * Toggles the faint answer overlay; onDraw picks up the change on its next frame.
     */
    public void setDrawAnswerBitmap(boolean drawAnswerBitmap) {
        this.drawAnswerBitmap = drawAnswerBitmap;
    }

    /**
     * Multiplies the shared zoom by each pinch step and clamps it to 0.5–2.0; for example, 1.8 ×
     * 1.2 = 2.16 becomes 2.0.
     */
    private class ScaleDetector extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Start.scaleXY *= detector.getScaleFactor();
            Start.scaleXY = Math.max(0.5f, Math.min(Start.scaleXY,2.0f));
            return true;
        }
    }


}
