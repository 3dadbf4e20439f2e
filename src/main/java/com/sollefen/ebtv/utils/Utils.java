/*
 * Static helpers shared by the app: request codes and enums, "no internet" dialogs that lead to
 * system settings or a retry callback, date parsing and formatting with an explicit GMT offset, a
 * countdown split into months, days, hours, minutes and seconds, share intents aimed at one app
 * package, and URL signing with time-limited hash parameters. The countdown runs through
 * compareCalendar, then getDateWithTimeZone, printDifference and diffMonth, in that order.
 */
package com.sollefen.ebtv.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sollefen.ebtv.R;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Utils {
    public static int PICK_IMAGE_CODE = 112;
    public static int CAPTURE_IMAGE_CODE = 111;
    public static int INTERNET_ACTIVITY_CODE = 959;
    public static int INTERNET_FRAGMENT_CODE = 960;
    /**
     * These are the package names that preferPackageForIntent can match to send a share to a
     * single app.
     */
    public static String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
    public static String TWITTER_PACKAGE_NAME = "com.twitter.android";
    public static String GOOGLE_PLUS_PACKAGE_NAME = "com.google.android.apps.plus";
    public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
    public static final int RECOVERY_DIALOG_REQUEST = 1;
    public static final int PERMISSIONS_REQUEST_STORAGE = 801;
    /**
     * Month lengths indexed by Calendar.MONTH (0 is January); February is fixed at 28 days, so
     * diffMonth ignores leap years.
     */
    private static int[] daysPerMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    public enum VIDEO_TYPE {
        recommended, fighters, events
    }

    public enum START_PAGE {
        NONE, HOME_OPEN_PAGE, LIVE_EVENT_OPEN_PAGE
    }

    public interface OnInternetRetry {
        void onInternetRetry();

        void onBackEventClicked();
    }

    /**
     * Builds the dialog but does not show it. Touching outside or the default back handling cannot
     * cancel it. Settings opens system settings for a result under requestCode, and Retry calls
     * onInternetRetry. Back dismisses the dialog, calls onBackEventClicked and then the activity's
     * onBackPressed.
     */
    public static AlertDialog getAlertInternetFail(final AppCompatActivity mActivity, @StringRes int messageRes, final OnInternetRetry onInternetRetry, final int requestCode) {
        return new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setMessage(messageRes)
                .setTitle(mActivity.getString(R.string.app_name))
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        mActivity.startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), requestCode);
                    }
                })
                .setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        onInternetRetry.onInternetRetry();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes the back key, so the dialog's own handling does
                        // not also run.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            onInternetRetry.onBackEventClicked();
                            mActivity.onBackPressed();
                            return true;
                        }
                        return false;
                    }
                })
                .create();
    }

    /**
     * Same dialog for a fragment: settings results return to the fragment, and Back only notifies
     * the callback, without calling onBackPressed.
     */
    public static AlertDialog getAlertInternetFail(final Fragment mFragment, @StringRes int messageRes, final OnInternetRetry onInternetRetry, final int requestCode) {
        return new AlertDialog.Builder(mFragment.getContext())
                .setCancelable(false)
                .setMessage(messageRes)
                .setTitle(mFragment.getString(R.string.app_name))
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        mFragment.startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), requestCode);
                    }
                })
                .setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        onInternetRetry.onInternetRetry();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            onInternetRetry.onBackEventClicked();
                            return true;
                        }
                        return false;
                    }
                })
                .create();
    }

    public static Calendar stringToDate(String dateString) {
        // "HH" is the 24-hour field. If parsing fails, the returned calendar keeps the current
        // time rather than throwing.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(df.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Only positive offsets are applied: 1 gives tomorrow, while 0 or a negative value gives
     * today, formatted yyyy-MM-dd.
     */
    public static String getCurrentDate(int day) {
        Calendar calendar = Calendar.getInstance();
        if (day > 0) {
            calendar.add(Calendar.DAY_OF_MONTH, day);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String reformatDate(String reformatdate) {
        // Parses with stringToDate's "yyyy-MM-dd HH:mm" pattern and prints a short weekday, a
        // newline, then the short month and day.
        return new SimpleDateFormat("EEE\nMMM d", Locale.US).format(stringToDate(reformatdate).getTime());
    }

    /**
     * The context must be an AppCompatActivity or the cast throws. The plain-text share goes
     * straight to the matching activity in socialNetwork's package; if none resolves, a toast is
     * shown instead.
     */
    public static void shareSocialCompat(Context mContext, String socialNetwork, String shareMessage) {
        Intent shareIntent = ShareCompat.IntentBuilder.from((AppCompatActivity) mContext)
                .setType("text/plain")
                .setChooserTitle(R.string.app_name)
                .setText(shareMessage)
                .getIntent();
        ComponentName preferredComponent = preferPackageForIntent(mContext, shareIntent, socialNetwork);
        if (preferredComponent != null) {
            shareIntent.setComponent(preferredComponent);
            mContext.startActivity(shareIntent);

        } else {
            Toast.makeText(mContext, "Please install application.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The mail MIME type makes mail apps resolve; a startActivity failure, such as no matching
     * app, is caught and shown as a toast.
     */
    public static void shareMailCompat(Context mContext, String shareMessage) {
        try {
            Intent shareIntent = ShareCompat.IntentBuilder.from((AppCompatActivity) mContext)
                    .setType("message/rfc822")
                    .setChooserTitle(R.string.app_name)
                    .setText(shareMessage)
                    .getIntent();
            mContext.startActivity(shareIntent);
        } catch (Exception e) {
            Toast.makeText(mContext, "Please install application.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the first activity from the given package that handles the intent, or null if none
     * does, so callers can target one app instead of a chooser.
     */
    public static ComponentName preferPackageForIntent(Context context, Intent intent,
                                                       String pkgName) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resInfo : resInfos) {
            ActivityInfo info = resInfo.activityInfo;
            if (info.packageName.equals(pkgName)) {
                return new ComponentName(info.applicationInfo.packageName, info.name);
            }
        }
        return null;
    }

    /**
     * Gives the time left until the given moment, read in the given GMT offset, as
     * "months,days,hours,minutes,seconds"; a moment already past gives all zeros.
     */
    public static String compareCalendar(String stringFirstDateTime, float value) throws ParseException {

        Calendar now = Calendar.getInstance();
        Calendar secondDate = Calendar.getInstance();

        Date date = getDateWithTimeZone(stringFirstDateTime, value);
        secondDate.setTime(date);

        if (now.compareTo(secondDate) > 0) {
            return String.format(Locale.getDefault(), "%d,%d,%d,%d,%d", 0, 0, 0, 0, 0);
        }
        return printDifference(now, secondDate);
    }

    /**
     * value is a GMT offset in hours, split at the decimal point of its string form. A zero
     * fraction becomes "00" minutes and any other fraction becomes "30", so 5.5 gives "GMT+530"
     * and 5.0 gives "GMT+500". Negative values already carry their minus sign, so "+" is added
     * only above zero.
     */
    private static Date getDateWithTimeZone(String stringFirstDateTime, float value) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String offset = String.valueOf(value);
        String[] gmt_part = offset.split("\\.");
        offset = gmt_part[0] + (gmt_part[1].equals("0") ? gmt_part[1] : 3) + 0;
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT" + (value > 0 ? "+" + offset : offset)));
        return dateFormat.parse(stringFirstDateTime);
    }


    /**
     * Takes seconds since the epoch, hence the multiply by 1000, and formats them in the device's
     * zone on a 12-hour clock with an AM/PM marker.
     */
    public static String changeDateFormat(Long dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE,MMMM d yyyy hh:mm aaa", Locale.US);
        dateFormat.setTimeZone(TimeZone.getDefault());
        Date client_time = new Date(dateString * 1000);
        String text = dateFormat.format(client_time);
        return text + " (LOCAL TIME)";
    }


    /**
     * Parses with the given GMT offset, then formats the instant in UTC, so the printed day is the
     * UTC day; returns "" when parsing fails.
     */
    public static String changeDateOnlyFormat(String dateString, float value) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d yyyy", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String text = "";
        try {
            Date date = getDateWithTimeZone(dateString, value);
            text = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Turns month/day/year text into yyyy-MM-dd, or "" when it cannot be parsed.
     */
    public static String changeFacebookDate(String date) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Date newDate = dateFormat.parse(date);
            SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return postFormater.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns yyyy-MM-dd into the day, the full month name and the year, or "" when it cannot be
     * parsed.
     */
    public static String changeServerDateToDisplayDate(String date) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date newDate = dateFormat.parse(date);
            SimpleDateFormat postFormater = new SimpleDateFormat("d MMMM yyyy", Locale.US);
            return postFormater.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Splits the millisecond gap into whole days, hours, minutes and seconds by repeated division
     * and remainder. diffMonth then folds the days into months, counting from startDate's month.
     * The output order is months, days, hours, minutes, seconds.
     */
    public static String printDifference(Calendar startDate, Calendar endDate) {

        //milliseconds
        long different = endDate.getTimeInMillis() - startDate.getTimeInMillis();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // The array holds the remaining days, the current month index and the months counted so
        // far.
        int[] mDay = diffMonth(new int[]{(int) elapsedDays, startDate.get(Calendar.MONTH), 0});
        return String.format(Locale.US,
                "%d,%d,%d,%d,%d",
                mDay[2], mDay[0], elapsedHours, elapsedMinutes, elapsedSeconds);

    }

    private static int[] diffMonth(int[] day_month) {
        Log.e("daymonth", day_month[0] + ":" + day_month[1]);
        // Recursion stops once the remaining days are fewer than the current month's length.
        // Example: 45 days starting in January are at least 31, which leaves 14 days in February
        // with 1 month counted; 14 < 28 ends with [14, 1, 1].
        if (day_month[0] / daysPerMonth[day_month[1]] == 0) {
            return day_month;
        } else {
            day_month[0] = day_month[0] - daysPerMonth[day_month[1]];
            day_month[1] = day_month[1] + 1;
            // Wraps December back to January so long spans keep indexing daysPerMonth within
            // range.
            if (day_month[1] == 12) {
                day_month[1] = 0;
            }
            day_month[2] = day_month[2] + 1;
            return diffMonth(day_month);
        }
    }

    /**
     * Open browser with the url
     *
     * @param url The url, you want to open in browser
     */
    public static void openBrowser(Context context, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * Appends sign and t to the URL. t is the expiry time five minutes (300000 ms) ahead, in hex.
     * sign is the hex MD5 of the key, the URL path and t joined together. On a URL or hashing
     * error the URL comes back unchanged.
     */
    public static String getSignUrl(String oldUrl) {
        final String key = "YOUR_SIGN_KEY";
        String t = Long.toHexString(System.currentTimeMillis() + 300000);

        try {
            String path = new URL(oldUrl).getPath();
            Log.e("PATH", path);
            MessageDigest md = MessageDigest.getInstance("MD5");
            String beforeMd5 = key + path + t;
            // getBytes() without arguments uses the platform default charset.
            md.update(beforeMd5.getBytes());
            byte[] md5 = md.digest();
            String sign = byteToHexString(md5);
            // "&" is used when the URL already has a query, so the new parameters join it.
            String separator = new URL(oldUrl).getQuery() != null ? "&" : "?";
            Log.e("URL", oldUrl + separator + "sign=" + sign + "&t=" + t);
            return (oldUrl + separator + "sign=" + sign + "&t=" + t);
        } catch (NoSuchAlgorithmException nsae) {
            // ignore
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return oldUrl;
    }


    /**
     * The token is valid from one minute before to five minutes after now, in epoch seconds. The
     * SHA-256 input is the path without its leading slash and "/playlist.m3u8", then the secret
     * and both times. Any failure returns the URL unchanged.
     */
    public static String getSignWowzaUrl(String oldUrl) {
        final String key = "YOUR_WOWZA_SECRET";

        long currentTimeStamp = System.currentTimeMillis() / 1000;
        Log.e("Wowza", "currentTimeStamp : " + currentTimeStamp);
        long startTimeStamp = currentTimeStamp - TimeUnit.MINUTES.toSeconds(1);
        long endTimeStamp = currentTimeStamp + TimeUnit.MINUTES.toSeconds(5);

        try {
            URL url = new URL(oldUrl);
            String lastPath = new URL(oldUrl).getPath().substring(1).replace("/playlist.m3u8", "");
            Log.e("Wowza", "last path : " + lastPath);
            String beforeHash = lastPath + "?" + key + "&ebtvtokenendtime=" + endTimeStamp + "&ebtvtokenstarttime=" + startTimeStamp;
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(beforeHash.getBytes("UTF-8"));
            byte[] sha256 = messageDigest.digest();
            // Base64 is produced without line wrapping, then '+' and '/' are swapped for '-' and
            // '_' so the hash survives in a query string; '=' padding is left as it is.
            String p = "ebtvtokenendtime=" + endTimeStamp + "&ebtvtokenstarttime=" + startTimeStamp + "&ebtvtokenhash=" + Base64.encodeToString(sha256, Base64.NO_WRAP).replace("+", "-").replace("/", "_");
            Log.e("Wowza", "Last param : " + p);
            String lastUrl = oldUrl + (url.getQuery() != null ? "&" : "?") + p;
            Log.e("Wowza", "last url : " + lastUrl);
            return lastUrl;
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return oldUrl;
    }

    /**
     * Masking with 0xFF maps each signed byte to 0–255 before hex conversion, and single digits
     * get a leading zero: -1 becomes "ff" and 10 becomes "0a", so an MD5 digest gives 32
     * characters.
     */
    private static String byteToHexString(byte[] hash) {
        StringBuilder hexString = new StringBuilder();
        for (byte aMd5 : hash) {
            String s = Integer.toHexString(0xFF & aMd5);
            while (s.length() < 2)
                s = "0" + s;
            hexString.append(s);
        }
        return hexString.toString();
    }
}
