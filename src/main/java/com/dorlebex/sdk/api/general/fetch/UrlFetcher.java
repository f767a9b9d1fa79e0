/*
 * Fetches a URL through HttpLoader and wraps the response body, together with that URL, in a
 * UrlResult.
 */
package com.dorlebex.sdk.api.general.fetch;

public class UrlFetcher extends HttpLoader<UrlResult> {

    public UrlFetcher(String url) {
        super(url);
    }

    @Override
    protected UrlResult parse(String response) {
        return new UrlResult(getUrl(), response);
    }
}
