/*
 * Pairs the registration body with its answer. Request has eight setters and no getters, so it is
 * only written and then serialized. Response has only getters and is filled from the server's
 * JSON. The two types share no state.
 */
package com.sollefen.ebtv.model.member;

import java.util.List;

/**
 * Request and answer of POST members (registration).
 */
public class SignUpModel {

    /**
     * gender is "male" or "female", birth_date "yyyy-MM-dd", send_newsletter "t" or "f".
     */
    public static class Request {

        private String first_name;
        private String last_name;
        private String email;
        private String gender;
        private String birth_date;
        private String password;
        /**
         * country_code is passed through unchanged; no format is checked here.
         */
        private String country_code;
        private String send_newsletter;

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setBirth_date(String birth_date) {
            this.birth_date = birth_date;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public void setSend_newsletter(String send_newsletter) {
            this.send_newsletter = send_newsletter;
        }
    }

    /**
     * On failure message holds the reasons; the first one is shown.
     */
    public static class Response {

        private String status;
        /**
         * Unlike the msg fields of other answers, message is a list of strings rather than one
         * string; an empty or null list leaves no reason to show.
         */
        private List<String> message;

        public String getStatus() {
            return status;
        }

        public List<String> getMessage() {
            return message;
        }
    }
}
