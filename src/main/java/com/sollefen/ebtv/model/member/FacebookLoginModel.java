/*
 * Collects six profile values through setters, each stored as given. There are no getters, so the
 * values leave the object only when it is serialized by field name as the request body.
 */
package com.sollefen.ebtv.model.member;

/**
 * Body of POST members/facebook_authen, filled from the Facebook Graph profile. birth_date is
 * "yyyy-MM-dd" or "".
 */
public class FacebookLoginModel {

    private String facebook_id;
    private String email;
    private String birth_date;
    private String first_name;
    private String last_name;
    /**
     * Passed on unchanged; no value set here is checked.
     */
    private String gender;

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
