/*
 * Runs runInBackground on a fresh thread and delivers its result to onComplete on the main thread
 * through a Handler bound to the main looper. execute rebuilds the thread each time, but input and
 * result are instance fields shared between runs.
 */
package com.dorlebex.sdk.api.general.fetch;

import android.os.Handler;
import android.os.Looper;

public abstract class BackgroundTask<S, T> {

    private S input = null;
    private T result = null;
    private Looper looper;
    private Handler handler;
    private Runnable postRunnable;
    private Runnable workRunnable;
    private Thread thread;

    public abstract T runInBackground(S input);

    public abstract void onComplete(T result);

    private void init() {

        looper = Looper.getMainLooper();

        handler = new Handler(looper);

        postRunnable = new Runnable() {

            @Override
            public void run() {

                onComplete(result);
            }
        };

        workRunnable = new Runnable() {

            @Override
            public void run() {

                // result is written on the worker thread and read by postRunnable on the main
                // thread; handler.post orders the write before the read.
                result = runInBackground(input);

                Thread thread = handler.getLooper().getThread();
                // The main looper's thread normally stays alive, so onComplete is posted; if it is
                // not alive the result is never delivered.
                if (thread != null && thread.isAlive()) {
                    handler.post(postRunnable);
                }
            }
        };

        thread = new Thread(workRunnable);
    }

    public void executeWith(S input) {

        this.input = input;

        execute();
    }

    public void execute() {

        init();

        thread.start();
    }
}
