package com.sollefen.ebtv.model;

/**
 * Answer of GET app_setting/mainpage_bg: the status and the background image URL. No screen reads
 * it yet.
 */
public class MainModel {
    private String status;
    private String background;

    public String getStatus() {
        return status;
    }

    public String getBackground() {
        return background;
    }
}
