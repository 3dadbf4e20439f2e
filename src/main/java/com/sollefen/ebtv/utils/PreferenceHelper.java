/*
 * Stores reminder lists and a location record as JSON strings in the app's default
 * SharedPreferences, using Gson to convert them. Reminders are kept per member. getInstance caches
 * one helper whose key is "remind" plus the member id, and saveRemind, getRemind and clearRemind
 * all read and write that one key, rewriting the whole list on every save. The location record
 * sits under one shared key behind static methods, so it needs no instance.
 */
package com.sollefen.ebtv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sollefen.ebtv.model.GeoModel;
import com.sollefen.ebtv.model.ScheduleModel.Data;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PreferenceHelper {

    public static PreferenceHelper mPreferenceHelper;
    private String remindTAG = "REMIND";
    private static final String geoTAG = "GEO";

    public static PreferenceHelper getInstance(MemberInfoModel member) {
        // The cached helper is reused only for a non-null member whose id is its key's. A
        // null member always builds a fresh helper keyed "remind" with no id.
        if (mPreferenceHelper != null && member != null && mPreferenceHelper.remindTAG.equals("remind" + member.getMemberInfo().getMember_id()))
            return mPreferenceHelper;
        mPreferenceHelper = new PreferenceHelper(member != null ? member.getMemberInfo().getMember_id() : "");
        return mPreferenceHelper;
    }

    /**
     * For example, member id "42" gives the key "remind42", and an empty id gives "remind".
     */
    private PreferenceHelper(String _MemberID) {
        this.remindTAG = "remind" + _MemberID;
    }

    /**
     * Appends data unless List.contains finds an equal entry, so Data's equals decides what counts
     * as a duplicate. Returns commit's result, which is true when the write succeeded.
     */
    public boolean saveRemind(Context context, Data data) {
        List<Data> allData = getRemind(context);
        if (!allData.contains(data)) {
            allData.add(data);
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(remindTAG, new Gson().toJson(allData));
        return editor.commit();
    }

    public List<Data> getRemind(Context context) {
        // A missing key yields "", which Gson parses to null, so the fallback below returns an
        // empty list.
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(remindTAG, "");
        List<Data> allData = new Gson().fromJson(value, new TypeToken<List<Data>>() {
        }.getType());
        if (allData == null) {
            allData = new ArrayList<>();
        }
        return allData;
    }

    public List<Data> clearRemind(Context context) {
        List<Data> allData = getRemind(context);
        if (allData.size() > 0) {
            // apply updates the in-memory preferences at once, so the getRemind inside each
            // saveRemind below already sees the key removed and rebuilds the list from empty.
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove(remindTAG).apply();
            Calendar now = Calendar.getInstance();
            for (int i = 0; i < allData.size(); i++) {
                // Only starts later than now are kept; equal or earlier ones are dropped. Each
                // kept item rereads and rewrites the list, so n kept items mean n writes.
                if (Utils.stringToDate(allData.get(i).getStart()).compareTo(now) > 0)
                    saveRemind(context, allData.get(i));
            }
        }

        return getRemind(context);
    }


    public static boolean saveGeo(Context context, GeoModel data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(geoTAG, new Gson().toJson(data));
        return editor.commit();
    }


    /**
     * Returns null when nothing is stored (Gson gives null for "") or when the stored text is not
     * valid JSON for GeoModel.
     */
    public static GeoModel getGeo(Context context) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(geoTAG, "");
        GeoModel data;
        try {
            data = new Gson().fromJson(value, GeoModel.class);
        } catch (JsonSyntaxException e) {
            data = null;
        }

        return data;
    }

}
