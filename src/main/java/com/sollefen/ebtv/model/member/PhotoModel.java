package com.sollefen.ebtv.model.member;

/**
 * Answer of POST members/updateAvatar: the URL of the new profile picture.
 */
public class PhotoModel {

    private String profile_pic;

    public String getProfile_pic() {
        return profile_pic;
    }
}
