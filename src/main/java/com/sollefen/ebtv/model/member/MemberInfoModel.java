/*
 * Holds a status, a message and the member details nested in MemberInfoBean. Every value is
 * read-only except profile_pic, which has a setter so that a held copy can take a new picture URL.
 */
package com.sollefen.ebtv.model.member;

/**
 * The member as returned by login, Facebook login, profile update and GET members. It is also kept
 * as JSON in the preferences as the stored login.
 */
public class MemberInfoModel {

    private String status;
    private String msg;
    private MemberInfoBean memberInfo;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public MemberInfoBean getMemberInfo() {
        return memberInfo;
    }

    public static class MemberInfoBean {

        private String member_id;
        /**
         * Other request bodies in these models, such as the 24/7 player request, carry these same
         * member_id and authen_token values.
         */
        private String authen_token;
        private String firstname;
        private String lastname;
        private String email;
        /**
         * "male" or "female".
         */
        private String gender;
        /**
         * "yyyy-MM-dd".
         */
        private String birth_date;
        private String profile_pic;

        public String getMember_id() {
            return member_id;
        }

        public String getAuthen_token() {
            return authen_token;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getBirth_date() {
            return birth_date;
        }

        public String getProfile_pic() {
            return profile_pic;
        }

        /**
         * The only setter in this file; the other seven bean fields change only when the object is
         * parsed again.
         */
        public void setProfile_pic(String profile_pic) {
            this.profile_pic = profile_pic;
        }
    }
}
