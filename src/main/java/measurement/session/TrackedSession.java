/*
 * Guards a delegate session with a three-state machine. Start reaches the delegate only from
 * notStarted, and finish only after a start. Calls out of order are logged and dropped, so finish
 * before start never reaches the delegate and a finished session cannot restart.
 */
package measurement.session;

import com.dorlebex.sdk.api.general.util.Logger;

public class TrackedSession implements OmSession {

    public static final String TAG = TrackedSession.class.getSimpleName();

    private enum SessionState {
        notStarted,
        started,
        finished
    }

    private SessionState state = SessionState.notStarted;
    private OmSession delegate;

    TrackedSession(OmSession delegate) {
        this.delegate = delegate;
    }

    @Override
    public void finish() {
        if (state == SessionState.started) {
            Logger.logInfo(TAG, "OMSDK implementation: OMSessionAdapter.finish() invoked");
            delegate.finish();
            Logger.logInfo(TAG, "OMSDK implementation: OMSessionAdapter.finish() complete");

            // The state changes only after the delegate returns, so if delegate.finish throws the
            // state stays started and a later finish retries.
            state = SessionState.finished;

        } else {
            Logger.logInfo(TAG, "OMSDK implementation: OMSessionAdapter.finish() is called, while session state is " + state.name() + ", ignoring");
        }
    }

    @Override
    public void start() {
        if (state == SessionState.notStarted) {

            Logger.logInfo(TAG, "OMSDK implementation: OMSessionAdapter.start() invoked");
            delegate.start();
            Logger.logInfo(TAG, "OMSDK implementation: OMSessionAdapter.start() complete");

            state = SessionState.started;
        } else {
            Logger.logDebug(TAG, "OMSDK implementation: OMSessionAdapter.start() is called, while session state is " + state.name() + ", ignoring");
        }
    }
}
