/*
 * Pairs a requested URL with its response body. hasContent is false for a null or empty body,
 * which UrlCache counts as not cached.
 */
package com.dorlebex.sdk.api.general.fetch;

public class UrlResult {

    private String url;
    private String content;

    public UrlResult(String url, String content) {
        this.url = url;
        this.content = content;
    }

    public String getUrl() {

        return url;
    }

    public String getContent() {

        return content;
    }

    public boolean hasContent() {

        return (content != null && !content.isEmpty());
    }
}
