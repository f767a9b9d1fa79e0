/*
 * Session returned when OM SDK setup fails; start and finish do nothing except log that the call
 * was ignored.
 */
package measurement.session;

import com.dorlebex.sdk.api.general.util.Logger;

public class NoOpSession implements OmSession {
    public static final String TAG = NoOpSession.class.getSimpleName();

    @Override
    public void finish() {
        Logger.logInfo(TAG, "OMSDK implementation: OMSessionAdapter.finish(), ignored. Session init failed.");
    }

    @Override
    public void start() {
        Logger.logInfo(TAG, "OMSDK implementation: OMSessionAdapter.start(), ignored. Session init failed.");
    }
}
