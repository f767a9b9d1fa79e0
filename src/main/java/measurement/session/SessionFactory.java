/*
 * Creates a measurement session tied to a given WebView; implementations choose what kind.
 */
package measurement.session;

import android.webkit.WebView;

public interface SessionFactory {
    OmSession createSession(WebView webView);
}
