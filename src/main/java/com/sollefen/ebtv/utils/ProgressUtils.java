/*
 * Shares one non-cancelable loading dialog across the app. Both getInstance overloads return the
 * same helper and rebuild its dialog only when no dialog exists yet or the calling activity is not
 * the dialog's owner; show and dismiss then toggle that dialog.
 */
package com.sollefen.ebtv.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.sollefen.ebtv.R;

public class ProgressUtils {
    private static ProgressUtils progressUtils;
    private ProgressDialog progressDialog;

    public static ProgressUtils getInstance(Activity context) {
        if (progressUtils == null) {
            progressUtils = new ProgressUtils();
        }
        progressUtils.initProgress(context, null);
        return progressUtils;
    }

    public static ProgressUtils getInstance(Activity context, String message) {
        if (progressUtils == null) {
            progressUtils = new ProgressUtils();
        }
        progressUtils.initProgress(context, message);
        return progressUtils;
    }

    private void initProgress(Activity activity, String message) {
        // When the same activity calls again, the old dialog is kept, so a new message is ignored
        // until a different activity calls.
        if (progressDialog == null || progressDialog.getOwnerActivity() != activity) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setOwnerActivity(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message == null ? activity.getString(R.string.nowloading) : message);
        }
    }

    /**
     * show and dismiss expect initProgress to have run first, as getInstance does.
     */
    public void show() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void dismiss() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
