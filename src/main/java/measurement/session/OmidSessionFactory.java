/*
 * Builds a measurement session for an ad shown in a WebView. It activates the OM SDK with the
 * application context and configures an HTML session where creative type, impression type, and
 * impression and media event ownership are all left to JavaScript in the page. It then registers
 * the WebView as the ad view and wraps the result in a TrackedSession to enforce start-then-finish
 * order. On failure, including an SDK that stays inactive, it returns a NoOpSession, so callers
 * get a usable session and no exception.
 */
package measurement.session;

import android.webkit.WebView;

import com.iab.omid.library.kidoznet.Omid;
import com.iab.omid.library.kidoznet.adsession.AdSession;
import com.iab.omid.library.kidoznet.adsession.AdSessionConfiguration;
import com.iab.omid.library.kidoznet.adsession.AdSessionContext;
import com.iab.omid.library.kidoznet.adsession.CreativeType;
import com.iab.omid.library.kidoznet.adsession.ImpressionType;
import com.iab.omid.library.kidoznet.adsession.Owner;
import com.iab.omid.library.kidoznet.adsession.Partner;

import com.dorlebex.sdk.api.general.util.Logger;

public class OmidSessionFactory implements SessionFactory {

    public static final String TAG = OmidSessionFactory.class.getSimpleName();
    public static final SessionFactory INSTANCE = new OmidSessionFactory();

    @Override
    public OmSession createSession(WebView webView) {
        try {
            Omid.activate(webView.getContext().getApplicationContext());

            // Activation can leave the SDK inactive without throwing, so the state is checked
            // explicitly.
            if (!Omid.isActive()) {
                Logger.logWarning(TAG, "Could not activate Omid SDK, silently ignoring further calls for this omid session");
                return new NoOpSession();
            }

            AdSessionConfiguration adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.DEFINED_BY_JAVASCRIPT,
                    ImpressionType.DEFINED_BY_JAVASCRIPT,
                    Owner.JAVASCRIPT,
                    Owner.JAVASCRIPT,
                    false);

            AdSessionContext adSessionContext = AdSessionContext.createHtmlAdSessionContext(Partner.createPartner("kidoznet", "8.9.9"), webView, null, "");
            AdSession adSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
            adSession.registerAdView(webView);

            return new TrackedSession(new AdSessionWrapper(adSession));
        } catch (Throwable e) {
            Logger.logWarning(TAG, "OMService.createSession failed");
            e.printStackTrace();

            return new NoOpSession();
        }
    }
}
