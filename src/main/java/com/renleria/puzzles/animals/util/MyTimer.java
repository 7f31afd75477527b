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
    private String written;
    private Timer timer;

    public MyTimer(String time) {
        written = time;
        seconds = toSeconds(time);
    }

    public synchronized void startTimer() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (MyTimer.this) {
                    follow();
                    seconds++;
                    written = Start.saveStringTimer = format("%02d%02d%02d");
                }
            }
        }, 1000, 1000);
    }

    public synchronized void stopTimer() {
        if (timer != null) timer.cancel();
        timer = null;
    }

    public synchronized String getWriteTimer() {
        if (timer != null) follow();
        return format("%02d:%02d:%02d");
    }

    private String format(String pattern) {
        return String.format(Locale.US, pattern, seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Start builds this timer in onResume, which can come before its background load has put the
     * game's saved time into Start.saveStringTimer; a restart zeroes it. A running timer counts on
     * from such a time.
     */
    private void follow() {
        if (Start.saveStringTimer != null && !Start.saveStringTimer.equals(written)) {
            written = Start.saveStringTimer;
            seconds = toSeconds(written);
        }
    }

    private static int toSeconds(String time) {
        if (time == null) return 0;
        int hhmmss = Integer.parseInt(time);
        return hhmmss / 10000 * 3600 + hhmmss / 100 % 100 * 60 + hhmmss % 100;
    }
}
