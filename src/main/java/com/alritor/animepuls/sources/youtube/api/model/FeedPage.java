/*
 * Immutable result of one YoutubeFeedLoader request: the parsed videos and the token that asks for
 * the next page.
 */
package com.alritor.animepuls.sources.youtube.api.model;

import java.util.ArrayList;

/**
 * One page of videos and the token of the next page. The videos are null when the request failed;
 * a null token means there is no next page.
 */
public class FeedPage {

    private final ArrayList<VideoItem> videos;
    private final String nextPageToken;

    public FeedPage(ArrayList<VideoItem> videos, String nextPageToken) {
        this.videos = videos;
        this.nextPageToken = nextPageToken;
    }

    /**
     * Null marks a failed request, which is different from an empty list for a page without
     * videos.
     */
    public ArrayList<VideoItem> getVideos() {
        return videos;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
