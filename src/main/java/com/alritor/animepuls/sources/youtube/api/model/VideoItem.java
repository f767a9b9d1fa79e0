/*
 * Immutable record of one video as YoutubeFeedLoader reads it from a result's snippet; the getters
 * only return the fields.
 */
package com.alritor.animepuls.sources.youtube.api.model;

import java.io.Serializable;

/**
 * One video of a feed page. Serializable, so it can be passed to the detail screen and stored as a
 * favorite.
 */
public class VideoItem implements Serializable {

    /**
     * Taken from id.videoId for search results and from snippet.resourceId.videoId for playlist
     * items.
     */
    private final String videoId;
    private final String title;
    private final String description;
    private final String channelTitle;
    /**
     * The API's publishedAt string, unformatted; the list row shows it as it is.
     */
    private final String publishDate;
    /**
     * URL of the "high" thumbnail of the snippet.
     */
    private final String imageUrl;

    public VideoItem(String videoId, String title, String description, String channelTitle, String publishDate, String imageUrl) {
        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.channelTitle = channelTitle;
        this.publishDate = publishDate;
        this.imageUrl = imageUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
