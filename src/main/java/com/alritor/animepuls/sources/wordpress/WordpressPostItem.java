/*
 * Immutable holder of a post's title, date and HTML content; it is Serializable, so the whole item
 * can travel as the "postitem" extra of the detail screen.
 */
package com.alritor.animepuls.sources.wordpress;

import java.io.Serializable;

/**
 * A WordPress post: what the list row and the post screen show. The content is the post's HTML.
 */
public class WordpressPostItem implements Serializable {

    /**
     * Plain text, since PageFetcher decodes the HTML entities before building the item.
     */
    private final String title;
    private final String date;
    private final String content;

    public WordpressPostItem(String title, String date, String content) {
        this.title = title;
        this.date = date;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}
