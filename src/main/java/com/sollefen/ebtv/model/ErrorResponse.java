package com.sollefen.ebtv.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Body of a non-2xx response, e.g. {"message": "Session expired", "access": false}. access false
 * sends the user back to sign-in (see RequestClient.OnRequestHandler).
 */
public class ErrorResponse {

    private String message;
    private boolean access;

    /**
     * Reads the whole error body. Returns null when the body cannot be read or is not a JSON
     * object.
     */
    public static ErrorResponse parseError(ResponseBody responseBody) {
        try {
            return new Gson().fromJson(responseBody.string(), ErrorResponse.class);
        } catch (IOException | JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public String getMessage() {
        return message;
    }

    public boolean isAccess() {
        return access;
    }
}
