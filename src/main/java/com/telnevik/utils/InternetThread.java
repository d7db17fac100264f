/*
 * Runs a subclass's run() on a background thread that the constructor starts, so creating an
 * instance starts the work. The core thread logs any Exception that run() throws, and getState
 * reports that thread's state.
 */
package com.telnevik.utils;

import android.util.Log;

public class InternetThread implements Runnable {
    private final InternetThread.InternetThreadCore thread;

    InternetThread(){
        thread = new InternetThread.InternetThreadCore(this);
        thread.start();

    }
    public Thread.State getState(){
        return thread.getState();
    }

    @Override
    public void run() {

    }

    static class InternetThreadCore extends Thread {
        InternetThreadCore(Runnable r) {
            super(r);
        }

        @Override
        public void run() {
            try { super.run(); }
            catch (Exception e) { Log.d("mal",e.toString()); }
        }
    }
}
