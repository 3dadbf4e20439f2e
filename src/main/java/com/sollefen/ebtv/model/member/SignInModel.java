/*
 * Holds the email and password exactly as given, through setters only, for use as the login
 * request body.
 */
package com.sollefen.ebtv.model.member;

/**
 * Body of POST members/login.
 */
public class SignInModel {

    private String email;
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
