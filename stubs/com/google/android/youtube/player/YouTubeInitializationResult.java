// Stand-in for the YouTube Android Player API's initialization result: the reasons a player could
// not be made, whether the user can fix it, and a dialog saying so.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS(false),
    SERVICE_MISSING(true),
    SERVICE_DISABLED(true),
    NETWORK_ERROR(false),
    INTERNAL_ERROR(false);

    private final boolean userRecoverable;

    YouTubeInitializationResult(boolean userRecoverable) {
        this.userRecoverable = userRecoverable;
    }

    public boolean isUserRecoverableError() {
        return userRecoverable;
    }

    /** A plain dialog naming the problem; requestCode is accepted for the caller's bookkeeping. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("YouTube player unavailable: " + name())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
