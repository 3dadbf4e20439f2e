/*
 * Holds the six values of a profile update through setters only. member_id names the member whose
 * profile changes, and the other five are the new values. Email and password are not part of this
 * body.
 */
package com.sollefen.ebtv.model.member;

/**
 * Body of PUT members. gender is "male" or "female", birth_date "yyyy-MM-dd", send_newsletter "t"
 * or "f".
 */
public class UpdateProfileModel {

    private String member_id;
    private String first_name;
    private String last_name;
    private String gender;
    private String birth_date;
    /**
     * Uses the same "t" or "f" text as the sign-up request rather than a boolean.
     */
    private String send_newsletter;

    public void setMember_id(String member_id) {
        this.member_id = member_id;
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

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setSend_newsletter(String send_newsletter) {
        this.send_newsletter = send_newsletter;
    }
}
