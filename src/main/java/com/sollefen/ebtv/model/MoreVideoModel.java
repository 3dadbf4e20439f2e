package com.sollefen.ebtv.model;

import java.util.List;

/**
 * One page of GET freevideo/videoList. An empty videos list ends paging.
 */
public class MoreVideoModel {

    private String status;
    private List<VideoModel> videos;

    public String getStatus() {
        return status;
    }

    public List<VideoModel> getVideos() {
        return videos;
    }
}
