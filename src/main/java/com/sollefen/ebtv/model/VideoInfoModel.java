/*
 * Holds the parsed video-detail answer. The top level carries status and msg beside one
 * VideosInfoBean and a list of VideoModel entries, and the video's playable link sits one level
 * further down, in VideosInfoBean.source.
 */
package com.sollefen.ebtv.model;

import java.util.List;

/**
 * Answer of GET freevideo/videoInfo: one video and the videos related to it.
 */
public class VideoInfoModel {

    private String status;
    private String msg;
    private VideosInfoBean videosInfo;
    /**
     * Related videos reuse VideoModel, the same shape as list entries; Gson leaves the list null
     * when the answer has no such member.
     */
    private List<VideoModel> related_videos;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public VideosInfoBean getVideosInfo() {
        return videosInfo;
    }

    public List<VideoModel> getRelated_videos() {
        return related_videos;
    }

    public static class VideosInfoBean {

        private String video_name;
        /**
         * view_count and video_date are kept as the server's text and are not parsed into numbers
         * or dates.
         */
        private String view_count;
        private String video_date;
        private String description;
        private SourceBean source;

        public String getVideo_name() {
            return video_name;
        }

        public String getView_count() {
            return view_count;
        }

        public String getVideo_date() {
            return video_date;
        }

        public String getDescription() {
            return description;
        }

        public SourceBean getSource() {
            return source;
        }
    }

    /**
     * youtube is a link whose last path segment is the YouTube video id.
     */
    public static class SourceBean {

        private String youtube;

        public String getYoutube() {
            return youtube;
        }
    }
}
