/*
 * Runs the RequestThread's ParamsFiller on whatever thread posts it, which is the main looper in
 * debug mode.
 */
package com.dorlebex.sdk.api.network;

class ResultPostRunnable implements Runnable {
    final RequestThread requestThread;

    ResultPostRunnable(RequestThread requestThread) {
        this.requestThread = requestThread;
    }

    @Override
    public void run() {
        if (requestThread.paramsFiller != null)
            requestThread.paramsFiller.fillParams(requestThread.values);
    }
}
