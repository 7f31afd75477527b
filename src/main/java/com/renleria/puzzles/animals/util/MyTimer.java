/*
 * Each run is bracketed by startTimer and stopTimer, and every start makes a fresh Timer thread.
 * The tick and getWriteTimer lock the same object, so seconds is never read halfway through an
 * update.
 */
package com.renleria.puzzles.animals.util;

import com.renleria.puzzles.animals.activity.Start;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The game's time, from a six-digit "hhmmss" string. While started it counts a second a second
 * into Start.saveStringTimer, which Start saves.
 */
public class MyTimer {
    private int seconds;
    private Timer timer;

    public MyTimer(String time) {
        int hhmmss = Integer.parseInt(time);
        // "012345" gives 1 * 3600 + 23 * 60 + 45 = 5025 seconds.
        seconds = hhmmss / 10000 * 3600 + hhmmss / 100 % 100 * 60 + hhmmss % 100;
    }

    public synchronized void startTimer() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (MyTimer.this) {
                    seconds++;
                    // The same fields without colons, so the saved string parses back through the
                    // constructor.
                    Start.saveStringTimer = format("%02d%02d%02d");
                }
            }
        }, 1000, 1000);
    }

    public synchronized void stopTimer() {
        if (timer != null) timer.cancel();
        timer = null;
    }

    public synchronized String getWriteTimer() {
        return format("%02d:%02d:%02d");
    }

    private String format(String pattern) {
        return String.format(Locale.US, pattern, seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
