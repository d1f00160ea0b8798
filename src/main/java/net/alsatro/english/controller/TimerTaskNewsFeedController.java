/*
 * Runs a repeating timer whose period comes from the news cache expiration minutes in the
 * application's settings response, falling back to one minute when that value can't be read. Each
 * tick posts to a Handler, so the shared static UpdateData callback runs on the Handler's thread,
 * not the timer thread.
 */
package net.alsatro.english.controller;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.util.CrashReport;

public class TimerTaskNewsFeedController {

    private final static int DEFAULT_MINUTES = 1;
    private static final int SECONDS = 60;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * controller.
     */
    final Handler handler = new Handler();
    private int minutes;
    /**
     * Static, so each newly constructed controller replaces the callback that every
     * UpdateRunnableData calls.
     */
    private static UpdateData updateDataCallBack;

    public TimerTaskNewsFeedController(UpdateData updateDataCallBack) {
        this.updateDataCallBack = updateDataCallBack;
    }

    private int getTime() {
        int time = 0;
        try {
            time = AlJazeeraApplication.getInstance().getSettingResponse
                    (

                    ).data.grids.news.cache.expiration.minutes;

        } catch (Exception e) {
            CrashReport.logException(e);
            e.printStackTrace();

            time = DEFAULT_MINUTES;
        }
        return time;
    }

    /**
     * Cancels any earlier timer first so restarts don't stack. A setting of 5 minutes gives 5 * 60
     * * 1000 = 300000 ms, and the value must be positive, because Timer.schedule rejects a
     * non-positive period.
     */
    public void startTimer() {
        stoptimertask();
        minutes = getTime();
        timer = new Timer();
        initializeTimerTask();
        //schedule the timer, after the first 5000ms the TimerTask will run, and then every "minutes" minutes
        timer.schedule(timerTask, 5000, minutes * SECONDS * 1000);

    }

    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A fresh TimerTask is built for each schedule, since a TimerTask can be scheduled only once.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new UpdateRunnableData());
            }
        };
    }

    public interface UpdateData {
        void updateData();
    }

    public static final class UpdateRunnableData implements Runnable {
        @Override
        public void run() {
            updateDataCallBack.updateData();
        }
    }

}
