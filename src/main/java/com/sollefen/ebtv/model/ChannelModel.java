/*
 * Gson fills the five string fields of a channel. For passing between screens, writeToParcel
 * writes them and the Parcel constructor reads them back in the same order, so the receiving
 * activity gets an equal copy.
 */
package com.sollefen.ebtv.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of GET channels. Parcelable because KunlunActivity receives it as the "channel_model"
 * extra.
 */
public class ChannelModel implements Parcelable {

    private String channel_id;
    private String channel_name;
    private String channel_thumb;
    private String logo;
    private String martial_art;

    /**
     * Used by Gson.
     */
    public ChannelModel() {
    }

    /**
     * Reads in the order of writeToParcel; a field moved on one side only swaps values, e.g. a
     * name would show as an id.
     */
    protected ChannelModel(Parcel in) {
        channel_id = in.readString();
        channel_name = in.readString();
        channel_thumb = in.readString();
        logo = in.readString();
        martial_art = in.readString();
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild a ChannelModel from an Intent
     * extra.
     */
    public static final Creator<ChannelModel> CREATOR = new Creator<ChannelModel>() {
        @Override
        public ChannelModel createFromParcel(Parcel in) {
            return new ChannelModel(in);
        }

        @Override
        public ChannelModel[] newArray(int size) {
            return new ChannelModel[size];
        }
    };

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getChannel_thumb() {
        return channel_thumb;
    }

    public String getLogo() {
        return logo;
    }

    public String getMartial_art() {
        return martial_art;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any null string is written as null and read back as null.
        dest.writeString(channel_id);
        dest.writeString(channel_name);
        dest.writeString(channel_thumb);
        dest.writeString(logo);
        dest.writeString(martial_art);
    }
}
