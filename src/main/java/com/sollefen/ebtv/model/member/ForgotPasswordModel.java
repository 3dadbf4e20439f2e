/*
 * Holds the single email value sent as the request body; the class has a setter and no getter.
 */
package com.sollefen.ebtv.model.member;

/**
 * Body of POST members/forgotpassword.
 */
public class ForgotPasswordModel {

    private String forgot_email;

    public void setForgot_email(String forgot_email) {
        this.forgot_email = forgot_email;
    }
}
