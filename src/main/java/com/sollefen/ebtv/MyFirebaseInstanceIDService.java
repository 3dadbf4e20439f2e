/*
 * Reports the device's push registration token to the backend each time Firebase issues a new one.
 * onTokenRefresh reads the current token and passes it to sendRegistrationToServer. That method
 * fills an InstallDeviceModel.Request with device, OS, app, carrier and member details from the
 * helper methods, then posts it asynchronously through RequestClient. The member id comes from the
 * logged-in member JSON stored in default SharedPreferences under "member_login". Outcomes of the
 * request, and exceptions thrown while building it, are only logged.
 */
package com.sollefen.ebtv;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sollefen.ebtv.model.InstallDeviceModel;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.utils.Logs;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import retrofit2.Call;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{
    @Override
    public void onTokenRefresh()
    {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logs.show(this, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token)
    {
        // An exception thrown while building or sending the request is caught below and logged, so
        // it does not escape onTokenRefresh.
        try
        {
            RequestAPI api = RequestClient.createService(RequestAPI.class);
            InstallDeviceModel.Request reqModel = new InstallDeviceModel.Request();

            reqModel.setDevice_name(Build.MODEL);
            reqModel.setUdid(getDeviceID());
            reqModel.setToken_udid(token);

            MemberInfoModel model = getMemberLogin();

            // "-1" is sent when getMemberLogin finds no usable stored member, so the backend still
            // receives the device registration.
            String member_id = model != null ? model.getMemberInfo().getMember_id() : "-1";

            reqModel.setMember_id(member_id);
            reqModel.setPlatform("Android");
            reqModel.setVersion_os(String.valueOf(Build.VERSION.SDK_INT));
            reqModel.setVersion_app(getAppVersion());
            reqModel.setMachine(getDeviceName());
            reqModel.setNetwork(getNetworkName());

            Call<InstallDeviceModel> call = api.postInstallDevice(reqModel);

            // onSuccess logs the server's message, and onFail logs the string resource it is
            // handed; neither retries.
            RequestClient.requestService(call, new RequestClient.OnRequestHandler<InstallDeviceModel>(this)
            {
                @Override
                protected void onSuccess(Response<InstallDeviceModel> response, InstallDeviceModel model)
                {
                    Logs.show(MyFirebaseInstanceIDService.this, model.getMsg());
                }

                @Override
                protected void onFail(@StringRes int message)
                {
                    Logs.show(MyFirebaseInstanceIDService.this, getString(message));
                }
            });
        }
        catch (Exception e)
        {
            Logs.show(this, e.getMessage());
        }
    }

    /**
     * Returns null both when nothing is stored and when the stored JSON cannot be parsed, so
     * callers treat either case as logged out.
     */
    public MemberInfoModel getMemberLogin()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String fromJson = preferences.getString("member_login", null);

        try
        {
            return fromJson == null ? null : new Gson().fromJson(fromJson, MemberInfoModel.class);

        }
        catch (JsonSyntaxException e)
        {
            return null;
        }
    }

    private String getAppVersion()
    {
        // Stays empty if the package lookup fails, so the request carries an empty version string
        // instead of aborting.
        String ver = "";
        try
        {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            ver = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return ver;
    }

    private String getDeviceID()
    {
        String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // An empty string replaces a null id, so the request never carries a null udid.
        return deviceID == null ? "" : deviceID;
    }

    public String getNetworkName()
    {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager.getNetworkOperatorName();

        // "UNKNOWN" is sent when the operator name is null, empty or only whitespace.
        return carrierName == null || carrierName.trim().isEmpty() ? "UNKNOWN" : carrierName;
    }

    public static String getDeviceName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // The match is case-sensitive. With manufacturer "abc" and model "abc one" the result is
        // "Abc One". With model "ABC one" the prefix does not match, so the result is "Abc ABC
        // one".
        if (model.startsWith(manufacturer))
        {
            return capitalize(model);
        }
        else
        {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and after each whitespace, and leaves other
     * characters unchanged. A non-letter does not clear the pending flag, so "2nd" becomes "2Nd".
     * A null or empty input is returned as is.
     */
    private static String capitalize(String s)
    {
        if (TextUtils.isEmpty(s))
        {
            return s;
        }

        char[] arr = s.toCharArray();

        boolean capitalizeNext = true;
        String phrase = "";

        for (char c : arr)
        {
            if (capitalizeNext && Character.isLetter(c))
            {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            }
            else if (Character.isWhitespace(c))
            {
                capitalizeNext = true;
            }

            phrase += c;
        }

        return phrase;
    }
}
