/*
 * Adapts an OM SDK AdSession to the OmSession interface, passing start and finish straight through
 * to the wrapped session.
 */
package measurement.session;

import com.iab.omid.library.kidoznet.adsession.AdSession;

public class AdSessionWrapper implements OmSession {

    private AdSession session;

    AdSessionWrapper(AdSession session) {
        this.session = session;
    }

    @Override
    public void finish() {
        session.finish();
    }

    @Override
    public void start() {
        session.start();
    }
}
