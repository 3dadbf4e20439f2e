/*
 * Holds five string values of one listed video, each exposed by a getter only; nothing in the
 * class sets them, so they are filled by field name from the server's JSON.
 */
package com.sollefen.ebtv.model;

/**
 * One free video as listed in highlights, pages and related videos.
 */
public class VideoModel {

    private String video_id;
    private String video_name;
    private String video_thumb;
    private String video_date;
    private String view_count;

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getVideo_thumb() {
        return video_thumb;
    }

    public String getVideo_date() {
        return video_date;
    }

    public String getView_count() {
        return view_count;
    }
}
