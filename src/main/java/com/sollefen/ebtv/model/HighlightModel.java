package com.sollefen.ebtv.model;

import java.util.List;

/**
 * Answer of GET freevideo/highlight: the headline video and three short video lists.
 */
public class HighlightModel {

    private HlVideoBean hl_video;
    private HighlightVideoBean highlight_video;

    public HlVideoBean getHl_video() {
        return hl_video;
    }

    public HighlightVideoBean getHighlight_video() {
        return highlight_video;
    }

    /**
     * The headline video. It is played only when source_from is "youtube".
     */
    public static class HlVideoBean {

        private String source_from;
        private SourceBean source;

        public String getSource_from() {
            return source_from;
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

    public static class HighlightVideoBean {

        private List<VideoModel> recommended_videos;
        private List<VideoModel> fighters_videos;
        private List<VideoModel> events_videos;

        public List<VideoModel> getRecommended_videos() {
            return recommended_videos;
        }

        public List<VideoModel> getFighters_videos() {
            return fighters_videos;
        }

        public List<VideoModel> getEvents_videos() {
            return events_videos;
        }
    }
}
